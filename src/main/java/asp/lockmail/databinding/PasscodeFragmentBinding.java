/*
 * Wraps the passcode fragment layout: a CoordinatorLayout root, a nested cover mask layout
 * binding, and a PasscodeView. inflate creates the layout against the given parent and passes it
 * to bind. bind finds the cover mask include, wraps it in its own binding, then finds the passcode
 * view, and throws with the resource name of the first child it cannot find.
 */
package asp.lockmail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ralvetro.ui.elements.passcode.PasscodeView;

import asp.lockmail.R;

public final class PasscodeFragmentBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final CoverMaskBinding maskCover;

  @NonNull
  public final PasscodeView passcodeView;

  public PasscodeFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoverMaskBinding maskCover, @NonNull PasscodeView passcodeView) {
    this.rootView = rootView;
    this.maskCover = maskCover;
    this.passcodeView = passcodeView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PasscodeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is done by addView below, which needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.fragment_passcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PasscodeFragmentBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      id = R.id.maskCover_passcode;
      // The include is found as a plain View first, so its absence is reported under this layout's
      // id before CoverMaskBinding.bind runs.
      View maskCover = ViewBindings.findChildViewById(rootView, id);
      if (maskCover == null) {
        break missingId;
      }
      // The maskCover field keeps this nested binding, not the raw view.
      CoverMaskBinding maskCoverBinding = CoverMaskBinding.bind(maskCover);

      // Checked after the mask; if both are missing, only the mask's id is reported.
      id = R.id.passcodeView_passcode;
      PasscodeView passcodeView = ViewBindings.findChildViewById(rootView, id);
      if (passcodeView == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded; a root that is not a CoordinatorLayout throws
      // ClassCastException.
      return new PasscodeFragmentBinding((CoordinatorLayout) rootView, maskCoverBinding,
          passcodeView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
