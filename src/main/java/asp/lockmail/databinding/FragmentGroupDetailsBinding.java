/*
 * Binds the group-details layout: an empty-state view, a floating add button, a members
 * RecyclerView, a search field with its enclosing layout, and a members label, under a
 * ConstraintLayout root. Callers either call inflate, which builds the tree and passes it straight
 * to bind, or call bind on a view they inflated themselves. bind fetches the six children in a
 * fixed order. It returns a binding holding all of them, or throws with the resource name of the
 * first one missing. Nothing is reassigned after construction.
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

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentGroupDetailsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final EmptyView emptyView;

  @NonNull
  public final FloatingActionButton addButton;

  @NonNull
  public final RecyclerView membersList;

  /**
   * The edit text and its TextInputLayout are separate fields, filled by two separate lookups in
   * bind.
   */
  @NonNull
  public final TextInputEditText textInputEditTextGroupDetailsSearch;

  @NonNull
  public final TextInputLayout searchLayout;

  @NonNull
  public final TextView membersLabel;

  /**
   * The parameter order mirrors bind's lookup order, so the argument list in bind must stay
   * aligned with it.
   */
  public FragmentGroupDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull EmptyView emptyView, @NonNull FloatingActionButton addButton,
      @NonNull RecyclerView membersList, @NonNull TextInputEditText textInputEditTextGroupDetailsSearch,
      @NonNull TextInputLayout searchLayout, @NonNull TextView membersLabel) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.addButton = addButton;
    this.membersList = membersList;
    this.textInputEditTextGroupDetailsSearch = textInputEditTextGroupDetailsSearch;
    this.searchLayout = searchLayout;
    this.membersLabel = membersLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGroupDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here, with attaching left to the branch below.
    View root = inflater.inflate(R.layout.fragment_group_details, parent, false);
    // With attachToParent false, the root stays detached and the caller adds it later. With true,
    // the parent receives it before bind runs, and parent must then be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGroupDetailsBinding bind(@NonNull View rootView) {
    int id;
    // If membersList were missing, id would hold R.id.recyclerView_groupDetails_members at the
    // break, with emptyView and addButton already found, and that id's name goes into the message.
    missingId: {
      id = R.id.emptyView_groupdetails;
      EmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.fab_groupDetails;
      FloatingActionButton addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.recyclerView_groupDetails_members;
      RecyclerView membersList = ViewBindings.findChildViewById(rootView, id);
      if (membersList == null) {
        break missingId;
      }

      // The edit text is looked up before its layout, so when both are missing the edit text's id
      // is the one reported.
      id = R.id.textInputEditText_groupDetails_search;
      TextInputEditText textInputEditTextGroupDetailsSearch = ViewBindings.findChildViewById(rootView, id);
      if (textInputEditTextGroupDetailsSearch == null) {
        break missingId;
      }

      id = R.id.textInputLayout_groupDetails_search;
      TextInputLayout searchLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) {
        break missingId;
      }

      id = R.id.textView_groupDetails_members;
      TextView membersLabel = ViewBindings.findChildViewById(rootView, id);
      if (membersLabel == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast.
      return new FragmentGroupDetailsBinding((ConstraintLayout) rootView, emptyView, addButton,
          membersList, textInputEditTextGroupDetailsSearch, searchLayout, membersLabel);
    }
    // Reached only through a break. getResourceName returns the package:type/entry form of the
    // stored id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
