/*
 * Binds one row of a group member picker list: a checkbox and two text views under a
 * ConstraintLayout root. inflate builds the row from R.layout.list_item_group_member_picker and
 * passes it to bind. bind looks up the checkbox, then the display-name view, then the email view,
 * and throws with the first missing id's name instead of returning a partly filled binding.
 */
package asp.lockmail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import asp.lockmail.R;

public final class ListItemGroupMemberPickerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CheckBox checkBoxListItemGroupMemberPicker;

  @NonNull
  public final TextView textViewListItemGroupMemberDisplayName;

  @NonNull
  public final TextView textViewListItemGroupMemberEmail;

  public ListItemGroupMemberPickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox checkBoxListItemGroupMemberPicker,
      @NonNull TextView textViewListItemGroupMemberDisplayName,
      @NonNull TextView textViewListItemGroupMemberEmail) {
    this.rootView = rootView;
    this.checkBoxListItemGroupMemberPicker = checkBoxListItemGroupMemberPicker;
    this.textViewListItemGroupMemberDisplayName = textViewListItemGroupMemberDisplayName;
    this.textViewListItemGroupMemberEmail = textViewListItemGroupMemberEmail;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemGroupMemberPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps parent's layout parameters on the row. The
    // row is added to parent only if attachToParent is true, which then requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.list_item_group_member_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemGroupMemberPickerBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Each failed lookup breaks out of this block with id still set, so the code after it runs
    // only on failure.
    missingId: {
      id = R.id.checkBox_listItemGroupMemberPicker;
      CheckBox checkBoxListItemGroupMemberPicker = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxListItemGroupMemberPicker == null) {
        break missingId;
      }

      // The text view ids use the prefix listItemGroupMember, not listItemGroupMemberPicker as the
      // checkbox id does.
      id = R.id.textView_listItemGroupMember_displayName;
      TextView textViewListItemGroupMemberDisplayName = ViewBindings.findChildViewById(rootView, id);
      if (textViewListItemGroupMemberDisplayName == null) {
        break missingId;
      }

      id = R.id.textView_listItemGroupMember_email;
      TextView textViewListItemGroupMemberEmail = ViewBindings.findChildViewById(rootView, id);
      if (textViewListItemGroupMemberEmail == null) {
        break missingId;
      }

      // The cast assumes the row's root is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ListItemGroupMemberPickerBinding((ConstraintLayout) rootView,
          checkBoxListItemGroupMemberPicker, textViewListItemGroupMemberDisplayName,
          textViewListItemGroupMemberEmail);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
