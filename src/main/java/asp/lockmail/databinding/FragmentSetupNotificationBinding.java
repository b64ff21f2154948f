/*
 * Binds the notification-setup layout: a ConstraintLayout root holding an inner ConstraintLayout
 * container, a ContentView and a ProgressButton. Both inflate and bind end in the same lookup
 * sequence. It either yields a binding with all three views or throws NullPointerException naming
 * the missing id.
 */
package asp.lockmail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ralvetro.ui.elements.contentview.ContentView;
import ralvetro.ui.elements.progress.ProgressButton;

import asp.lockmail.R;

public final class FragmentSetupNotificationBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * A nested ConstraintLayout found by id, distinct from rootView, which is whatever view was
   * handed to bind.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ContentView contentView;

  @NonNull
  public final ProgressButton progressButton;

  public FragmentSetupNotificationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull ContentView contentView,
      @NonNull ProgressButton progressButton) {
    this.rootView = rootView;
    this.container = container;
    this.contentView = contentView;
    this.progressButton = progressButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSetupNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; the root is added to it below just when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_setup_notification, parent, false);
    if (attachToParent) {
      // addView is called on parent directly, so attachToParent true needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSetupNotificationBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.constraintLayout_setupNotification_container;
      // Because findChildViewById skips rootView itself, this lookup cannot return the root even
      // though both are ConstraintLayouts.
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.contentView_setupNotification;
      ContentView contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      // Reached only after the container and content view were found; a miss here leaves id on the
      // progress button for the message.
      id = R.id.progressButton_setupNotification;
      ProgressButton progressButton = ViewBindings.findChildViewById(rootView, id);
      if (progressButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root is a ConstraintLayout.
      return new FragmentSetupNotificationBinding((ConstraintLayout) rootView, container,
          contentView, progressButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
