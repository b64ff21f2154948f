/*
 * Binds the landing layout: a ConstraintLayout root with a recover-account LockableButton, a
 * sign-in LockableButton and a ContentView. Inflate builds the layout and passes it to bind. Bind
 * resolves the three ids in order and only constructs the binding when all are present. Otherwise
 * it throws a NullPointerException carrying the resource name of the first one missing.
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

import ralvetro.ui.elements.contentview.ContentView;

import asp.lockmail.R;
import asp.lockmail.customs.LockableButton;

public final class LandingBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LockableButton recoverAccountButton;

  @NonNull
  public final LockableButton signInButton;

  @NonNull
  public final ContentView contentView;

  public LandingBinding(@NonNull ConstraintLayout rootView,
      @NonNull LockableButton recoverAccountButton, @NonNull LockableButton signInButton,
      @NonNull ContentView contentView) {
    this.rootView = rootView;
    this.recoverAccountButton = recoverAccountButton;
    this.signInButton = signInButton;
    this.contentView = contentView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LandingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout parameters; it is added to explicitly below, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_landing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LandingBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Lookups stop at the first null. If the recover-account button is missing, the message names
    // button_landing_recoverAccount even when the sign-in button and content view would also be
    // missing.
    missingId: {
      id = R.id.button_landing_recoverAccount;
      LockableButton recoverAccountButton = ViewBindings.findChildViewById(rootView, id);
      if (recoverAccountButton == null) {
        break missingId;
      }

      id = R.id.button_landing_signIn;
      LockableButton signInButton = ViewBindings.findChildViewById(rootView, id);
      if (signInButton == null) {
        break missingId;
      }

      id = R.id.contentView_landing;
      ContentView contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast; the two buttons and the content view
      // are children found under it.
      return new LandingBinding((ConstraintLayout) rootView, recoverAccountButton, signInButton,
          contentView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
