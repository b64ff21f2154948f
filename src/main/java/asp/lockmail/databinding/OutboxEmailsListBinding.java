/*
 * Gives typed access to the outbox email list screen: a CoordinatorLayout root holding an
 * empty-state view, a RecyclerView and a SwipeRefreshLayout. inflate creates the tree and defers
 * to bind, which resolves the three children by id in declaration order and fails on the first one
 * it cannot find.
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

public final class OutboxEmailsListBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  /**
   * EmptyView is the app's own widget type, so the element with this id must be declared with that
   * class or a subclass, or the assignment in bind fails.
   */
  @NonNull
  public final EmptyView emptyViewListOutboxEmails;

  @NonNull
  public final RecyclerView recyclerViewListOutboxEmails;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayoutListOutboxEmails;

  public OutboxEmailsListBinding(@NonNull CoordinatorLayout rootView,
      @NonNull EmptyView emptyViewListOutboxEmails,
      @NonNull RecyclerView recyclerViewListOutboxEmails,
      @NonNull SwipeRefreshLayout swipeRefreshLayoutListOutboxEmails) {
    this.rootView = rootView;
    this.emptyViewListOutboxEmails = emptyViewListOutboxEmails;
    this.recyclerViewListOutboxEmails = recyclerViewListOutboxEmails;
    this.swipeRefreshLayoutListOutboxEmails = swipeRefreshLayoutListOutboxEmails;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OutboxEmailsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the CoordinatorLayout itself. Attaching happens
    // afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_list_outbox_emails, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OutboxEmailsListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.emptyView_listOutboxEmails;
      EmptyView emptyViewListOutboxEmails = ViewBindings.findChildViewById(rootView, id);
      if (emptyViewListOutboxEmails == null) {
        break missingId;
      }

      // This runs only after the empty view was found. If both the empty view and the recycler are
      // absent, the empty view's id is the one reported.
      id = R.id.recyclerView_listOutboxEmails;
      RecyclerView recyclerViewListOutboxEmails = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewListOutboxEmails == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout_listOutboxEmails;
      SwipeRefreshLayout swipeRefreshLayoutListOutboxEmails = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayoutListOutboxEmails == null) {
        break missingId;
      }

      // Casting throws ClassCastException if the layout's root element is not a CoordinatorLayout.
      return new OutboxEmailsListBinding((CoordinatorLayout) rootView, emptyViewListOutboxEmails,
          recyclerViewListOutboxEmails, swipeRefreshLayoutListOutboxEmails);
    }
    // getResourceName yields a package:id/entry string, for example one ending in
    // id/swipeRefreshLayout_listOutboxEmails when the last lookup is the one that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
