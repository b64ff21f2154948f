/*
 * Binds the folder-list screen layout: a coordinator layout root holding a linear layout container
 * and a swipe-to-refresh layout. inflate creates the view tree from the fragment layout and passes
 * its root to bind. bind resolves each child in a fixed order and either builds the binding or
 * throws naming the first missing id. The fields are final, so a binding keeps the same views for
 * its whole life.
 */
package asp.lockmail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import asp.lockmail.R;

public final class ListFoldersBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout listContainer;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  public ListFoldersBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout listContainer, @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.listContainer = listContainer;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListFoldersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_list_folders, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListFoldersBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // The order of lookups decides which id is reported. With both views missing, the message
    // names the container, because the break happens before the swipe-refresh id is assigned.
    missingId: {
      id = R.id.containerView_listFolders;
      LinearLayout listContainer = ViewBindings.findChildViewById(rootView, id);
      if (listContainer == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout_listFolders;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // This cast assumes the layout's top element is a coordinator layout. Any other root type
      // throws ClassCastException here rather than the NullPointerException below.
      return new ListFoldersBinding((CoordinatorLayout) rootView, listContainer,
          swipeRefreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
