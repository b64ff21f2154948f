/*
 * Binds the progress button layout, exposing a button and a progress bar under a constraint-layout
 * root. inflate builds the layout and calls bind. bind looks up the button first and then the
 * progress bar, throwing a NullPointerException with the missing id's resource name if either is
 * absent.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.IdResources;
import resources.LayoutResources;

public final class ProgressButtonBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final Button button;

    @NonNull
    public final ProgressBar progressBarProgressButton;

    public ProgressButtonBinding(
             @NonNull ConstraintLayout root,
             @NonNull Button button,
             @NonNull ProgressBar progressBarProgressButton
    ) {
        this.root = root;
        this.button = button;
        this.progressBarProgressButton = progressBarProgressButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ProgressButtonBinding bind(@NonNull View view) {

        // Records the id being searched so the exception below reports the right one.
        int id;
        Button button;
        ProgressBar progressBarProgressButton;

        id = IdResources.button_progressButton;
        button = ViewBindings.findChildViewById(view, id);
        if (button != null) {

            id = IdResources.progressBar_progressButton;
            progressBarProgressButton = ViewBindings.findChildViewById(view, id);
            // Without braces only the return depends on this check; a null progress bar drops
            // through to the throw.
            if (progressBarProgressButton != null)

                return new ProgressButtonBinding(
                        (ConstraintLayout) view,
                        button,
                        progressBarProgressButton
                );
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static ProgressButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Not attached during inflation; parent must be non-null whenever attachToParent is true.
        View view = inflater.inflate(LayoutResources.layout_progress_button, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        // Binding happens after the optional addView, so a lookup failure leaves the view
        // attached.
        return ProgressButtonBinding.bind(view);
    }

}
