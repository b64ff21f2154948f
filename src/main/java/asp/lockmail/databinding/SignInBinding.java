/*
 * Binds the sign-in layout: a ConstraintLayout root with a back LockableButton, an inner
 * ConstraintLayout container, a ContentView, email and password InputFields, a button container, a
 * ProgressButton and three Space views. Inflate builds the layout and hands it to bind. Bind
 * resolves the ten ids in order and builds the binding only when all are found. The first missing
 * id is reported by resource name in a NullPointerException.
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

public final class SignInBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LockableButton backButton;

  /**
   * The container is a separate ConstraintLayout found below the root by id, so it is not the same
   * object as rootView.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ContentView contentView;

  /**
   * Both fields share the InputField type and differ only by id, so swapping the two ids would
   * swap what each field holds without any error.
   */
  @NonNull
  public final InputField emailField;

  @NonNull
  public final InputField passwordField;

  @NonNull
  public final ConstraintLayout buttonContainer;

  @NonNull
  public final ProgressButton nextButton;

  /**
   * The three Space views are required like every other child, and bind fails if any of them is
   * absent from the layout.
   */
  @NonNull
  public final Space betweenButtonsSpace;

  @NonNull
  public final Space buttonTopSpace;

  @NonNull
  public final Space fieldTopSpace;

  /**
   * The constructor stores the eleven references unchecked; only bind verifies that each was
   * found.
   */
  public SignInBinding(@NonNull ConstraintLayout rootView, @NonNull LockableButton backButton,
      @NonNull ConstraintLayout container, @NonNull ContentView contentView,
      @NonNull InputField emailField, @NonNull InputField passwordField,
      @NonNull ConstraintLayout buttonContainer, @NonNull ProgressButton nextButton,
      @NonNull Space betweenButtonsSpace, @NonNull Space buttonTopSpace,
      @NonNull Space fieldTopSpace) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.container = container;
    this.contentView = contentView;
    this.emailField = emailField;
    this.passwordField = passwordField;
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
  public static SignInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; attachToParent true adds root explicitly and so
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_sign_in, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SignInBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Lookups stop at the first null. If both input fields resolve but
    // linearLayout_signIn_buttonContainer does not, id keeps that value at the break. The
    // exception names it, and the next button and the spaces are never searched.
    missingId: {
      id = R.id.button_signIn_back;
      LockableButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.constraintLayout_signIn_container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.contentView_signIn;
      ContentView contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.inputField_signIn_emailAddress;
      InputField emailField = ViewBindings.findChildViewById(rootView, id);
      if (emailField == null) {
        break missingId;
      }

      id = R.id.inputField_signIn_password;
      InputField passwordField = ViewBindings.findChildViewById(rootView, id);
      if (passwordField == null) {
        break missingId;
      }

      id = R.id.linearLayout_signIn_buttonContainer;
      // The view found under this id is typed as a ConstraintLayout, so the layout must declare a
      // ConstraintLayout there, or the assignment fails with a ClassCastException.
      ConstraintLayout buttonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = R.id.progressButton_signIn_next;
      ProgressButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.space_signIn_betweenButtons;
      Space betweenButtonsSpace = ViewBindings.findChildViewById(rootView, id);
      if (betweenButtonsSpace == null) {
        break missingId;
      }

      id = R.id.space_signIn_buttonTop;
      Space buttonTopSpace = ViewBindings.findChildViewById(rootView, id);
      if (buttonTopSpace == null) {
        break missingId;
      }

      id = R.id.space_signIn_fieldTop;
      Space fieldTopSpace = ViewBindings.findChildViewById(rootView, id);
      if (fieldTopSpace == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast, and it is distinct from the inner
      // container passed next.
      return new SignInBinding((ConstraintLayout) rootView, backButton, container, contentView,
          emailField, passwordField, buttonContainer, nextButton, betweenButtonsSpace,
          buttonTopSpace, fieldTopSpace);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
