/*
 * Wraps the password strength layout, keeping the progress bar and message text found under a
 * linear root. inflate produces the layout and passes it to bind. bind looks up the bar, then the
 * message, and throws a NullPointerException naming whichever id it could not find.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.IdResources;
import resources.LayoutResources;

/**
 * View binding for the password strength indicator layout.
 * Consists of a ProgressBar and a TextView for the message.
 */
public final class PasswordStrengthBinding implements ViewBinding {

    @NonNull
    public final LinearLayout root;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final TextView message;

    public PasswordStrengthBinding(
            @NonNull LinearLayout root,
            @NonNull ProgressBar progressBar,
            @NonNull TextView message
    ) {
        this.root = root;
        this.progressBar = progressBar;
        this.message = message;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static PasswordStrengthBinding bind(@NonNull View view) {

        // Holds the last id tried so a failure can be reported by name.
        int id;
        ProgressBar progressBar;
        TextView message;

        id = IdResources.progressBar_passwordStrengthIndicator;
        progressBar = ViewBindings.findChildViewById(view, id);
        if (progressBar != null) {

            id = IdResources.textView_passwordStrengthIndicator_message;
            message = ViewBindings.findChildViewById(view, id);
            // This if has no braces, so only the return is conditional; a null message falls out
            // of the block to the throw.
            if (message != null)

                return new PasswordStrengthBinding(
                        (LinearLayout) view,
                        progressBar,
                        message
                );
        }
        // If the progress bar lookup fails, id still holds its id and the message lookup never
        // runs.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static PasswordStrengthBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching; parent is required only when attachToParent is true.
        View view = inflater.inflate(LayoutResources.layout_password_strength_indicator, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return PasswordStrengthBinding.bind(view);
    }

}
