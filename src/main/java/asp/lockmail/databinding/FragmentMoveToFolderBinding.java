/*
 * Binds fragment_move_to_folder, whose whole layout is the RecyclerView of target folders.
 */
package asp.lockmail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import asp.lockmail.R;

/**
 * The move-to-folder screen: the list of folders a mail can be moved to.
 */
public final class FragmentMoveToFolderBinding implements ViewBinding {
  @NonNull
  public final RecyclerView root;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentMoveToFolderBinding(@NonNull RecyclerView root) {
    this.root = root;
    // Both fields point to the same RecyclerView, because the root view is the only required view.
    this.recyclerView = root;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return root;
  }

  @NonNull
  public static FragmentMoveToFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_move_to_folder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMoveToFolderBinding bind(@NonNull View rootView) {
    // The root's own id is checked instead of using findChildViewById, which searches only the
    // root's descendants; a root with any other id throws.
    if (rootView.getId() != R.id.recyclerView_moveToFolder) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(R.id.recyclerView_moveToFolder)));
    }
    // The cast throws ClassCastException if the view with that id is not a RecyclerView.
    return new FragmentMoveToFolderBinding((RecyclerView) rootView);
  }
}
