/*
 * Binds the email list layout: a CoordinatorLayout root with an EmptyView, a FloatingActionButton,
 * a RecyclerView and a SwipeRefreshLayout. Inflate builds the layout and calls bind. Bind searches
 * below the root for each of the four ids and only returns a binding when every one resolves. The
 * first id that is not found is reported by its resource name in a NullPointerException.
 */
package asp.lockmail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import asp.lockmail.R;
import asp.lockmail.customs.EmptyView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class ListEmailsBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final EmptyView emptyViewListEmails;

  @NonNull
  public final FloatingActionButton fab;

  /**
   * The list and the refresh wrapper are resolved by separate ids from the root, so each field
   * refers directly to its view, whatever the nesting in the layout.
   */
  @NonNull
  public final RecyclerView recyclerViewListEmails;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  public ListEmailsBinding(@NonNull CoordinatorLayout rootView, @NonNull EmptyView emptyViewListEmails,
      @NonNull FloatingActionButton fab, @NonNull RecyclerView recyclerViewListEmails,
      @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.emptyViewListEmails = emptyViewListEmails;
    this.fab = fab;
    this.recyclerViewListEmails = recyclerViewListEmails;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListEmailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false keeps the parent's layout parameters on root;
    // when attachToParent is true, parent must be non-null for the addView call.
    View root = inflater.inflate(R.layout.fragment_list_emails, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListEmailsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Order matters for the error reported. If the fab is present but recyclerView_listEmails is
    // not, id is left at that value, the exception names the list, and the refresh layout is never
    // checked.
    missingId: {
      id = R.id.emptyView_listEmails;
      EmptyView emptyViewListEmails = ViewBindings.findChildViewById(rootView, id);
      if (emptyViewListEmails == null) {
        break missingId;
      }

      id = R.id.fab_listEmails;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.recyclerView_listEmails;
      RecyclerView recyclerViewListEmails = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewListEmails == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout_listEmails;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // This cast requires the bound view's top element to be a CoordinatorLayout, or a
      // ClassCastException is thrown.
      return new ListEmailsBinding((CoordinatorLayout) rootView, emptyViewListEmails, fab, recyclerViewListEmails,
          swipeRefreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
