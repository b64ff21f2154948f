/*
 * Binds one row of the R.layout.list_item_move_to_folder layout: two image views, an inner
 * ConstraintLayout and a name label under a LinearLayout root. inflate creates the row and
 * delegates to bind. bind resolves the four children by id, throwing with the first missing id's
 * resource name, and returns a holder whose fields never change afterward.
 */
package asp.lockmail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import asp.lockmail.R;

public final class ListItemMoveToFolderBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final AppCompatImageView expandIcon;

  @NonNull
  public final AppCompatImageView folderIcon;

  @NonNull
  public final ConstraintLayout itemLayout;

  @NonNull
  public final AppCompatTextView nameText;

  public ListItemMoveToFolderBinding(@NonNull LinearLayout root,
      @NonNull AppCompatImageView expandIcon, @NonNull AppCompatImageView folderIcon,
      @NonNull ConstraintLayout itemLayout, @NonNull AppCompatTextView nameText) {
    this.root = root;
    this.expandIcon = expandIcon;
    this.folderIcon = folderIcon;
    this.itemLayout = itemLayout;
    this.nameText = nameText;
  }

  /**
   * Returns the LinearLayout root that bind received, typed narrowly so callers skip a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ListItemMoveToFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is created detached with the parent's layout params and added only when
    // attachToParent is true, so parent may be null only when that flag is false.
    View root = inflater.inflate(R.layout.list_item_move_to_folder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemMoveToFolderBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each search, so a break leaves it holding the failed id. If both icons
    // are missing, imageView_listItemSelectFolder_expand is reported, because it is checked first.
    missingId: {
      id = R.id.imageView_listItemSelectFolder_expand;
      // The result must be an AppCompatImageView. A plain ImageView with this id passes the lookup
      // but fails the inferred cast with ClassCastException.
      AppCompatImageView expandIcon = ViewBindings.findChildViewById(rootView, id);
      if (expandIcon == null) {
        break missingId;
      }

      id = R.id.imageView_listItemSelectFolder_folder;
      AppCompatImageView folderIcon = ViewBindings.findChildViewById(rootView, id);
      if (folderIcon == null) {
        break missingId;
      }

      id = R.id.layout_listItemSelectFolder;
      ConstraintLayout itemLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemLayout == null) {
        break missingId;
      }

      id = R.id.textView_listItemSelectFolder_name;
      AppCompatTextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      // The cast requires the row's root to be a LinearLayout. The arguments are positional, and
      // the two icons share a type, so swapping them would compile but bind each icon to the
      // other's field.
      return new ListItemMoveToFolderBinding((LinearLayout) rootView, expandIcon, folderIcon,
          itemLayout, nameText);
    }
    // Converts the numeric id to its package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
