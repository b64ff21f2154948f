/*
 * Holds the three views of list_item_about_text; bind checks title, content and divider in that
 * order and throws a NullPointerException naming the first one missing, while inflate always
 * inflates detached and attaches by hand only if asked.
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

import asp.lockmail.R;

/**
 * Binding for one about-text list item: a label, its value and the divider below them.
 */
public final class AboutTextItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final View viewListItemAboutLinesDivider;

  public AboutTextItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView titleText,
      @NonNull TextView contentText,
      @NonNull View viewListItemAboutLinesDivider) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.contentText = contentText;
    this.viewListItemAboutLinesDivider = viewListItemAboutLinesDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AboutTextItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the layout's own root rather than the parent,
    // which bind needs; with attachToParent true the parent must not be null.
    View root = inflater.inflate(R.layout.list_item_about_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AboutTextItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup assigns id first, so the code after the block reports exactly the view that
    // broke out.
    missingId: {
      id = R.id.textView_listItemAboutText_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.textView_listItemAboutText_content;
      TextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.view_listItemAboutLines_divider;
      View viewListItemAboutLinesDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewListItemAboutLinesDivider == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here even when all three
      // children were found.
      return new AboutTextItemBinding((ConstraintLayout) rootView, titleText, contentText, viewListItemAboutLinesDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as an exception, never as a null or partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
