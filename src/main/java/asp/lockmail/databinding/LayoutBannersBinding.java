/*
 * Binds the banners layout, a linear layout root holding one text view for the debug-mode banner.
 * It offers only bind and no inflate method, so the caller must inflate the layout elsewhere and
 * pass in its root.
 */
package asp.lockmail.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import asp.lockmail.R;

public final class LayoutBannersBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView debugModeTextView;

  public LayoutBannersBinding(@NonNull LinearLayout rootView,
      @NonNull TextView debugModeTextView) {
    this.rootView = rootView;
    this.debugModeTextView = debugModeTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBannersBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.textView_layoutBanners_debugMode;
      TextView debugModeTextView = ViewBindings.findChildViewById(rootView, id);
      if (debugModeTextView == null) {
        break missingId;
      }

      // The cast runs only after the lookup succeeds, so a root that is not a LinearLayout fails
      // here with ClassCastException, not with the NullPointerException below.
      return new LayoutBannersBinding((LinearLayout) rootView, debugModeTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
