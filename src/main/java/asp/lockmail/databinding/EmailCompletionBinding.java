/*
 * Ties the email completion layout to typed references for its ConstraintLayout root, an EditText,
 * a FlexboxLayout and a TextView. Callers either use inflate, which builds the layout and then
 * binds it, or call bind on a view they already have. Both paths end in bind, which finds each
 * child by id and passes it to the constructor. The binding only keeps final references, so it
 * always points at the views found when it was bound.
 */
package asp.lockmail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import asp.lockmail.R;

import com.google.android.flexbox.FlexboxLayout;

public final class EmailCompletionBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final EditText editTextEmailCompletionView;

  @NonNull
  public final FlexboxLayout flexboxLayoutEmailCompletionView;

  @NonNull
  public final TextView textViewEmailCompletionView;

  /**
   * Stores the references without checking them. Bind is the path that looks each one up and
   * refuses to build a binding when any is missing.
   */
  public EmailCompletionBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText editTextEmailCompletionView, @NonNull FlexboxLayout flexboxLayoutEmailCompletionView,
      @NonNull TextView textViewEmailCompletionView) {
    this.rootView = rootView;
    this.editTextEmailCompletionView = editTextEmailCompletionView;
    this.flexboxLayoutEmailCompletionView = flexboxLayoutEmailCompletionView;
    this.textViewEmailCompletionView = textViewEmailCompletionView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmailCompletionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the parent supply layout parameters for
    // root while the add is deferred. When attachToParent is true, parent must not be null,
    // because addView is called on it.
    View root = inflater.inflate(R.layout.view_email_completion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmailCompletionBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Lookups run in a fixed order and stop at the first missing view. For example, if the
    // EditText is found but the flexbox id is absent, id still holds
    // flexboxLayout_emailCompletionView when the block is left. Only that view is named, and the
    // TextView is never searched.
    missingId: {
      id = R.id.editText_emailCompletionView;
      EditText editTextEmailCompletionView = ViewBindings.findChildViewById(rootView, id);
      if (editTextEmailCompletionView == null) {
        break missingId;
      }

      id = R.id.flexboxLayout_emailCompletionView;
      FlexboxLayout flexboxLayoutEmailCompletionView = ViewBindings.findChildViewById(rootView, id);
      if (flexboxLayoutEmailCompletionView == null) {
        break missingId;
      }

      id = R.id.textView_emailCompletionView;
      TextView textViewEmailCompletionView = ViewBindings.findChildViewById(rootView, id);
      if (textViewEmailCompletionView == null) {
        break missingId;
      }

      // The cast assumes the bound view is a ConstraintLayout; any other root type fails here with
      // a ClassCastException.
      return new EmailCompletionBinding((ConstraintLayout) rootView, editTextEmailCompletionView,
          flexboxLayoutEmailCompletionView, textViewEmailCompletionView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
