/*
 * Binds the small menu badge layout, a relative layout root with a single text view for the badge,
 * either by inflating the layout or by wrapping an existing root. Both paths end in bind, which
 * requires the badge text view and throws with its resource name if it is absent.
 */
package asp.lockmail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import asp.lockmail.R;

public final class MenuBadgeViewBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView badgeTextView;

  public MenuBadgeViewBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView badgeTextView) {
    this.rootView = rootView;
    this.badgeTextView = badgeTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuBadgeViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_menu_badge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuBadgeViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // findChildViewById searches below the root, not the root itself, so the text view may sit
      // at any depth under the root but can never be the root view.
      id = R.id.textView_menuBadgeView;
      TextView badgeTextView = ViewBindings.findChildViewById(rootView, id);
      if (badgeTextView == null) {
        break missingId;
      }

      return new MenuBadgeViewBinding((RelativeLayout) rootView, badgeTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
