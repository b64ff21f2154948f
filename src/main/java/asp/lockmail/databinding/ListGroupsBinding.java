/*
 * Binds the group-list screen: a coordinator layout root with a custom empty view, a floating add
 * button and a recycler view, all found by id under the root. inflate builds the fragment layout
 * detached, optionally adds it to the parent, then hands it to bind. bind checks the three
 * children in turn and stops at the first one missing, so callers can use the typed fields instead
 * of looking views up again.
 */
package asp.lockmail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import asp.lockmail.R;
import asp.lockmail.customs.EmptyView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class ListGroupsBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final EmptyView emptyView;

  @NonNull
  public final FloatingActionButton addButton;

  @NonNull
  public final RecyclerView recyclerView;

  public ListGroupsBinding(@NonNull CoordinatorLayout rootView, @NonNull EmptyView emptyView,
      @NonNull FloatingActionButton addButton, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.addButton = addButton;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListGroupsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached during inflation, so when attachToParent is true the addView
    // below is the only step that joins it to the parent.
    View root = inflater.inflate(R.layout.fragment_list_groups, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListGroupsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.emptyView_listgroups;
      EmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.fab_listGroups;
      FloatingActionButton addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.recyclerView_listGroups;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new ListGroupsBinding((CoordinatorLayout) rootView, emptyView, addButton,
          recyclerView);
    }
    // For example, when the empty view and add button are both found but the recycler view is not,
    // id holds the recycler view's id here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
