/*
 * Wraps an inflated ConstraintLayout and its cover-mask ImageView, resolving the image by id once
 * in bind so that callers reach both views through final fields.
 */
package asp.lockmail.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import asp.lockmail.R;

public final class CoverMaskBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView coverMask;

  public CoverMaskBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView coverMask) {
    this.rootView = rootView;
    this.coverMask = coverMask;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoverMaskBinding bind(@NonNull View rootView) {
    // The search covers only the views below rootView, never rootView itself.
    ImageView coverMask = ViewBindings.findChildViewById(rootView, R.id.imageView_coverMask);
    if (coverMask == null) {
      String missingId = rootView.getResources().getResourceName(R.id.imageView_coverMask);
      // The message carries the package-qualified resource name of the id that was not found.
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast throws ClassCastException when the view passed in is not a ConstraintLayout.
    return new CoverMaskBinding((ConstraintLayout) rootView, coverMask);
  }
}
