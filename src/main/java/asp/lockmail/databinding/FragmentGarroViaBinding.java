/*
 * Binds a layout holding a Guideline, an icon ImageView and a PasscodeView under a
 * ConstraintLayout root. inflate loads the fragment_setup_passcode layout and passes it to bind,
 * which fails on the first of the three ids it cannot find.
 */
package asp.lockmail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ralvetro.ui.elements.passcode.PasscodeView;

import asp.lockmail.R;

public final class FragmentGarroViaBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final PasscodeView passcodeView;

  public FragmentGarroViaBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideline, @NonNull ImageView icon, @NonNull PasscodeView passcodeView) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.icon = icon;
    this.passcodeView = passcodeView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGarroViaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout inflated is fragment_setup_passcode, so bind succeeds only if that layout
    // contains all three garroVia ids.
    View root = inflater.inflate(R.layout.fragment_setup_passcode, parent, false);
    if (attachToParent) {
      // parent is dereferenced directly, so it must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGarroViaBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups stop at the first miss. With the guideline present but the icon absent, id ends as
      // imageView_garroVia_icon and the passcode view is never searched.
      id = R.id.guideline_garroVia;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.imageView_garroVia_icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.passcodeView_garroVia;
      PasscodeView passcodeView = ViewBindings.findChildViewById(rootView, id);
      if (passcodeView == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root of the layout is a ConstraintLayout.
      return new FragmentGarroViaBinding((ConstraintLayout) rootView, guideline, icon,
          passcodeView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
