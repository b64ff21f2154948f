/*
 * Binds a switch preference row: a RelativeLayout root holding an inner RelativeLayout container,
 * a SwitchCompat and a label TextView. Instances come either from bind, applied to a view tree the
 * caller has already inflated, or from the public constructor. bind resolves the three children in
 * that order and throws at the first absent one.
 */
package asp.lockmail.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import asp.lockmail.R;

public final class SwitchPreferenceBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * This shares its type with rootView, so the constructor's first two arguments can be swapped
   * without a compile error; bind keeps the root first.
   */
  @NonNull
  public final RelativeLayout relativeLayoutSwitchPreferenceContainer;

  /**
   * Typed as the appcompat SwitchCompat, so a layout that declares an unrelated switch class under
   * this id fails the assignment in bind.
   */
  @NonNull
  public final SwitchCompat switchSwitchPreference;

  @NonNull
  public final TextView textViewSwitchPreference;

  public SwitchPreferenceBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout relativeLayoutSwitchPreferenceContainer,
      @NonNull SwitchCompat switchSwitchPreference, @NonNull TextView textViewSwitchPreference) {
    this.rootView = rootView;
    this.relativeLayoutSwitchPreferenceContainer = relativeLayoutSwitchPreferenceContainer;
    this.switchSwitchPreference = switchSwitchPreference;
    this.textViewSwitchPreference = textViewSwitchPreference;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SwitchPreferenceBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Breaking out skips the return and leaves id set to the lookup that failed.
    missingId: {
      id = R.id.relativeLayout_switchPreference_container;
      RelativeLayout relativeLayoutSwitchPreferenceContainer = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutSwitchPreferenceContainer == null) {
        break missingId;
      }

      id = R.id.switch_switchPreference;
      SwitchCompat switchSwitchPreference = ViewBindings.findChildViewById(rootView, id);
      if (switchSwitchPreference == null) {
        break missingId;
      }

      id = R.id.textView_switchPreference;
      TextView textViewSwitchPreference = ViewBindings.findChildViewById(rootView, id);
      if (textViewSwitchPreference == null) {
        break missingId;
      }

      // The root itself must be a RelativeLayout for this cast to succeed.
      return new SwitchPreferenceBinding((RelativeLayout) rootView,
          relativeLayoutSwitchPreferenceContainer, switchSwitchPreference, textViewSwitchPreference);
    }
    // If the container is absent, id is still relativeLayout_switchPreference_container, so that
    // name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
