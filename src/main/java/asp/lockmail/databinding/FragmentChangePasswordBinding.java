/*
 * Exposes the change-password screen's seven required child views alongside its ConstraintLayout
 * root. inflate builds the layout detached, adds it to the parent only when asked, then delegates
 * to bind. bind resolves each id in a fixed order. It either returns a complete binding or throws
 * naming the first id it could not find, so a returned binding never holds a null view.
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
import ralvetro.ui.elements.passwordstrength.PasswordStrengthIndicatorView;

import asp.lockmail.R;
import asp.lockmail.customs.LockableButton;
import asp.lockmail.customs.inputfield.InputField;

public final class FragmentChangePasswordBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LockableButton changePasswordButton;

  @NonNull
  public final ContentView changePasswordContent;

  @NonNull
  public final InputField enterPasswordField;

  @NonNull
  public final InputField reenterPasswordField;

  @NonNull
  public final PasswordStrengthIndicatorView passwordStrengthIndicator;

  @NonNull
  public final Space buttonTopSpace;

  @NonNull
  public final Space fieldTopSpace;

  /**
   * Stores the views exactly as given, with no lookup or null check; the guarantee that they were
   * all found comes only from bind.
   */
  public FragmentChangePasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull LockableButton changePasswordButton,
      @NonNull ContentView changePasswordContent, @NonNull InputField enterPasswordField,
      @NonNull InputField reenterPasswordField,
      @NonNull PasswordStrengthIndicatorView passwordStrengthIndicator,
      @NonNull Space buttonTopSpace, @NonNull Space fieldTopSpace) {
    this.rootView = rootView;
    this.changePasswordButton = changePasswordButton;
    this.changePasswordContent = changePasswordContent;
    this.enterPasswordField = enterPasswordField;
    this.reenterPasswordField = reenterPasswordField;
    this.passwordStrengthIndicator = passwordStrengthIndicator;
    this.buttonTopSpace = buttonTopSpace;
    this.fieldTopSpace = fieldTopSpace;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets the parent supply layout parameters only; attaching, when requested, is
    // done separately with addView.
    View root = inflater.inflate(R.layout.fragment_change_password, parent, false);
    if (attachToParent) {
      // Calls addView on parent directly, so attachToParent true requires a non-null parent.
      parent.addView(root);
    }
    // bind runs on the freshly inflated tree, so a layout lacking any required id fails here with
    // NullPointerException.
    return bind(root);
  }

  @NonNull
  public static FragmentChangePasswordBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // id is reassigned before every lookup, so after a break it still holds the id whose lookup
      // returned null. For example, if only the re-enter field is absent, the first three lookups
      // succeed and the message names inputField_changePassword_reenter.
      id = R.id.button_changePassword;
      // A view found under this id but of another class fails the assignment with
      // ClassCastException instead of taking the missing-id path.
      LockableButton changePasswordButton = ViewBindings.findChildViewById(rootView, id);
      if (changePasswordButton == null) {
        break missingId;
      }

      id = R.id.contentView_changePassword;
      ContentView changePasswordContent = ViewBindings.findChildViewById(rootView, id);
      if (changePasswordContent == null) {
        break missingId;
      }

      id = R.id.inputField_changePassword_enter;
      InputField enterPasswordField = ViewBindings.findChildViewById(rootView, id);
      if (enterPasswordField == null) {
        break missingId;
      }

      id = R.id.inputField_changePassword_reenter;
      InputField reenterPasswordField = ViewBindings.findChildViewById(rootView, id);
      if (reenterPasswordField == null) {
        break missingId;
      }

      id = R.id.passwordStrengthIndicator_changePassword;
      PasswordStrengthIndicatorView passwordStrengthIndicator = ViewBindings.findChildViewById(rootView, id);
      if (passwordStrengthIndicator == null) {
        break missingId;
      }

      id = R.id.space_changePassword_buttonTop;
      Space buttonTopSpace = ViewBindings.findChildViewById(rootView, id);
      if (buttonTopSpace == null) {
        break missingId;
      }

      id = R.id.space_changePassword_fieldTop;
      Space fieldTopSpace = ViewBindings.findChildViewById(rootView, id);
      if (fieldTopSpace == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded; the cast requires the top view of the
      // layout to be a ConstraintLayout.
      return new FragmentChangePasswordBinding((ConstraintLayout) rootView, changePasswordButton,
          changePasswordContent, enterPasswordField, reenterPasswordField, passwordStrengthIndicator,
          buttonTopSpace, fieldTopSpace);
    }
    // Reached only through a break; getResourceName turns the int id into its package-qualified
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
