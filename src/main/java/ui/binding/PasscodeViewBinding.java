/*
 * Finds the children of the passcode layout by id and exposes them as typed fields on a linear
 * root. inflate builds the layout, optionally adds it to the parent, then calls bind. bind checks
 * the circle group, pin pad, header text and reset text in that order. Construction succeeds only
 * if all four are found; otherwise a NullPointerException names the first missing id.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ralvetro.ui.elements.circle.CircleGroup;
import ralvetro.ui.elements.pinpad.PinPad;
import resources.IdResources;
import resources.LayoutResources;

/**
 * View binding for the passcode layout.
 * Consists of a circle group, a pin pad, a text-view for the header and a text-view for reset.
 */
public final class PasscodeViewBinding implements ViewBinding {

    @NonNull
    public final LinearLayoutCompat root;

    @NonNull
    public final CircleGroup circleGroup;

    @NonNull
    public final PinPad pinPad;

    @NonNull
    public final TextView header;

    @NonNull
    public final TextView textViewPasscodeViewReset;

    public PasscodeViewBinding(
            @NonNull LinearLayoutCompat root,
            @NonNull CircleGroup circleGroup,
            @NonNull PinPad pinPad,
            @NonNull TextView header,
            @NonNull TextView textViewPasscodeViewReset
    ) {
        this.root = root;
        this.circleGroup = circleGroup;
        this.pinPad = pinPad;
        this.header = header;
        this.textViewPasscodeViewReset = textViewPasscodeViewReset;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return root;
    }

    @NonNull
    public static PasscodeViewBinding bind(@NonNull View view) {

        // Updated before every lookup so the exception can report which child was absent.
        int id;
        CircleGroup circleGroup;
        PinPad pinPad;
        TextView header;
        TextView textViewPasscodeViewReset;

        id = IdResources.circleGroup_passcodeView;
        circleGroup = ViewBindings.findChildViewById(view, id);
        // The circle group is checked first; for example, if only the reset text is missing, three
        // lookups succeed and the fourth fails.
        if (circleGroup != null) {

            id = IdResources.pinPad_passcodeView;
            pinPad = ViewBindings.findChildViewById(view, id);
            if (pinPad != null) {

                id = IdResources.textView_passcodeView_header;
                header = ViewBindings.findChildViewById(view, id);
                if (header != null) {

                    id = IdResources.textView_passcodeView_reset;
                    textViewPasscodeViewReset = ViewBindings.findChildViewById(view, id);
                    if (textViewPasscodeViewReset != null) {

                        // Casting the root to LinearLayoutCompat requires the layout's top element
                        // to be of that type, else a ClassCastException is thrown.
                        return new PasscodeViewBinding(
                                (LinearLayoutCompat) view,
                                circleGroup,
                                pinPad,
                                header,
                                textViewPasscodeViewReset
                        );
                    }
                }
            }
        }
        // Single exit for every failed lookup, since every success returns from the innermost
        // branch.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static PasscodeViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached; when attachToParent is true, parent must be non-null because addView
        // is then called on it directly.
        View view = inflater.inflate(LayoutResources.layout_passcode_view, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return PasscodeViewBinding.bind(view);
    }

}
