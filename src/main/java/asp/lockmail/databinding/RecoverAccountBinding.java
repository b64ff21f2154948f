/*
 * Binds the fragment_recover_account layout: a ConstraintLayout root holding a LockableButton back
 * control, an inner container, a ContentView, two InputFields for email address and recovery code,
 * a button container, a ProgressButton for the next step and three Space views. inflate builds the
 * layout and hands it to bind. bind looks up all ten children in turn, and the constructor stores
 * them in public final fields that callers read directly. A missing child ends binding with a
 * NullPointerException naming its resource id.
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
import ralvetro.ui.elements.progress.ProgressButton;

import asp.lockmail.R;
import asp.lockmail.customs.LockableButton;
import asp.lockmail.customs.inputfield.InputField;

public final class RecoverAccountBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LockableButton backButton;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ContentView contentView;

  @NonNull
  public final InputField emailAddressField;

  @NonNull
  public final InputField recoveryCodeField;

  /**
   * Typed as ConstraintLayout even though its id,
   * R.id.linearLayout_recoverAccount_buttonContainer, begins with linearLayout. The id decides
   * which view is found and the field type decides the cast, so the layout must declare a
   * ConstraintLayout under that id.
   */
  @NonNull
  public final ConstraintLayout buttonContainer;

  @NonNull
  public final ProgressButton nextButton;

  /**
   * The three Space fields are looked up like every other view, so removing a spacer from the
   * layout makes bind throw even though spacers carry no content.
   */
  @NonNull
  public final Space betweenButtonsSpace;

  @NonNull
  public final Space buttonTopSpace;

  @NonNull
  public final Space fieldTopSpace;

  public RecoverAccountBinding(@NonNull ConstraintLayout rootView,
      @NonNull LockableButton backButton, @NonNull ConstraintLayout container,
      @NonNull ContentView contentView, @NonNull InputField emailAddressField,
      @NonNull InputField recoveryCodeField, @NonNull ConstraintLayout buttonContainer,
      @NonNull ProgressButton nextButton, @NonNull Space betweenButtonsSpace,
      @NonNull Space buttonTopSpace, @NonNull Space fieldTopSpace) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.container = container;
    this.contentView = contentView;
    this.emailAddressField = emailAddressField;
    this.recoveryCodeField = recoveryCodeField;
    this.buttonContainer = buttonContainer;
    this.nextButton = nextButton;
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
  public static RecoverAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated against parent for its layout parameters but not attached. Attachment
    // happens only below and needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_recover_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecoverAccountBinding bind(@NonNull View rootView) {
    int id;
    // Leaving the block by break skips the return, so control reaches the exception code only when
    // one lookup returned null, with id naming that lookup. For example, a layout lacking the
    // recovery code field yields a message ending in id/inputField_recoverAccount_recoveryCode.
    missingId: {
      id = R.id.button_recoverAccount_back;
      LockableButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.constraintLayout_recoverAccount_container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.contentView_recoverAccount;
      ContentView contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.inputField_recoverAccount_emailAddress;
      // Each findChildViewById result is assigned to its declared type. A view with the right id
      // but another class therefore throws ClassCastException here, not the missing-view
      // exception.
      InputField emailAddressField = ViewBindings.findChildViewById(rootView, id);
      if (emailAddressField == null) {
        break missingId;
      }

      id = R.id.inputField_recoverAccount_recoveryCode;
      InputField recoveryCodeField = ViewBindings.findChildViewById(rootView, id);
      if (recoveryCodeField == null) {
        break missingId;
      }

      id = R.id.linearLayout_recoverAccount_buttonContainer;
      ConstraintLayout buttonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = R.id.progressButton_recoverAccount_next;
      ProgressButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.space_recoverAccount_betweenButtons;
      Space betweenButtonsSpace = ViewBindings.findChildViewById(rootView, id);
      if (betweenButtonsSpace == null) {
        break missingId;
      }

      id = R.id.space_recoverAccount_buttonTop;
      Space buttonTopSpace = ViewBindings.findChildViewById(rootView, id);
      if (buttonTopSpace == null) {
        break missingId;
      }

      id = R.id.space_recoverAccount_fieldTop;
      Space fieldTopSpace = ViewBindings.findChildViewById(rootView, id);
      if (fieldTopSpace == null) {
        break missingId;
      }

      return new RecoverAccountBinding((ConstraintLayout) rootView, backButton, container,
          contentView, emailAddressField, recoveryCodeField, buttonContainer, nextButton,
          betweenButtonsSpace, buttonTopSpace, fieldTopSpace);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
