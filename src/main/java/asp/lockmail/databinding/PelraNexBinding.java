/*
 * Binds the views of the fragment_root_blocked layout: a CoordinatorLayout root, two guidelines, a
 * back button, a ContentView, a LinearLayout of buttons and two nested ConstraintLayouts. inflate
 * builds the layout and passes it to bind, which fetches each child by id in declaration order. If
 * any child is absent, bind throws a NullPointerException naming that id. The resulting binding
 * holds only references and keeps no other state.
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

public final class PelraNexBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  /**
   * Filled from R.id.button_container_bottom, and topGuideline likewise comes from
   * R.id.button_container_top. The field names and their ids differ, so a layout edit must keep
   * those exact ids.
   */
  @NonNull
  public final Guideline bottomGuideline;

  @NonNull
  public final Guideline topGuideline;

  @NonNull
  public final Button backButton;

  @NonNull
  public final ContentView contentView;

  @NonNull
  public final LinearLayout buttonContainer;

  @NonNull
  public final ConstraintLayout fullContainer;

  @NonNull
  public final ConstraintLayout mainView;

  public PelraNexBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Guideline bottomGuideline, @NonNull Guideline topGuideline,
      @NonNull Button backButton, @NonNull ContentView contentView,
      @NonNull LinearLayout buttonContainer, @NonNull ConstraintLayout fullContainer,
      @NonNull ConstraintLayout mainView) {
    this.rootView = rootView;
    this.bottomGuideline = bottomGuideline;
    this.topGuideline = topGuideline;
    this.backButton = backButton;
    this.contentView = contentView;
    this.buttonContainer = buttonContainer;
    this.fullContainer = fullContainer;
    this.mainView = mainView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PelraNexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout inflated is fragment_root_blocked, while the ids bind expects carry pelraNex in
    // their names. All of them must be present under this layout's root for bind to succeed.
    View root = inflater.inflate(R.layout.fragment_root_blocked, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PelraNexBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in this order: bottom guideline, top guideline, back button, content view,
    // button container, full container, main view. The first null ends the block with id still set
    // to that view's id.
    missingId: {
      id = R.id.button_container_bottom;
      Guideline bottomGuideline = ViewBindings.findChildViewById(rootView, id);
      if (bottomGuideline == null) {
        break missingId;
      }

      id = R.id.button_container_top;
      Guideline topGuideline = ViewBindings.findChildViewById(rootView, id);
      if (topGuideline == null) {
        break missingId;
      }

      id = R.id.button_pelraNex_back;
      Button backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.contentView_pelraNex;
      ContentView contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.layout_pelraNex_buttonContainer;
      LinearLayout buttonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = R.id.layout_pelraNex_fullContainer;
      ConstraintLayout fullContainer = ViewBindings.findChildViewById(rootView, id);
      if (fullContainer == null) {
        break missingId;
      }

      id = R.id.layout_pelraNex_mainView;
      ConstraintLayout mainView = ViewBindings.findChildViewById(rootView, id);
      if (mainView == null) {
        break missingId;
      }

      // The root must be a CoordinatorLayout, or this cast throws ClassCastException after all
      // seven lookups have passed.
      return new PelraNexBinding((CoordinatorLayout) rootView, bottomGuideline, topGuideline,
          backButton, contentView, buttonContainer, fullContainer, mainView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
