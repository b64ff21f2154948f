/*
 * Wraps the contact list item layout and keeps references to its ImageView and two TextViews for a
 * caller that fills in one row. inflate creates the row and hands it to bind; callers that already
 * hold the view call bind directly. bind resolves the three children by id in a fixed order and
 * either returns a complete instance or throws, naming the first id it could not find, so callers
 * never receive a partly filled binding.
 */
package asp.lockmail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import asp.lockmail.R;

public final class ContactItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView displayNameView;

  @NonNull
  public final TextView emailView;

  public ContactItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView iconView,
      @NonNull TextView displayNameView, @NonNull TextView emailView) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.displayNameView = displayNameView;
    this.emailView = emailView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params, but attaching happens only through addView below;
    // attachToParent true with a null parent fails on that call.
    View root = inflater.inflate(R.layout.list_item_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactItemBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      // Checks run icon, display name, email, in that order; for example, a row missing both the
      // icon and the email reports only the icon's id.
      id = R.id.imageView_listItemContact_icon;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.textView_listItemContact_displayName;
      TextView displayNameView = ViewBindings.findChildViewById(rootView, id);
      if (displayNameView == null) {
        break missingId;
      }

      id = R.id.textView_listItemContact_email;
      TextView emailView = ViewBindings.findChildViewById(rootView, id);
      if (emailView == null) {
        break missingId;
      }

      // This point is reached only when all three lookups succeeded; the root is cast to
      // ConstraintLayout, so a layout with a different root type throws ClassCastException.
      return new ContactItemBinding((ConstraintLayout) rootView, iconView, displayNameView,
          emailView);
    }
    // The id still holds the last value assigned before the break, which is the view that was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
