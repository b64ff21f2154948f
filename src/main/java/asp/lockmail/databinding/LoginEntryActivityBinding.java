/*
 * Wraps the login entry activity layout and keeps typed references to its AppBarLayout, a nested
 * banner layout binding, a Button, a NoNetworkMask and a Toolbar. Activities can inflate it with
 * no parent through the one-argument overload; both inflate paths pass the new root to bind. bind
 * resolves the five children in a fixed order, wraps the banner child in its own binding, and
 * throws with the resource name of the first child that is absent, so a returned instance has
 * every field set.
 */
package asp.lockmail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import asp.lockmail.R;
import asp.lockmail.customs.NoNetworkMask;

import com.google.android.material.appbar.AppBarLayout;

public final class LoginEntryActivityBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final LayoutBannersBinding banners;

  @NonNull
  public final Button hiddenLogButton;

  @NonNull
  public final NoNetworkMask maskContainer;

  @NonNull
  public final Toolbar toolbar;

  public LoginEntryActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull LayoutBannersBinding banners,
      @NonNull Button hiddenLogButton, @NonNull NoNetworkMask maskContainer,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.banners = banners;
    this.hiddenLogButton = hiddenLogButton;
    this.maskContainer = maskContainer;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginEntryActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, leaving the caller to place getRoot(), for
    // example as an activity's content view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginEntryActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only contributes layout params; attaching is left to addView below, which
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_loginentry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginEntryActivityBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      // Five lookups follow in this order; if, for example, both the button and the toolbar are
      // missing, only the button's id is reported.
      id = R.id.appBarLayout_loginEntry;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.banners_loginEntry;
      // The banner include is found as a plain View first, so its absence is reported under this
      // layout's id before LayoutBannersBinding.bind runs.
      View banners = ViewBindings.findChildViewById(rootView, id);
      if (banners == null) {
        break missingId;
      }
      // The banners field keeps this nested binding, not the raw view.
      LayoutBannersBinding bannersBinding = LayoutBannersBinding.bind(banners);

      id = R.id.button_loginEntryActivity_hiddenLog;
      Button hiddenLogButton = ViewBindings.findChildViewById(rootView, id);
      if (hiddenLogButton == null) {
        break missingId;
      }

      id = R.id.maskContainer;
      NoNetworkMask maskContainer = ViewBindings.findChildViewById(rootView, id);
      if (maskContainer == null) {
        break missingId;
      }

      id = R.id.toolbar_loginEntry;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only after every lookup succeeded; a root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new LoginEntryActivityBinding((ConstraintLayout) rootView, appBarLayout, bannersBinding,
          hiddenLogButton, maskContainer, toolbar);
    }
    // The message uses the name of the last id assigned before the break, which is the view that
    // was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
