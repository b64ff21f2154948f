/*
 * Wraps the enrollment activity layout: a nested banner layout binding, a Button, an
 * InteractionBlockView and a NoNetworkMask. A one-argument inflate lets an activity create the
 * layout with no parent; the three-argument form inflates against a parent and attaches only on
 * request. Both paths end in bind, which resolves the children in a fixed order and throws with
 * the resource name of the first one missing. The banner child is stored as its own binding
 * object, so its inner views are reached through that object.
 */
package asp.lockmail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ralvetro.ui.elements.progress.InteractionBlockView;

import asp.lockmail.R;
import asp.lockmail.customs.NoNetworkMask;

public final class EnrollmentActivityBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LayoutBannersBinding banners;

  @NonNull
  public final Button hiddenLogButton;

  @NonNull
  public final InteractionBlockView interactionBlockViewEnrollment;

  @NonNull
  public final NoNetworkMask maskContainer;

  public EnrollmentActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutBannersBinding banners, @NonNull Button hiddenLogButton,
      @NonNull InteractionBlockView interactionBlockViewEnrollment, @NonNull NoNetworkMask maskContainer) {
    this.rootView = rootView;
    this.banners = banners;
    this.hiddenLogButton = hiddenLogButton;
    this.interactionBlockViewEnrollment = interactionBlockViewEnrollment;
    this.maskContainer = maskContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EnrollmentActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the caller must place getRoot() itself, for
    // example as an activity's content view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EnrollmentActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here; attaching is done by addView below
    // and requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_enrollment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EnrollmentActivityBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      id = R.id.banners_enrollmentActivity;
      // The included banner layout is first found as a plain View, so a missing include is
      // reported with this layout's id before LayoutBannersBinding.bind is ever called.
      View banners = ViewBindings.findChildViewById(rootView, id);
      if (banners == null) {
        break missingId;
      }
      // The nested binding, not the raw view, is what the banners field keeps.
      LayoutBannersBinding bannersBinding = LayoutBannersBinding.bind(banners);

      id = R.id.button_enrollmentActivity_hiddenLog;
      Button hiddenLogButton = ViewBindings.findChildViewById(rootView, id);
      if (hiddenLogButton == null) {
        break missingId;
      }

      id = R.id.interactionBlockView_enrollment;
      InteractionBlockView interactionBlockViewEnrollment = ViewBindings.findChildViewById(rootView, id);
      if (interactionBlockViewEnrollment == null) {
        break missingId;
      }

      // The same id is also looked up by the login entry and entry activity bindings.
      id = R.id.maskContainer;
      NoNetworkMask maskContainer = ViewBindings.findChildViewById(rootView, id);
      if (maskContainer == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded; the cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new EnrollmentActivityBinding((ConstraintLayout) rootView, bannersBinding,
          hiddenLogButton, interactionBlockViewEnrollment, maskContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
