/*
 * Wraps the entry activity layout, keeping its ConstraintLayout root and one NoNetworkMask child.
 * inflate, with or without a parent, creates the layout and passes it to bind, which either finds
 * the mask by id and returns the binding or throws with that id's resource name.
 */
package asp.lockmail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import asp.lockmail.R;
import asp.lockmail.customs.NoNetworkMask;

public final class EntryActivityBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final NoNetworkMask noNetworkMask;

  public EntryActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull NoNetworkMask noNetworkMask) {
    this.rootView = rootView;
    this.noNetworkMask = noNetworkMask;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EntryActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the caller must place getRoot() itself, for example as an
    // activity's content view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EntryActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attachToParent true requires it to be non-null for
    // the addView below.
    View root = inflater.inflate(R.layout.activity_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EntryActivityBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      // The field is named noNetworkMask, but the view it holds is found under the maskContainer
      // id.
      id = R.id.maskContainer;
      NoNetworkMask noNetworkMask = ViewBindings.findChildViewById(rootView, id);
      if (noNetworkMask == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new EntryActivityBinding((ConstraintLayout) rootView, noNetworkMask);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
