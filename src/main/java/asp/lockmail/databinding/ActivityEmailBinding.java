/*
 * Binds the email activity's layout in one pass: bind finds six required descendants of the root,
 * one of them an included layout that is bound in turn as an EmailBinding, and fails on the first
 * that is missing. The one-argument inflate gives a detached root, the three-argument form can
 * attach it. Fields are final and set once in the constructor, so a binding always refers to the
 * views of the root it was made from.
 */
package asp.lockmail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.navigation.NavigationView;

import ralvetro.ui.elements.progress.InteractionBlockView;

import asp.lockmail.R;
import asp.lockmail.customs.NoNetworkMask;

/**
 * Binds the views of R.layout.activity_email: the drawer with the mail content (toolbar, progress
 * and the navigation host of nav_graph_email) and the folder tree, the no-network mask and the
 * interaction block.
 */
public final class ActivityEmailBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final InteractionBlockView interactionBlockViewEmailActivity;

  @NonNull
  public final EmailBinding layoutEmailContentEmail;

  @NonNull
  public final NoNetworkMask maskContainer;

  @NonNull
  public final NavigationView navigationView;

  @NonNull
  public final FrameLayout treeContainer;

  public ActivityEmailBinding(@NonNull ConstraintLayout rootView,
      @NonNull DrawerLayout drawerLayout,
      @NonNull InteractionBlockView interactionBlockViewEmailActivity,
      @NonNull EmailBinding layoutEmailContentEmail, @NonNull NoNetworkMask maskContainer,
      @NonNull NavigationView navigationView, @NonNull FrameLayout treeContainer) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.interactionBlockViewEmailActivity = interactionBlockViewEmailActivity;
    this.layoutEmailContentEmail = layoutEmailContentEmail;
    this.maskContainer = maskContainer;
    this.navigationView = navigationView;
    this.treeContainer = treeContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEmailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is returned unattached and without a container's layout params, left
    // for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_email, parent, false);
    if (attachToParent) {
      // Attaching needs a non-null parent; inflate(inflater) always passes false, so it never gets
      // here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEmailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // ViewBindings.findChildViewById searches below the root, not the root itself, so every id
      // here must belong to a descendant.
      id = R.id.drawerLayout_email;
      DrawerLayout drawerLayout = ViewBindings.findChildViewById(rootView, id);
      if (drawerLayout == null) {
        break missingId;
      }

      id = R.id.interactionBlockView_emailActivity;
      InteractionBlockView interactionBlockViewEmailActivity = ViewBindings.findChildViewById(rootView, id);
      if (interactionBlockViewEmailActivity == null) {
        break missingId;
      }

      // The included layout is first found as a plain View, so a missing include is reported under
      // its own id.
      id = R.id.layoutEmailContent_email;
      View layoutEmailContentEmail = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmailContentEmail == null) {
        break missingId;
      }
      // EmailBinding.bind checks the included layout's own children and throws its own exception
      // if one is missing, before the remaining ids here are looked up.
      EmailBinding layoutEmailContentEmailBinding = EmailBinding.bind(layoutEmailContentEmail);

      id = R.id.maskContainer;
      NoNetworkMask maskContainer = ViewBindings.findChildViewById(rootView, id);
      if (maskContainer == null) {
        break missingId;
      }

      id = R.id.navigationView_email;
      NavigationView navigationView = ViewBindings.findChildViewById(rootView, id);
      if (navigationView == null) {
        break missingId;
      }

      id = R.id.treeContainer_email;
      FrameLayout treeContainer = ViewBindings.findChildViewById(rootView, id);
      if (treeContainer == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after every lookup has succeeded.
      return new ActivityEmailBinding((ConstraintLayout) rootView, drawerLayout,
          interactionBlockViewEmailActivity, layoutEmailContentEmailBinding, maskContainer,
          navigationView, treeContainer);
    }
    // id still holds the last id tried, which is the one whose lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
