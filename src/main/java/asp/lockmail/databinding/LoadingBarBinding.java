/*
 * Binds a loading-bar layout whose only required child is a CircleGroup, under a ConstraintLayout
 * root. No inflate method is offered, so the caller must inflate the layout itself and pass the
 * root to bind, which returns the binding or throws when the CircleGroup is absent.
 */
package asp.lockmail.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ralvetro.ui.elements.circle.CircleGroup;

import asp.lockmail.R;

public final class LoadingBarBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CircleGroup circleGroup;

  public LoadingBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircleGroup circleGroup) {
    this.rootView = rootView;
    this.circleGroup = circleGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingBarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With a single lookup, a failure always reports R.id.circleGroup_loadingBar.
      id = R.id.circleGroup_loadingBar;
      CircleGroup circleGroup = ViewBindings.findChildViewById(rootView, id);
      if (circleGroup == null) {
        break missingId;
      }

      // The root passed in must be a ConstraintLayout, or this cast throws.
      return new LoadingBarBinding((ConstraintLayout) rootView, circleGroup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
