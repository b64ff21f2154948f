/*
 * Binds the views of the banned-screen layout, which sits under a CoordinatorLayout root, to typed
 * final fields. inflate builds the tree from R.layout.fragment_banned and hands it to bind. bind
 * checks eight required children one by one and constructs the binding only once all eight are
 * present. A missing child stops the search at once and is reported by its resource name in a
 * NullPointerException, so a binding is never partly filled.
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

/**
 * Holds references only: it registers no listeners and keeps no state beyond the views passed to
 * its constructor.
 */
public final class FragmentBannedBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final AppCompatButton buttonBannedBack;

  @NonNull
  public final ConstraintLayout constraintLayoutBannedFullView;

  @NonNull
  public final ConstraintLayout constraintLayoutBannedMainView;

  /**
   * Guidelines are invisible helper views inside a ConstraintLayout, yet bind treats this one and
   * guideLineBannedButtonTop as required, just like the visible children.
   */
  @NonNull
  public final Guideline guideLineBannedButtonBottom;

  @NonNull
  public final Guideline guideLineBannedButtonTop;

  @NonNull
  public final ImageView imageViewBannedIcon;

  @NonNull
  public final TextView textViewBannedDescription;

  @NonNull
  public final TextView textViewBannedTitle;

  public FragmentBannedBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppCompatButton buttonBannedBack,
      @NonNull ConstraintLayout constraintLayoutBannedFullView,
      @NonNull ConstraintLayout constraintLayoutBannedMainView,
      @NonNull Guideline guideLineBannedButtonBottom, @NonNull Guideline guideLineBannedButtonTop,
      @NonNull ImageView imageViewBannedIcon, @NonNull TextView textViewBannedDescription,
      @NonNull TextView textViewBannedTitle) {
    this.rootView = rootView;
    this.buttonBannedBack = buttonBannedBack;
    this.constraintLayoutBannedFullView = constraintLayoutBannedFullView;
    this.constraintLayoutBannedMainView = constraintLayoutBannedMainView;
    this.guideLineBannedButtonBottom = guideLineBannedButtonBottom;
    this.guideLineBannedButtonTop = guideLineBannedButtonTop;
    this.imageViewBannedIcon = imageViewBannedIcon;
    this.textViewBannedDescription = textViewBannedDescription;
    this.textViewBannedTitle = textViewBannedTitle;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBannedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater attaches nothing itself; attachToParent decides whether the root is added to
    // parent, which then must not be null.
    View root = inflater.inflate(R.layout.fragment_banned, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBannedBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // The labeled block lets each failed lookup jump straight to the error path below with break,
    // skipping the constructor call.
    missingId: {
      // Lookups run in the same order as the constructor parameters, so when several views are
      // missing only the first is reported. For example, with both guidelines gone the message
      // names guideLine_banned_buttonBottom.
      id = R.id.button_banned_back;
      AppCompatButton buttonBannedBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBannedBack == null) {
        break missingId;
      }

      id = R.id.constraintLayout_banned_fullView;
      ConstraintLayout constraintLayoutBannedFullView = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutBannedFullView == null) {
        break missingId;
      }

      id = R.id.constraintLayout_banned_mainView;
      ConstraintLayout constraintLayoutBannedMainView = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutBannedMainView == null) {
        break missingId;
      }

      id = R.id.guideLine_banned_buttonBottom;
      Guideline guideLineBannedButtonBottom = ViewBindings.findChildViewById(rootView, id);
      if (guideLineBannedButtonBottom == null) {
        break missingId;
      }

      id = R.id.guideLine_banned_buttonTop;
      Guideline guideLineBannedButtonTop = ViewBindings.findChildViewById(rootView, id);
      if (guideLineBannedButtonTop == null) {
        break missingId;
      }

      id = R.id.imageView_banned_icon;
      ImageView imageViewBannedIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageViewBannedIcon == null) {
        break missingId;
      }

      id = R.id.textView_banned_description;
      TextView textViewBannedDescription = ViewBindings.findChildViewById(rootView, id);
      if (textViewBannedDescription == null) {
        break missingId;
      }

      id = R.id.textView_banned_title;
      TextView textViewBannedTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewBannedTitle == null) {
        break missingId;
      }

      // Runs only when all eight lookups succeeded, and the root must itself be a
      // CoordinatorLayout for this cast to succeed.
      return new FragmentBannedBinding((CoordinatorLayout) rootView, buttonBannedBack,
          constraintLayoutBannedFullView, constraintLayoutBannedMainView,
          guideLineBannedButtonBottom, guideLineBannedButtonTop, imageViewBannedIcon,
          textViewBannedDescription, textViewBannedTitle);
    }
    // id still holds the failed lookup, and getResourceName turns it into a package:type/entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
