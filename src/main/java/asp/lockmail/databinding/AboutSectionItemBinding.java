/*
 * Wraps the about-section list item layout and keeps direct references to its RecyclerView and
 * title TextView, so callers look each child up only once. inflate creates the layout and passes
 * it to bind; callers that already hold the view call bind directly. bind finds each child by id
 * and builds the instance, or throws with the resource name of the first child it cannot find.
 */
package asp.lockmail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import asp.lockmail.R;

public final class AboutSectionItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView textViewListItemAboutSectionTitle;

  public AboutSectionItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull TextView textViewListItemAboutSectionTitle) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.textViewListItemAboutSectionTitle = textViewListItemAboutSectionTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AboutSectionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params suited to it, while attaching is left
    // to the addView below; with attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.list_item_about_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AboutSectionItemBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      // Lookups run in this order, so if both children are missing, only the RecyclerView's id
      // appears in the exception.
      id = R.id.recyclerView_listItemAboutLines;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.textView_listItemAboutSection_title;
      TextView textViewListItemAboutSectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewListItemAboutSectionTitle == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; a root of any other type throws
      // ClassCastException here instead of the missing-view exception.
      return new AboutSectionItemBinding((ConstraintLayout) rootView, recyclerView, textViewListItemAboutSectionTitle);
    }
    // getResourceName turns the numeric id into its full package:type/name form, so the message
    // names the view instead of showing a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
