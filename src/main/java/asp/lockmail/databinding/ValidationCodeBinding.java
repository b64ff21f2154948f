/*
 * Binds the validation-code screen layout, whose constraint layout root holds a back button, a
 * container layout, a content view, an input field, a button container, a progress next button and
 * two Space views. inflate builds the fragment layout detached, optionally attaches the root to
 * the parent, and binds it. bind resolves all eight children in the fixed order of its steps. It
 * either returns a binding with every field set or throws NullPointerException naming the first
 * missing id, so none of the public fields is ever null.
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

public final class ValidationCodeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LockableButton backButton;

  @NonNull
  public final ConstraintLayout containerLayout;

  @NonNull
  public final ContentView contentView;

  @NonNull
  public final InputField inputField;

  /**
   * The field type, not the id, decides the class this view must have. findChildViewById casts
   * unchecked, so a view of another class under this id fails with ClassCastException at the
   * assignment in bind.
   */
  @NonNull
  public final ConstraintLayout buttonContainer;

  @NonNull
  public final ProgressButton nextButton;

  /**
   * The two Space views are bound like every other child, so removing either from the layout makes
   * bind throw even though a Space only takes up room.
   */
  @NonNull
  public final Space betweenButtonsSpace;

  @NonNull
  public final Space buttonTopSpace;

  public ValidationCodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull LockableButton backButton, @NonNull ConstraintLayout containerLayout,
      @NonNull ContentView contentView, @NonNull InputField inputField,
      @NonNull ConstraintLayout buttonContainer, @NonNull ProgressButton nextButton,
      @NonNull Space betweenButtonsSpace, @NonNull Space buttonTopSpace) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.containerLayout = containerLayout;
    this.contentView = contentView;
    this.inputField = inputField;
    this.buttonContainer = buttonContainer;
    this.nextButton = nextButton;
    this.betweenButtonsSpace = betweenButtonsSpace;
    this.buttonTopSpace = buttonTopSpace;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ValidationCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_validation_code, parent, false);
    // With attachToParent true, parent must be non-null, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ValidationCodeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.button_validationCode_back;
      LockableButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.constraintLayout_validationCode_container;
      ConstraintLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      id = R.id.contentView_validationCode;
      ContentView contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.inputField_validationCode;
      InputField inputField = ViewBindings.findChildViewById(rootView, id);
      if (inputField == null) {
        break missingId;
      }

      id = R.id.linearLayout_validationCode_buttonContainer;
      ConstraintLayout buttonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = R.id.progressButton_validationCode_next;
      ProgressButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.space_validationCode_betweenButtons;
      Space betweenButtonsSpace = ViewBindings.findChildViewById(rootView, id);
      if (betweenButtonsSpace == null) {
        break missingId;
      }

      id = R.id.space_validationCode_buttonTop;
      Space buttonTopSpace = ViewBindings.findChildViewById(rootView, id);
      if (buttonTopSpace == null) {
        break missingId;
      }

      return new ValidationCodeBinding((ConstraintLayout) rootView, backButton, containerLayout,
          contentView, inputField, buttonContainer, nextButton, betweenButtonsSpace,
          buttonTopSpace);
    }
    // For example, with the back button and container found but the content view missing, id holds
    // the content view's id here and its full resource name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
