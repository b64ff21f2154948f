/*
 * Holds references into the loading screen layout. inflate creates the tree, and bind resolves the
 * circle group, the two constraint containers and the progress text from the root, in that order.
 * Every reference is required, so a layout lacking any of them makes bind throw rather than return
 * a partly filled object.
 */
package asp.lockmail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ralvetro.ui.elements.circle.CircleGroup;

import asp.lockmail.R;

public final class LoadingBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * The view with id circleGroup_loading must be a CircleGroup or a subclass of it; otherwise the
   * typed assignment in bind throws ClassCastException before its null check runs.
   */
  @NonNull
  public final CircleGroup loadingCircle;

  @NonNull
  public final ConstraintLayout constraintLayoutLoadingContainer;

  @NonNull
  public final ConstraintLayout constraintLayoutLoadingLogoContainer;

  @NonNull
  public final TextView textViewLoadingProgress;

  public LoadingBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircleGroup loadingCircle,
      @NonNull ConstraintLayout constraintLayoutLoadingContainer,
      @NonNull ConstraintLayout constraintLayoutLoadingLogoContainer,
      @NonNull TextView textViewLoadingProgress) {
    this.rootView = rootView;
    this.loadingCircle = loadingCircle;
    this.constraintLayoutLoadingContainer = constraintLayoutLoadingContainer;
    this.constraintLayoutLoadingLogoContainer = constraintLayoutLoadingLogoContainer;
    this.textViewLoadingProgress = textViewLoadingProgress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root proper layout params while keeping the
    // layout root as the return value. A null parent works only when attachToParent is false.
    View root = inflater.inflate(R.layout.fragment_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Each break jumps past the return at the end of this block, so the exception code after it
    // runs only for a null lookup.
    missingId: {
      id = R.id.circleGroup_loading;
      CircleGroup loadingCircle = ViewBindings.findChildViewById(rootView, id);
      if (loadingCircle == null) {
        break missingId;
      }

      id = R.id.constraintLayout_loading_container;
      ConstraintLayout constraintLayoutLoadingContainer = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutLoadingContainer == null) {
        break missingId;
      }

      id = R.id.constraintLayout_loading_logoContainer;
      ConstraintLayout constraintLayoutLoadingLogoContainer = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutLoadingLogoContainer == null) {
        break missingId;
      }

      id = R.id.textView_loading_progress;
      TextView textViewLoadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (textViewLoadingProgress == null) {
        break missingId;
      }

      // The layout root must be a ConstraintLayout for this cast to succeed.
      return new LoadingBinding((ConstraintLayout) rootView, loadingCircle,
          constraintLayoutLoadingContainer, constraintLayoutLoadingLogoContainer,
          textViewLoadingProgress);
    }
    // If only the progress text is absent, id is textView_loading_progress here, because each
    // earlier value of id was overwritten by the next lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
