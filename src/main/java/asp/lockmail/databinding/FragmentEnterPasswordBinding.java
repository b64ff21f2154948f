/*
 * Gives typed access to the enter-password screen's container, content view, input field, progress
 * button and spacer, so callers avoid repeated view lookups. inflate builds the view tree and
 * hands it to bind. bind looks up each required child in a fixed order and either returns a
 * binding holding all five or throws, naming the first id it could not find. The fields are set
 * once in the constructor, so a binding stays tied to one view tree.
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
import asp.lockmail.customs.inputfield.InputField;

public final class FragmentEnterPasswordBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ContentView contentView;

  @NonNull
  public final InputField inputField;

  @NonNull
  public final ProgressButton progressButton;

  @NonNull
  public final Space space;

  public FragmentEnterPasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull ContentView contentView,
      @NonNull InputField inputField, @NonNull ProgressButton progressButton,
      @NonNull Space space) {
    this.rootView = rootView;
    this.container = container;
    this.contentView = contentView;
    this.inputField = inputField;
    this.progressButton = progressButton;
    this.space = space;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEnterPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the inflater take layout params from the
    // parent without adding the view; attaching happens separately below.
    View root = inflater.inflate(R.layout.fragment_enter_password, parent, false);
    // When attachToParent is true, parent must not be null, because addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEnterPasswordBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before the lookup, so after a break id still names the view that was
    // missing. With inputField absent, for example, id is R.id.inputField_enterPassword_enter and
    // the two earlier lookups have already passed.
    missingId: {
      id = R.id.constraintLayout_enterPassword_container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.contentView_enterPassword;
      ContentView contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.inputField_enterPassword_enter;
      InputField inputField = ViewBindings.findChildViewById(rootView, id);
      if (inputField == null) {
        break missingId;
      }

      id = R.id.progressButton_enterPassword;
      ProgressButton progressButton = ViewBindings.findChildViewById(rootView, id);
      if (progressButton == null) {
        break missingId;
      }

      id = R.id.space_enterPassword_fieldTop;
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      // The root passed in must be a ConstraintLayout for this cast to succeed, even when every
      // child was found.
      return new FragmentEnterPasswordBinding((ConstraintLayout) rootView, container, contentView,
          inputField, progressButton, space);
    }
    // getResourceName gives the package:type/entry form, so the message ends in something like
    // ...:id/contentView_enterPassword.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
