/*
 * Binds a menu row under a RelativeLayout root: an arrow image, an icon, two ConstraintLayouts for
 * the row body and a toggle container, a badge text view and a name text view. inflate builds the
 * row from R.layout.list_item_menu_item and passes it to bind. bind finds each of the six children
 * in order and either constructs the binding or throws with the first missing id's resource name.
 */
package asp.lockmail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import asp.lockmail.R;

public final class ListItemMenuItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView imageViewListItemMenuItemArrow;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final ConstraintLayout layoutListItemMenuItem;

  /**
   * Bound from layout_listItemMenuItem_toggleContainer. bind requires it like every other field,
   * so every row built from this layout must contain this container.
   */
  @NonNull
  public final ConstraintLayout toggleContainer;

  /**
   * badgeView and nameView map to textView_listItemMenuItem_badge and
   * textView_listItemMenuItem_name; the short field names do not match the ids.
   */
  @NonNull
  public final TextView badgeView;

  @NonNull
  public final TextView nameView;

  public ListItemMenuItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageViewListItemMenuItemArrow,
      @NonNull ImageView iconView,
      @NonNull ConstraintLayout layoutListItemMenuItem,
      @NonNull ConstraintLayout toggleContainer,
      @NonNull TextView badgeView, @NonNull TextView nameView) {
    this.rootView = rootView;
    this.imageViewListItemMenuItemArrow = imageViewListItemMenuItemArrow;
    this.iconView = iconView;
    this.layoutListItemMenuItem = layoutListItemMenuItem;
    this.toggleContainer = toggleContainer;
    this.badgeView = badgeView;
    this.nameView = nameView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps parent's layout parameters. addView runs
    // only when attachToParent is true, so parent must then be non-null.
    View root = inflater.inflate(R.layout.list_item_menu_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemMenuItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // A null from any lookup breaks out with id naming that view, and the later lookups are
    // skipped.
    missingId: {
      id = R.id.imageView_listItemMenuItem_arrow;
      ImageView imageViewListItemMenuItemArrow = ViewBindings.findChildViewById(rootView, id);
      if (imageViewListItemMenuItemArrow == null) {
        break missingId;
      }

      id = R.id.imageView_listItemMenuItem_icon;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.layout_listItemMenuItem;
      ConstraintLayout layoutListItemMenuItem = ViewBindings.findChildViewById(rootView, id);
      if (layoutListItemMenuItem == null) {
        break missingId;
      }

      id = R.id.layout_listItemMenuItem_toggleContainer;
      ConstraintLayout toggleContainer = ViewBindings.findChildViewById(rootView, id);
      if (toggleContainer == null) {
        break missingId;
      }

      id = R.id.textView_listItemMenuItem_badge;
      TextView badgeView = ViewBindings.findChildViewById(rootView, id);
      if (badgeView == null) {
        break missingId;
      }

      id = R.id.textView_listItemMenuItem_name;
      TextView nameView = ViewBindings.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      // All six views are non-null here; the cast requires the root to be a RelativeLayout.
      return new ListItemMenuItemBinding((RelativeLayout) rootView, imageViewListItemMenuItemArrow,
          iconView, layoutListItemMenuItem,
          toggleContainer, badgeView,
          nameView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
