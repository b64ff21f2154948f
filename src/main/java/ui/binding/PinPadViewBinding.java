/*
 * Collects the controls of the pin pad layout under a linear root: ten digit buttons, a delete
 * button and a biometry image view, all of lockable types. inflate builds the layout, optionally
 * attaches it, and calls bind. bind looks up the twelve controls by id in the order digits zero to
 * nine, then biometry, then delete. Each lookup runs only if the previous one succeeded, so bind
 * creates the binding only with every control present. The first missing control stops the search
 * and produces a NullPointerException carrying its resource name.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import asp.lockmail.customs.LockableButton;
import ralvetro.ui.elements.lockableviews.LockableImageView;
import resources.IdResources;
import resources.LayoutResources;

public final class PinPadViewBinding implements ViewBinding {

    @NonNull
    public final LinearLayoutCompat root;

    @NonNull
    public final LockableButton button0;

    @NonNull
    public final LockableButton button1;

    @NonNull
    public final LockableButton button2;

    @NonNull
    public final LockableButton button3;

    @NonNull
    public final LockableButton button4;

    @NonNull
    public final LockableButton button5;

    @NonNull
    public final LockableButton button6;

    @NonNull
    public final LockableButton button7;

    @NonNull
    public final LockableButton button8;

    @NonNull
    public final LockableButton button9;

    /**
     * Unlike the other eleven controls, this one is a LockableImageView, not a LockableButton.
     */
    @NonNull
    public final LockableImageView biometryButton;

    /**
     * Looked up last in bind, so its absence is reported only after all other controls were found.
     */
    @NonNull
    public final LockableButton deleteButton;

    /**
     * Arguments must follow the field order, digits zero through nine then biometry and delete;
     * swapping two same-typed digit arguments still compiles but wires the wrong buttons.
     */
    public PinPadViewBinding(
            @NonNull LinearLayoutCompat root,
            @NonNull LockableButton button0,
            @NonNull LockableButton button1,
            @NonNull LockableButton button2,
            @NonNull LockableButton button3,
            @NonNull LockableButton button4,
            @NonNull LockableButton button5,
            @NonNull LockableButton button6,
            @NonNull LockableButton button7,
            @NonNull LockableButton button8,
            @NonNull LockableButton button9,
            @NonNull LockableImageView biometryButton,
            @NonNull LockableButton deleteButton
    ) {
        // Stores each control unchanged; nothing here checks for null, so the non-null guarantee
        // comes from bind.
        this.root = root;
        this.button0 = button0;
        this.button1 = button1;
        this.button2 = button2;
        this.button3 = button3;
        this.button4 = button4;
        this.button5 = button5;
        this.button6 = button6;
        this.button7 = button7;
        this.button8 = button8;
        this.button9 = button9;
        this.biometryButton = biometryButton;
        this.deleteButton = deleteButton;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return root;
    }

    @NonNull
    public static PinPadViewBinding bind(@NonNull View view) {

        // Reassigned before each of the twelve lookups, so at the throw it names the control that
        // was not found.
        int id;
        LockableButton button0;
        LockableButton button1;
        LockableButton button2;
        LockableButton button3;
        LockableButton button4;
        LockableButton button5;
        LockableButton button6;
        LockableButton button7;
        LockableButton button8;
        LockableButton button9;
        LockableImageView biometryButton;
        LockableButton deleteButton;

        id = IdResources.button_pinPad_0;
        button0 = ViewBindings.findChildViewById(view, id);
        // Twelve nested null checks follow; for example, if button 7 is missing, buttons 0 to 6
        // are found, id holds button 7's id, and the biometry and delete lookups never run.
        if (button0 != null) {

            id = IdResources.button_pinPad_1;
            button1 = ViewBindings.findChildViewById(view, id);
            if (button1 != null) {

                id = IdResources.button_pinPad_2;
                button2 = ViewBindings.findChildViewById(view, id);
                if (button2 != null) {

                    id = IdResources.button_pinPad_3;
                    button3 = ViewBindings.findChildViewById(view, id);
                    if (button3 != null) {

                        id = IdResources.button_pinPad_4;
                        button4 = ViewBindings.findChildViewById(view, id);
                        if (button4 != null) {

                            id = IdResources.button_pinPad_5;
                            button5 = ViewBindings.findChildViewById(view, id);
                            if (button5 != null) {

                                id = IdResources.button_pinPad_6;
                                button6 = ViewBindings.findChildViewById(view, id);
                                if (button6 != null) {

                                    id = IdResources.button_pinPad_7;
                                    button7 = ViewBindings.findChildViewById(view, id);
                                    if (button7 != null) {

                                        id = IdResources.button_pinPad_8;
                                        button8 = ViewBindings.findChildViewById(view, id);
                                        if (button8 != null) {

                                            id = IdResources.button_pinPad_9;
                                            button9 = ViewBindings.findChildViewById(view, id);
                                            if (button9 != null) {

                                                id = IdResources.button_pinPad_biometry;
                                                biometryButton = ViewBindings.findChildViewById(view, id);
                                                // The biometry lookup assigns to a LockableImageView
                                                // variable, so the found view must be of that type
                                                // or a ClassCastException follows.
                                                if (biometryButton != null) {

                                                    id = IdResources.button_pinPad_delete;
                                                    deleteButton = ViewBindings.findChildViewById(view, id);
                                                    if (deleteButton != null) {

                                                        // The root is cast to LinearLayoutCompat; a layout
                                                        // whose top element is another type fails here with
                                                        // ClassCastException.
                                                        return new PinPadViewBinding(
                                                                (LinearLayoutCompat) view,
                                                                button0,
                                                                button1,
                                                                button2,
                                                                button3,
                                                                button4,
                                                                button5,
                                                                button6,
                                                                button7,
                                                                button8,
                                                                button9,
                                                                biometryButton,
                                                                deleteButton
                                                        );
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Every success returns from the innermost branch, so control reaches this line only after
        // some lookup returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static PinPadViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached so adding stays optional; when attachToParent is true, parent must be
        // non-null because addView is called on it.
        View view = inflater.inflate(LayoutResources.layout_pinpad_view, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        // bind runs after any attach, so a missing control throws while the view is already in the
        // parent.
        return PinPadViewBinding.bind(view);
    }

}
