/*
 * Binds seven required children of R.layout.fragment_root_declined to typed fields beneath a
 * CoordinatorLayout root, among them a ContentView and a LinearLayout button container. inflate
 * creates the tree and forwards it to bind. bind walks the ids in constructor order and builds the
 * binding only if every lookup succeeds; otherwise it throws a NullPointerException carrying the
 * name of the first missing id. Nothing is cached, so each call to bind searches the tree again
 * and returns a new binding.
 */
package asp.lockmail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ralvetro.ui.elements.contentview.ContentView;

import asp.lockmail.R;

public final class FragmentRootDeclinedBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  /**
   * This field and buttonContainerTop are found by ids without a screen prefix:
   * button_container_bottom and button_container_top.
   */
  @NonNull
  public final Guideline buttonContainerBottom;

  @NonNull
  public final Guideline buttonContainerTop;

  @NonNull
  public final Button buttonRootDeclinedBack;

  /**
   * The view at contentView_rootDeclined must be a ContentView or a subclass; a view of another
   * type at that id fails with a ClassCastException in bind.
   */
  @NonNull
  public final ContentView contentViewRootDeclined;

  @NonNull
  public final LinearLayout layoutRootDeclinedButtonContainer;

  @NonNull
  public final ConstraintLayout layoutRootDeclinedFullContainer;

  @NonNull
  public final ConstraintLayout layoutRootDeclinedMainView;

  /**
   * Takes views that were already found, and every one is expected to belong to the same tree as
   * rootView.
   */
  public FragmentRootDeclinedBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Guideline buttonContainerBottom, @NonNull Guideline buttonContainerTop,
      @NonNull Button buttonRootDeclinedBack, @NonNull ContentView contentViewRootDeclined,
      @NonNull LinearLayout layoutRootDeclinedButtonContainer,
      @NonNull ConstraintLayout layoutRootDeclinedFullContainer,
      @NonNull ConstraintLayout layoutRootDeclinedMainView) {
    this.rootView = rootView;
    this.buttonContainerBottom = buttonContainerBottom;
    this.buttonContainerTop = buttonContainerTop;
    this.buttonRootDeclinedBack = buttonRootDeclinedBack;
    this.contentViewRootDeclined = contentViewRootDeclined;
    this.layoutRootDeclinedButtonContainer = layoutRootDeclinedButtonContainer;
    this.layoutRootDeclinedFullContainer = layoutRootDeclinedFullContainer;
    this.layoutRootDeclinedMainView = layoutRootDeclinedMainView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRootDeclinedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the inflated root parent's layout parameters.
    // The root is added here only when attachToParent is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_root_declined, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRootDeclinedBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      // The first lookup to return null decides the error. If, say, button_container_top and
      // contentView_rootDeclined are both absent, the message names button_container_top because
      // it is checked first.
      id = R.id.button_container_bottom;
      Guideline buttonContainerBottom = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainerBottom == null) {
        break missingId;
      }

      id = R.id.button_container_top;
      Guideline buttonContainerTop = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainerTop == null) {
        break missingId;
      }

      id = R.id.button_rootDeclined_back;
      Button buttonRootDeclinedBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonRootDeclinedBack == null) {
        break missingId;
      }

      id = R.id.contentView_rootDeclined;
      ContentView contentViewRootDeclined = ViewBindings.findChildViewById(rootView, id);
      if (contentViewRootDeclined == null) {
        break missingId;
      }

      id = R.id.layout_rootDeclined_buttonContainer;
      LinearLayout layoutRootDeclinedButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutRootDeclinedButtonContainer == null) {
        break missingId;
      }

      id = R.id.layout_rootDeclined_fullContainer;
      ConstraintLayout layoutRootDeclinedFullContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutRootDeclinedFullContainer == null) {
        break missingId;
      }

      id = R.id.layout_rootDeclined_mainView;
      ConstraintLayout layoutRootDeclinedMainView = ViewBindings.findChildViewById(rootView, id);
      if (layoutRootDeclinedMainView == null) {
        break missingId;
      }

      // All seven children are known to be non-null here, which is what lets the constructor
      // parameters be marked @NonNull.
      return new FragmentRootDeclinedBinding((CoordinatorLayout) rootView, buttonContainerBottom,
          buttonContainerTop, buttonRootDeclinedBack, contentViewRootDeclined,
          layoutRootDeclinedButtonContainer, layoutRootDeclinedFullContainer,
          layoutRootDeclinedMainView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
