/*
 * Binds the thank-you layout: a ConstraintLayout root holding an inner ConstraintLayout container,
 * a ContentView and a ProgressButton. Inflate builds the layout and calls bind. Bind resolves the
 * three ids in order and constructs the binding only when all are present. Otherwise it throws a
 * NullPointerException naming the first missing id.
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

public final class ThankYouBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Found by id below the root, so this container is a child view and not the root itself.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ContentView contentView;

  @NonNull
  public final ProgressButton progressButton;

  public ThankYouBinding(@NonNull ConstraintLayout rootView,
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
  public static ThankYouBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false, the parent only contributes layout parameters; the add below needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.fragment_thank_you, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThankYouBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // If the container and content view resolve but progressButton_thankYou does not, id holds
    // that value at the break and the exception names the button.
    missingId: {
      id = R.id.constraintLayout_thankYou_container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.contentView_thankYou;
      ContentView contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.progressButton_thankYou;
      ProgressButton progressButton = ViewBindings.findChildViewById(rootView, id);
      if (progressButton == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout, as the inner container also is.
      return new ThankYouBinding((ConstraintLayout) rootView, container, contentView,
          progressButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
