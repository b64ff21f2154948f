/*
 * Holds typed references to the views of the R.layout.fragment_blocked layout, so callers don't
 * have to look each one up by id. A caller either calls inflate, which builds the layout and
 * passes its root to bind, or calls bind on a view it inflated itself. bind finds each required
 * child by id and builds an immutable holder, or throws if any child is absent. getRoot returns
 * the CoordinatorLayout that bind received.
 */
package asp.lockmail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import asp.lockmail.R;

public final class FragmentBlockedBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout root;

  @NonNull
  public final AppCompatButton backButton;

  @NonNull
  public final Guideline bottomGuideline;

  @NonNull
  public final Guideline topGuideline;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final ConstraintLayout fullContainer;

  @NonNull
  public final ConstraintLayout mainView;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView titleText;

  public FragmentBlockedBinding(@NonNull CoordinatorLayout root,
      @NonNull AppCompatButton backButton, @NonNull Guideline bottomGuideline,
      @NonNull Guideline topGuideline, @NonNull ImageView iconView,
      @NonNull ConstraintLayout fullContainer, @NonNull ConstraintLayout mainView,
      @NonNull TextView descriptionText, @NonNull TextView titleText) {
    this.root = root;
    this.backButton = backButton;
    this.bottomGuideline = bottomGuideline;
    this.topGuideline = topGuideline;
    this.iconView = iconView;
    this.fullContainer = fullContainer;
    this.mainView = mainView;
    this.descriptionText = descriptionText;
    this.titleText = titleText;
  }

  /**
   * Narrows the ViewBinding return type to CoordinatorLayout, so callers get the concrete root
   * without a cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentBlockedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false, so the inflater can build layout params for
    // that parent without adding the view; attaching is left to the flag below. Because of this,
    // parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_blocked, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBlockedBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so when a view is missing and the block is left
    // early, id still holds the id that failed. Lookups run in a fixed order and the first miss
    // decides the message: if both the icon and the title are absent, the error names
    // imageView_blocked_icon, because it is checked earlier.
    missingId: {
      id = R.id.button_blocked_back;
      // findChildViewById searches the descendants of rootView, not rootView itself, and returns
      // null when no view has the id. The result type is inferred from the variable, so a view
      // with this id but of another type fails with ClassCastException here, not with the
      // exception below.
      AppCompatButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.guideLine_blocked_buttonBottom;
      Guideline bottomGuideline = ViewBindings.findChildViewById(rootView, id);
      if (bottomGuideline == null) {
        break missingId;
      }

      id = R.id.guideLine_blocked_buttonTop;
      Guideline topGuideline = ViewBindings.findChildViewById(rootView, id);
      if (topGuideline == null) {
        break missingId;
      }

      id = R.id.imageView_blocked_icon;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.layout_blocked_fullContainer;
      ConstraintLayout fullContainer = ViewBindings.findChildViewById(rootView, id);
      if (fullContainer == null) {
        break missingId;
      }

      id = R.id.layout_blocked_mainView;
      ConstraintLayout mainView = ViewBindings.findChildViewById(rootView, id);
      if (mainView == null) {
        break missingId;
      }

      id = R.id.textView_blocked_description;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.textView_blocked_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Reaching this line means all eight children were found. The cast requires the inflated
      // root to be a CoordinatorLayout and throws ClassCastException otherwise.
      return new FragmentBlockedBinding((CoordinatorLayout) rootView, backButton, bottomGuideline,
          topGuideline, iconView, fullContainer, mainView, descriptionText, titleText);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the exception
    // names the missing view instead of showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
