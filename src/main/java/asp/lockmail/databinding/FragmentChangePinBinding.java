/*
 * Holds the PIN-change layout's ConstraintLayout root and its single PasscodeView, built either by
 * inflate, which inflates detached and optionally appends to the parent, or by bind on an existing
 * view.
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

import ralvetro.ui.elements.passcode.PasscodeView;

import asp.lockmail.R;

public final class FragmentChangePinBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final PasscodeView passcodeView;

  public FragmentChangePinBinding(@NonNull ConstraintLayout rootView,
      @NonNull PasscodeView passcodeView) {
    this.rootView = rootView;
    this.passcodeView = passcodeView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChangePinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; attachment, when asked for, happens through
    // addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_change_pin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChangePinBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the required view when it is missing.
    int id;
    missingId: {
      id = R.id.passcodeView_changePin;
      // Only views below rootView are searched, so passing the PasscodeView itself as rootView
      // does not satisfy this lookup.
      PasscodeView passcodeView = ViewBindings.findChildViewById(rootView, id);
      if (passcodeView == null) {
        break missingId;
      }

      // Reached only when the passcode view was found; the cast throws ClassCastException unless
      // the root is a ConstraintLayout.
      return new FragmentChangePinBinding((ConstraintLayout) rootView, passcodeView);
    }
    // Reports the id by its package-qualified resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
