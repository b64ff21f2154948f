/*
 * Gives typed access to the expired-license screen: a back button, two constraint layouts, a
 * content view and two guidelines under a CoordinatorLayout root. Callers either use inflate,
 * which creates the view tree and delegates to bind, or call bind on a view they already hold.
 * bind resolves the six children one after another. The first id it cannot find aborts the whole
 * bind with an exception, so a binding returned by bind holds all six views. The references are
 * set once in the constructor and shared by every holder of the binding.
 */
package asp.lockmail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ralvetro.ui.elements.contentview.ContentView;

import asp.lockmail.R;

public final class FragmentExpiredLicenseBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final AppCompatButton backButton;

  @NonNull
  public final ConstraintLayout fullView;

  @NonNull
  public final ConstraintLayout mainView;

  @NonNull
  public final ContentView contentView;

  @NonNull
  public final Guideline bottomGuideline;

  @NonNull
  public final Guideline topGuideline;

  public FragmentExpiredLicenseBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppCompatButton backButton, @NonNull ConstraintLayout fullView,
      @NonNull ConstraintLayout mainView, @NonNull ContentView contentView,
      @NonNull Guideline bottomGuideline, @NonNull Guideline topGuideline) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.fullView = fullView;
    this.mainView = mainView;
    this.contentView = contentView;
    this.bottomGuideline = bottomGuideline;
    this.topGuideline = topGuideline;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentExpiredLicenseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params at this point. It may be null when attachToParent is
    // false.
    View root = inflater.inflate(R.layout.fragment_expired_license, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExpiredLicenseBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block turns each failed lookup into a jump to the throw below, skipping the
    // constructor. Later lookups are not attempted, so only the first missing view is reported.
    missingId: {
      id = R.id.button_expiredLicense_back;
      AppCompatButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.constraintLayout_expiredLicense_fullView;
      ConstraintLayout fullView = ViewBindings.findChildViewById(rootView, id);
      if (fullView == null) {
        break missingId;
      }

      id = R.id.constraintLayout_expiredLicense_mainView;
      ConstraintLayout mainView = ViewBindings.findChildViewById(rootView, id);
      if (mainView == null) {
        break missingId;
      }

      id = R.id.contentView_expiredLicense;
      ContentView contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.guideLine_expiredLicense_buttonBottom;
      // The lookup's result is cast to the local's declared type at this assignment, so a view
      // with this id that is not a Guideline raises a ClassCastException rather than a null.
      Guideline bottomGuideline = ViewBindings.findChildViewById(rootView, id);
      if (bottomGuideline == null) {
        break missingId;
      }

      id = R.id.guideLine_expiredLicense_buttonTop;
      Guideline topGuideline = ViewBindings.findChildViewById(rootView, id);
      if (topGuideline == null) {
        break missingId;
      }

      // A root other than a CoordinatorLayout makes this cast throw, even after all six lookups
      // succeeded.
      return new FragmentExpiredLicenseBinding((CoordinatorLayout) rootView, backButton, fullView,
          mainView, contentView, bottomGuideline, topGuideline);
    }
    // This runs only on the failure path, using the root's resources to turn the stored id back
    // into its name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
