/*
 * Holds the views of list_item_about_link: inflate creates the layout and hands its root to bind,
 * which finds the title and divider by id and fails with the missing view's resource name if
 * either is absent.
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
 * Binding for one about-link list item: the link title and the divider below it.
 */
public final class AboutLinkItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView linkText;

  @NonNull
  public final View viewListItemAboutLinkDivider;

  public AboutLinkItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView linkText,
      @NonNull View viewListItemAboutLinkDivider) {
    this.rootView = rootView;
    this.linkText = linkText;
    this.viewListItemAboutLinkDivider = viewListItemAboutLinkDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AboutLinkItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so its layout params apply; attaching happens on the next line,
    // and attachToParent true with a null parent throws there.
    View root = inflater.inflate(R.layout.list_item_about_link, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AboutLinkItemBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break out of this block leaves it naming the view that
    // was not found.
    missingId: {
      id = R.id.textView_listItemAboutLink_title;
      TextView linkText = ViewBindings.findChildViewById(rootView, id);
      if (linkText == null) {
        break missingId;
      }

      id = R.id.view_listItemAboutLink_divider;
      View viewListItemAboutLinkDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewListItemAboutLinkDivider == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout; any other root type fails this cast.
      return new AboutLinkItemBinding((ConstraintLayout) rootView, linkText, viewListItemAboutLinkDivider);
    }
    // getResourceName gives the full package:type/name form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
