/*
 * Binds the fragment_setup_password layout: password and confirmation InputFields, a
 * PasswordStrengthIndicatorView, back and next buttons, containers, spacers and an included
 * loading bar that gets its own nested LoadingBarBinding. inflate builds the tree and hands it to
 * bind. bind resolves the children by id in a fixed order, binds the loading bar sub-tree in the
 * middle of that sequence, and throws a NullPointerException naming the first id it cannot find.
 */
package asp.lockmail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ralvetro.ui.elements.contentview.ContentView;
import ralvetro.ui.elements.passwordstrength.PasswordStrengthIndicatorView;

import asp.lockmail.R;
import asp.lockmail.customs.LockableButton;
import asp.lockmail.customs.inputfield.InputField;

public final class SetupPasswordBinding implements ViewBinding {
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
  public final InputField confirmPasswordField;

  @NonNull
  public final RelativeLayout customContainer;

  @NonNull
  public final LockableButton nextButton;

  @NonNull
  public final InputField passwordField;

  @NonNull
  public final PasswordStrengthIndicatorView strengthIndicator;

  @NonNull
  public final Space buttonTopSpace;

  @NonNull
  public final Space fieldTopSpace;

  /**
   * Nested binding for the loading bar sub-tree rather than a plain view; it is created by
   * LoadingBarBinding.bind on the view found under constraintLayout_validationCode_loadingBar.
   */
  @NonNull
  public final LoadingBarBinding loadingBar;

  /**
   * Stores all arguments as given without checks. Several parameters share a type (two
   * LockableButtons, two InputFields, three ConstraintLayouts, three Spaces), so a swapped
   * argument compiles silently; the order must match the call at the end of bind.
   */
  public SetupPasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull LockableButton backButton, @NonNull LockableButton nextButton,
      @NonNull ConstraintLayout containerLayout, @NonNull LoadingBarBinding loadingBar,
      @NonNull ContentView contentView, @NonNull InputField passwordField,
      @NonNull InputField confirmPasswordField, @NonNull ConstraintLayout buttonContainer,
      @NonNull PasswordStrengthIndicatorView strengthIndicator,
      @NonNull RelativeLayout customContainer, @NonNull Space betweenButtonsSpace,
      @NonNull Space buttonTopSpace, @NonNull Space fieldTopSpace) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.nextButton = nextButton;
    this.containerLayout = containerLayout;
    this.loadingBar = loadingBar;
    this.contentView = contentView;
    this.passwordField = passwordField;
    this.confirmPasswordField = confirmPasswordField;
    this.buttonContainer = buttonContainer;
    this.strengthIndicator = strengthIndicator;
    this.customContainer = customContainer;
    this.betweenButtonsSpace = betweenButtonsSpace;
    this.buttonTopSpace = buttonTopSpace;
    this.fieldTopSpace = fieldTopSpace;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SetupPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added afterwards, so passing true needs a non-null parent or addView
    // throws.
    View root = inflater.inflate(R.layout.fragment_setup_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetupPasswordBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id, which is reported below.
    int id;
    // id is set before each lookup, and a null result breaks out with id naming that view. Only
    // the first missing view in this order is reported: with both input fields absent, the enter
    // field's id appears.
    missingId: {
      id = R.id.button_setupPassword_back;
      LockableButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.button_setupPassword_next;
      LockableButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.constraintLayout_setupPassword_container;
      ConstraintLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      id = R.id.constraintLayout_validationCode_loadingBar;
      // Looked up as a plain View because it only serves as the root handed to the nested binding
      // below.
      View loadingBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so any exception thrown by the nested bind propagates
      // ahead of a missing content view or field further down.
      LoadingBarBinding binding_loadingBar = LoadingBarBinding.bind(loadingBar);

      id = R.id.contentView_setupPassword;
      ContentView contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.inputField_setupPassword_enter;
      InputField passwordField = ViewBindings.findChildViewById(rootView, id);
      if (passwordField == null) {
        break missingId;
      }

      id = R.id.inputField_setupPassword_reenter;
      InputField confirmPasswordField = ViewBindings.findChildViewById(rootView, id);
      if (confirmPasswordField == null) {
        break missingId;
      }

      id = R.id.linearLayout_setupPassword_buttonContainer;
      ConstraintLayout buttonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = R.id.passwordStrengthIndicator_setupPassword;
      PasswordStrengthIndicatorView strengthIndicator = ViewBindings.findChildViewById(rootView, id);
      if (strengthIndicator == null) {
        break missingId;
      }

      id = R.id.relativeLayout_setupPassword_customContainer;
      RelativeLayout customContainer = ViewBindings.findChildViewById(rootView, id);
      if (customContainer == null) {
        break missingId;
      }

      id = R.id.space_setupPassword_betweenButtons;
      Space betweenButtonsSpace = ViewBindings.findChildViewById(rootView, id);
      if (betweenButtonsSpace == null) {
        break missingId;
      }

      id = R.id.space_setupPassword_buttonTop;
      Space buttonTopSpace = ViewBindings.findChildViewById(rootView, id);
      if (buttonTopSpace == null) {
        break missingId;
      }

      id = R.id.space_setupPassword_fieldTop;
      Space fieldTopSpace = ViewBindings.findChildViewById(rootView, id);
      if (fieldTopSpace == null) {
        break missingId;
      }

      // Reached only when all thirteen looked-up children are non-null. The root cast throws
      // ClassCastException if the root is not a ConstraintLayout.
      return new SetupPasswordBinding((ConstraintLayout) rootView, backButton, nextButton,
          containerLayout, binding_loadingBar, contentView, passwordField, confirmPasswordField,
          buttonContainer, strengthIndicator, customContainer, betweenButtonsSpace, buttonTopSpace,
          fieldTopSpace);
    }
    // Translates the numeric id into its resource name so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
