/*
 * Binds the group member picker layout: a ConstraintLayout root holding an EmptyView, a
 * RecyclerView, a search text field inside its TextInputLayout, and a contacts label. The inflate
 * method builds the layout and defers to bind. Bind searches the root for each of the five ids in
 * turn and only constructs the binding once all five are found. Any missing id ends in a
 * NullPointerException that names it.
 */
package asp.lockmail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import asp.lockmail.R;
import asp.lockmail.customs.EmptyView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class GroupMemberPickerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final EmptyView emptyViewGroupMemberPicker;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextInputEditText textInputEditTextGroupMemberPickerSearch;

  /**
   * The layout wrapping the search field is held separately from the field itself. The two are
   * found by different ids, so either one can be missing on its own.
   */
  @NonNull
  public final TextInputLayout searchLayout;

  @NonNull
  public final TextView contactsLabel;

  public GroupMemberPickerBinding(@NonNull ConstraintLayout rootView, @NonNull EmptyView emptyViewGroupMemberPicker,
      @NonNull RecyclerView recyclerView, @NonNull TextInputEditText textInputEditTextGroupMemberPickerSearch,
      @NonNull TextInputLayout searchLayout, @NonNull TextView contactsLabel) {
    this.rootView = rootView;
    this.emptyViewGroupMemberPicker = emptyViewGroupMemberPicker;
    this.recyclerView = recyclerView;
    this.textInputEditTextGroupMemberPickerSearch = textInputEditTextGroupMemberPickerSearch;
    this.searchLayout = searchLayout;
    this.contactsLabel = contactsLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupMemberPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets root take its layout parameters from the
    // parent without being added yet. When attachToParent is true, the parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_group_member_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupMemberPickerBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Each view is searched for among the descendants of rootView, in the order below. If the
    // search field is found but the layout around it is not, id is left at
    // textInputLayout_groupMemberPicker_search. The exception names that layout, and the contacts
    // label is not looked up.
    missingId: {
      id = R.id.emptyView_groupMemberPicker;
      EmptyView emptyViewGroupMemberPicker = ViewBindings.findChildViewById(rootView, id);
      if (emptyViewGroupMemberPicker == null) {
        break missingId;
      }

      id = R.id.recyclerView_groupMemberPicker;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.textInputEditText_groupMemberPicker_search;
      TextInputEditText textInputEditTextGroupMemberPickerSearch = ViewBindings.findChildViewById(rootView, id);
      if (textInputEditTextGroupMemberPickerSearch == null) {
        break missingId;
      }

      id = R.id.textInputLayout_groupMemberPicker_search;
      TextInputLayout searchLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) {
        break missingId;
      }

      id = R.id.textView_groupMemberPicker_contacts;
      TextView contactsLabel = ViewBindings.findChildViewById(rootView, id);
      if (contactsLabel == null) {
        break missingId;
      }

      // Casting rootView requires the bound layout's top view to be a ConstraintLayout; otherwise
      // a ClassCastException is thrown here.
      return new GroupMemberPickerBinding((ConstraintLayout) rootView, emptyViewGroupMemberPicker, recyclerView,
          textInputEditTextGroupMemberPickerSearch, searchLayout, contactsLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
