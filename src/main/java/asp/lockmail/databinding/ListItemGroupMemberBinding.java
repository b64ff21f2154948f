/*
 * Binds one group member row: two ImageViews for an icon and a remove control, three TextViews for
 * display name, email and status message, and a divider view, all under a ConstraintLayout root.
 * inflate builds the row from list_item_group_member and calls bind. bind looks up the six
 * children in a fixed order and stops at the first one that is absent.
 */
package asp.lockmail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import asp.lockmail.R;

public final class ListItemGroupMemberBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView removeButton;

  @NonNull
  public final TextView displayName;

  @NonNull
  public final TextView email;

  @NonNull
  public final TextView statusMessage;

  /**
   * The divider is typed only as View, so any view class may carry its id in the layout.
   */
  @NonNull
  public final View divider;

  public ListItemGroupMemberBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView icon, @NonNull ImageView removeButton, @NonNull TextView displayName,
      @NonNull TextView email, @NonNull TextView statusMessage, @NonNull View divider) {
    this.rootView = rootView;
    this.icon = icon;
    this.removeButton = removeButton;
    this.displayName = displayName;
    this.email = email;
    this.statusMessage = statusMessage;
    this.divider = divider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemGroupMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters while the inflater leaves the row unattached.
    // Attaching happens only through addView below, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_group_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemGroupMemberBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup jump straight to the exception code, with id left
    // at the id just tried. If the icon and remove button exist but the display name does not, the
    // message names textView_listItemGroupMember_displayName.
    missingId: {
      id = R.id.imageView_listItemGroupMember_icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.imageView_listItemGroupMember_remove;
      ImageView removeButton = ViewBindings.findChildViewById(rootView, id);
      if (removeButton == null) {
        break missingId;
      }

      id = R.id.textView_listItemGroupMember_displayName;
      TextView displayName = ViewBindings.findChildViewById(rootView, id);
      if (displayName == null) {
        break missingId;
      }

      id = R.id.textView_listItemGroupMember_email;
      TextView email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.textView_listItemGroupMember_statusMessage;
      TextView statusMessage = ViewBindings.findChildViewById(rootView, id);
      if (statusMessage == null) {
        break missingId;
      }

      id = R.id.view_listItemGroup_divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // All six children are found before the root is cast to ConstraintLayout. A root of another
      // type therefore passes every lookup and only then fails with ClassCastException.
      return new ListItemGroupMemberBinding((ConstraintLayout) rootView, icon, removeButton,
          displayName, email, statusMessage, divider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
