/*
 * Wraps one about-content list item. inflate builds the layout's view tree and passes its root to
 * bind, which finds the content text and the divider by id and stores them with the root in final
 * fields. Callers reach the child views through those fields and hand getRoot to whatever hosts
 * the item. If either child is absent, no object is made and bind throws instead.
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

public final class AboutContentItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final View viewListItemAboutContentDivider;

  public AboutContentItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView contentText, @NonNull View viewListItemAboutContentDivider) {
    this.rootView = rootView;
    this.contentText = contentText;
    this.viewListItemAboutContentDivider = viewListItemAboutContentDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AboutContentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout's own root rather than parent, which is
    // the view bind casts; parent still provides the layout params. When attachToParent is true,
    // parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.list_item_about_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AboutContentItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.textView_content;
      TextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.view_listItemAboutContent_divider;
      View viewListItemAboutContentDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewListItemAboutContentDivider == null) {
        break missingId;
      }

      // The layout's root element must be a ConstraintLayout, or this cast throws
      // ClassCastException.
      return new AboutContentItemBinding((ConstraintLayout) rootView, contentText, viewListItemAboutContentDivider);
    }
    // Only a break reaches here, so id still holds the lookup that failed, e.g. textView_content
    // when the first search returns null; getResourceName turns it into a package:id/entry string.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required viewListItemAboutContentDivider with ID: ".concat(missingId));
  }
}
