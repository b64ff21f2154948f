/*
 * Binds the R.layout.list_item_mydetails row: a RelativeLayout root holding a name label and a
 * value label. inflate creates the row and calls bind, which requires both labels and throws a
 * NullPointerException naming the first one it can't find.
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

public final class ListItemMyDetailsBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView valueText;

  public ListItemMyDetailsBinding(@NonNull RelativeLayout root, @NonNull TextView nameText,
      @NonNull TextView valueText) {
    this.root = root;
    this.nameText = nameText;
    this.valueText = valueText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ListItemMyDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is inflated detached and added only when attachToParent is true, so a null parent is
    // allowed only when that flag is false.
    View root = inflater.inflate(R.layout.list_item_mydetails, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemMyDetailsBinding bind(@NonNull View rootView) {
    int id;
    // Looks up the name label first, then the value label. The id is stored before each search, so
    // if both are missing, the message names textView_listItemMyDetails_name.
    missingId: {
      id = R.id.textView_listItemMyDetails_name;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.textView_listItemMyDetails_value;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      // Both labels are TextView, so their positional order matters. The cast requires the root to
      // be a RelativeLayout.
      return new ListItemMyDetailsBinding((RelativeLayout) rootView, nameText, valueText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
