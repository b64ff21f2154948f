/*
 * Binds the content view layout: a constraint-layout root holding an image, title and description
 * texts, and two further views named for top and bottom space. inflate produces the layout and
 * passes it to bind. bind looks up the five children by id in the order image, description, title,
 * bottom space, top space, and builds the binding only when all are found. A missing child ends
 * the search and raises a NullPointerException naming its id.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.IdResources;
import resources.LayoutResources;

public final class ContentViewBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ImageView imageViewContentView;

    @NonNull
    public final TextView description;

    @NonNull
    public final TextView title;

    @NonNull
    public final View bottomSpace;

    @NonNull
    public final View topSpace;

    public ContentViewBinding(
            @NonNull ConstraintLayout root,
            @NonNull ImageView imageViewContentView,
            @NonNull TextView description,
            @NonNull TextView title,
            @NonNull View bottomSpace,
            @NonNull View topSpace
    ) {
        this.root = root;
        this.imageViewContentView = imageViewContentView;
        this.description = description;
        this.title = title;
        this.bottomSpace = bottomSpace;
        this.topSpace = topSpace;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ContentViewBinding bind(@NonNull View view) {

        // Holds the most recent id tried, which the exception message reads when a lookup fails.
        int id;
        ImageView imageViewContentView;
        TextView description;
        TextView title;
        View bottomSpace;
        View topSpace;

        id = IdResources.imageView_contentView;
        imageViewContentView = ViewBindings.findChildViewById(view, id);
        // Lookups run in a fixed order; if the title is missing, the two space lookups are skipped
        // entirely.
        if (imageViewContentView != null) {

            id = IdResources.textView_contentView_description;
            description = ViewBindings.findChildViewById(view, id);
            if (description != null) {

                id = IdResources.textView_contentView_title;
                title = ViewBindings.findChildViewById(view, id);
                if (title != null) {

                    id = IdResources.view_contentView_bottomSpace;
                    bottomSpace = ViewBindings.findChildViewById(view, id);
                    if (bottomSpace != null) {

                        id = IdResources.view_contentView_topSpace;
                        topSpace = ViewBindings.findChildViewById(view, id);
                        if (topSpace != null) {

                            // Casting the root to ConstraintLayout fails with ClassCastException
                            // for any other root type.
                            return new ContentViewBinding(
                                    (ConstraintLayout) view,
                                    imageViewContentView,
                                    description,
                                    title,
                                    bottomSpace,
                                    topSpace
                            );
                        }
                    }
                }
            }
        }
        // Only reached after a null lookup, because every successful path returns above.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static ContentViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached; parent must be non-null whenever attachToParent is true, since
        // addView is then called on it directly.
        View view = inflater.inflate(LayoutResources.layout_content_view, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return ContentViewBinding.bind(view);
    }

}
