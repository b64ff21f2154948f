/*
 * Wraps the preferences fragment layout, keeping its CoordinatorLayout root and a single
 * RecyclerView. The three-argument inflate creates the layout and passes it to bind, which either
 * finds the list by id and returns the binding or throws naming the missing id.
 */
package asp.lockmail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import asp.lockmail.R;

public final class PreferencesFragmentBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  public PreferencesFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreferencesFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout params; attachToParent true calls addView on it,
    // so it must then be non-null.
    View root = inflater.inflate(R.layout.fragment_preferences, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreferencesFragmentBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      // The list is the only required child, so it is the only id that can appear in the
      // exception.
      id = R.id.recyclerView_preferences;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast requires the root to be a CoordinatorLayout; any other root type throws
      // ClassCastException.
      return new PreferencesFragmentBinding((CoordinatorLayout) rootView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
