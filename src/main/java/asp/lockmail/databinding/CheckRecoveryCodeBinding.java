/*
 * Holds typed references to the views of the fragment_check_recovery_code layout: two
 * LockableButtons, an InputField, a ContentView, containers and spacers. inflate builds the view
 * tree and hands its root to bind. bind looks up each required child by id and either returns a
 * new binding or throws, naming the first id it could not find. Callers read the public final
 * fields directly, and getRoot returns the top-level ConstraintLayout.
 */
package asp.lockmail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ralvetro.ui.elements.contentview.ContentView;

import asp.lockmail.R;
import asp.lockmail.customs.LockableButton;
import asp.lockmail.customs.inputfield.InputField;

public final class CheckRecoveryCodeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LockableButton backButton;

  @NonNull
  public final Space betweenButtonsSpace;

  @NonNull
  public final ConstraintLayout buttonContainer;

  @NonNull
  public final ConstraintLayout containerLayout;

  @NonNull
  public final ContentView contentView;

  @NonNull
  public final InputField inputField;

  @NonNull
  public final LockableButton nextButton;

  @NonNull
  public final Space buttonTopSpace;

  /**
   * Stores the references exactly as passed, with no null or type checks; bind is the path that
   * verifies them. Parameter order differs from field order, and both buttons share one type, as
   * do both spaces, so swapped arguments would compile without error.
   */
  public CheckRecoveryCodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull LockableButton backButton, @NonNull LockableButton nextButton,
      @NonNull ConstraintLayout containerLayout, @NonNull ContentView contentView,
      @NonNull InputField inputField, @NonNull ConstraintLayout buttonContainer,
      @NonNull Space betweenButtonsSpace, @NonNull Space buttonTopSpace) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.nextButton = nextButton;
    this.containerLayout = containerLayout;
    this.contentView = contentView;
    this.inputField = inputField;
    this.buttonContainer = buttonContainer;
    this.betweenButtonsSpace = betweenButtonsSpace;
    this.buttonTopSpace = buttonTopSpace;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckRecoveryCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached and then added by hand, so attachToParent true with
    // a null parent fails at addView with a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_check_recovery_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckRecoveryCodeBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id, which is reported below.
    int id;
    // Each id is assigned before its lookup, so when a lookup returns null the break leaves id
    // holding that view's id. Only the first missing view in this order is reported: if both the
    // next button and the input field are absent, the message names button_checkRecoveryCode_next.
    missingId: {
      id = R.id.button_checkRecoveryCode_back;
      LockableButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.button_checkRecoveryCode_next;
      LockableButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.constraintLayout_checkRecoveryCode_container;
      ConstraintLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      id = R.id.contentView_checkRecoveryCode;
      ContentView contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.inputField_checkRecoveryCode;
      InputField inputField = ViewBindings.findChildViewById(rootView, id);
      if (inputField == null) {
        break missingId;
      }

      id = R.id.linearLayout_checkRecoveryCode_buttonContainer;
      ConstraintLayout buttonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = R.id.space_checkRecoveryCode_betweenButtons;
      Space betweenButtonsSpace = ViewBindings.findChildViewById(rootView, id);
      if (betweenButtonsSpace == null) {
        break missingId;
      }

      id = R.id.space_checkRecoveryCode_buttonTop;
      Space buttonTopSpace = ViewBindings.findChildViewById(rootView, id);
      if (buttonTopSpace == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root view is not a ConstraintLayout, and it is
      // reached only after all eight children were found.
      return new CheckRecoveryCodeBinding((ConstraintLayout) rootView, backButton, nextButton,
          containerLayout, contentView, inputField, buttonContainer, betweenButtonsSpace,
          buttonTopSpace);
    }
    // getResourceName turns the int id into its full package:type/name form so the exception text
    // is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
