/*
 * Binds a folder list row under a LinearLayout root: four action icons, a folder icon, an inner
 * ConstraintLayout, a name text view and a divider view. inflate builds the row from
 * R.layout.list_item_list_folder and passes it to bind. bind resolves the eight children in
 * constructor order and throws a NullPointerException naming the first one it cannot find. Several
 * fields use short names, such as addIcon and nameView, that differ from their ids, so a field's
 * id has to be read from bind.
 */
package asp.lockmail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import asp.lockmail.R;

public final class ListItemListFolderBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView addIcon;

  @NonNull
  public final ImageView deleteIcon;

  @NonNull
  public final ImageView editIcon;

  @NonNull
  public final ImageView expandIcon;

  @NonNull
  public final ImageView folderIcon;

  /**
   * Bound from id layout_listItemFolder; being a ConstraintLayout, it is a different view from the
   * LinearLayout root.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final AppCompatTextView nameView;

  /**
   * Typed as a plain View, so any view class at view_listItemFolder_divider satisfies bind.
   */
  @NonNull
  public final View viewListItemFolderDivider;

  public ListItemListFolderBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView addIcon,
      @NonNull ImageView deleteIcon,
      @NonNull ImageView editIcon,
      @NonNull ImageView expandIcon,
      @NonNull ImageView folderIcon,
      @NonNull ConstraintLayout layout,
      @NonNull AppCompatTextView nameView,
      @NonNull View viewListItemFolderDivider) {
    this.rootView = rootView;
    this.addIcon = addIcon;
    this.deleteIcon = deleteIcon;
    this.editIcon = editIcon;
    this.expandIcon = expandIcon;
    this.folderIcon = folderIcon;
    this.layout = layout;
    this.nameView = nameView;
    this.viewListItemFolderDivider = viewListItemFolderDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemListFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the row receives parent's layout parameters. Attaching
    // happens only if attachToParent is true, and then parent cannot be null.
    View root = inflater.inflate(R.layout.list_item_list_folder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemListFolderBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      // Icons are checked in the order add, delete, edit, expand, folder; with edit and folder
      // both missing, the message names imageView_listItemFolder_edit.
      id = R.id.imageView_listItemFolder_add;
      ImageView addIcon = ViewBindings.findChildViewById(rootView, id);
      if (addIcon == null) {
        break missingId;
      }

      id = R.id.imageView_listItemFolder_delete;
      ImageView deleteIcon = ViewBindings.findChildViewById(rootView, id);
      if (deleteIcon == null) {
        break missingId;
      }

      id = R.id.imageView_listItemFolder_edit;
      ImageView editIcon = ViewBindings.findChildViewById(rootView, id);
      if (editIcon == null) {
        break missingId;
      }

      id = R.id.imageView_listItemFolder_expand;
      ImageView expandIcon = ViewBindings.findChildViewById(rootView, id);
      if (expandIcon == null) {
        break missingId;
      }

      id = R.id.imageView_listItemFolder_folder;
      ImageView folderIcon = ViewBindings.findChildViewById(rootView, id);
      if (folderIcon == null) {
        break missingId;
      }

      id = R.id.layout_listItemFolder;
      ConstraintLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.textView_listItemFolder_name;
      AppCompatTextView nameView = ViewBindings.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      id = R.id.view_listItemFolder_divider;
      View viewListItemFolderDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewListItemFolderDivider == null) {
        break missingId;
      }

      // Reached only when all eight views were found; the LinearLayout cast fails if the row root
      // has another type.
      return new ListItemListFolderBinding((LinearLayout) rootView, addIcon,
          deleteIcon, editIcon, expandIcon,
          folderIcon, layout, nameView,
          viewListItemFolderDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
