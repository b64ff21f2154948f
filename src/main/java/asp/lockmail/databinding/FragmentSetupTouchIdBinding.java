/*
 * Holds the setup-touch-ID screen's views: a no and a yes LockableButton, a content view, the
 * button container and a space between the buttons, under a ConstraintLayout root. inflate
 * produces the view tree and passes it to bind, which checks each child in turn. A caller holding
 * the result can therefore use every field without null checks. getRoot returns the same view that
 * bind was given.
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

public final class FragmentSetupTouchIdBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LockableButton noButton;

  @NonNull
  public final LockableButton yesButton;

  @NonNull
  public final ContentView contentView;

  /**
   * This field is typed as ConstraintLayout and filled through a cast, so the view with id
   * linearLayout_setupTouchID_buttonContainer must be a ConstraintLayout or bind throws a
   * ClassCastException.
   */
  @NonNull
  public final ConstraintLayout buttonContainer;

  @NonNull
  public final Space space;

  public FragmentSetupTouchIdBinding(@NonNull ConstraintLayout rootView,
      @NonNull LockableButton noButton, @NonNull LockableButton yesButton,
      @NonNull ContentView contentView, @NonNull ConstraintLayout buttonContainer,
      @NonNull Space space) {
    this.rootView = rootView;
    this.noButton = noButton;
    this.yesButton = yesButton;
    this.contentView = contentView;
    this.buttonContainer = buttonContainer;
    this.space = space;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSetupTouchIdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent contributes layout params only, since attaching is handled by the branch that
    // follows.
    View root = inflater.inflate(R.layout.fragment_setup_touch_id, parent, false);
    // A true attachToParent with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSetupTouchIdBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The no button is checked before the yes button, so a layout missing both reports the no
      // button's id.
      id = R.id.button_setupTouchID_no;
      LockableButton noButton = ViewBindings.findChildViewById(rootView, id);
      if (noButton == null) {
        break missingId;
      }

      id = R.id.button_setupTouchID_yes;
      LockableButton yesButton = ViewBindings.findChildViewById(rootView, id);
      if (yesButton == null) {
        break missingId;
      }

      id = R.id.contentView_setupTouchID;
      ContentView contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.linearLayout_setupTouchID_buttonContainer;
      ConstraintLayout buttonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = R.id.space_setupTouchID_betweenButtons;
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      // The cast requires the given root to be a ConstraintLayout.
      return new FragmentSetupTouchIdBinding((ConstraintLayout) rootView, noButton, yesButton,
          contentView, buttonContainer, space);
    }
    // The stored id is the one that failed, converted to its package:type/entry name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
