/*
 * Binds the input field layout, whose root is a TextInputLayout holding one TextInputEditText.
 * Inflate builds the layout and hands the result to bind. Bind looks up the edit text by id and
 * fails with a NullPointerException naming that id if it is absent.
 */
package asp.lockmail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import asp.lockmail.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class InputFieldBinding implements ViewBinding {
  @NonNull
  public final TextInputLayout rootView;

  @NonNull
  public final TextInputEditText editTextInputField;

  public InputFieldBinding(@NonNull TextInputLayout rootView,
      @NonNull TextInputEditText editTextInputField) {
    this.rootView = rootView;
    this.editTextInputField = editTextInputField;
  }

  @Override
  @NonNull
  public TextInputLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InputFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false, the parent only provides layout parameters; the add happens below
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.view_input_field, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InputFieldBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Only one view is required here, so any failure always names editText_inputField.
    missingId: {
      id = R.id.editText_inputField;
      TextInputEditText editTextInputField = ViewBindings.findChildViewById(rootView, id);
      if (editTextInputField == null) {
        break missingId;
      }

      // The root must itself be a TextInputLayout for this cast to succeed.
      return new InputFieldBinding((TextInputLayout) rootView, editTextInputField);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
