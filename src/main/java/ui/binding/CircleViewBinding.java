/*
 * Holds the constraint-layout root of a circle view and the one image view inside it. inflate
 * inflates the circle view layout, optionally adds it to the parent, and calls bind. bind looks up
 * the image by id and throws a NullPointerException naming that id when it is absent.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.IdResources;
import resources.LayoutResources;

public final class CircleViewBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ImageView imageView;

    public CircleViewBinding(@NonNull ConstraintLayout root, @NonNull ImageView imageView) {
        this.root = root;
        this.imageView = imageView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static CircleViewBinding bind(@NonNull View view) {

        int id;
        ImageView imageView;

        id = IdResources.imageView_circleView;
        imageView = ViewBindings.findChildViewById(view, id);
        // With only one child to check there is no nesting; a null result falls through to the
        // throw.
        if (imageView != null)
            return new CircleViewBinding(
                    (ConstraintLayout) view,
                    imageView
            );

        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static CircleViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The third argument is false so the parent is used only for layout params; the view is
        // added in the next step only when asked.
        View view = inflater.inflate(LayoutResources.layout_circle_view, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return CircleViewBinding.bind(view);
    }

}
