/*
 * Binds the activity_settings layout: an app bar with its toolbar, a container, a NoNetworkMask
 * view, and an included banners layout that gets its own LayoutBannersBinding. The one-argument
 * inflate fits a view created without a parent; both inflate forms end in bind. bind looks up the
 * children and nests the banner binding before building this one.
 */
package asp.lockmail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import asp.lockmail.R;
import asp.lockmail.customs.NoNetworkMask;

import com.google.android.material.appbar.AppBarLayout;

public final class SettingsActivityBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * Holds a nested binding, not a view, so callers reach the banner views through it rather than
   * through rootView.
   */
  @NonNull
  public final LayoutBannersBinding banners;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final NoNetworkMask maskContainer;

  @NonNull
  public final Toolbar toolbar;

  public SettingsActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull LayoutBannersBinding banners,
      @NonNull ConstraintLayout container, @NonNull NoNetworkMask maskContainer,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.banners = banners;
    this.container = container;
    this.maskContainer = maskContainer;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and false, the root is created without parent layout parameters and is
    // not attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.appBarLayout_settings;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.banners_settingsActivity;
      // The banners child is fetched as a plain View because only its id is needed here; it is
      // then handed to LayoutBannersBinding.bind.
      View banners = ViewBindings.findChildViewById(rootView, id);
      if (banners == null) {
        break missingId;
      }
      // This nested bind runs before the container, mask and toolbar are checked. Any exception it
      // throws therefore surfaces first, even when later children are also absent.
      LayoutBannersBinding bindingBanners = LayoutBannersBinding.bind(banners);

      id = R.id.constraintLayout_settingsActivity_container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.maskContainer;
      NoNetworkMask maskContainer = ViewBindings.findChildViewById(rootView, id);
      if (maskContainer == null) {
        break missingId;
      }

      id = R.id.toolbar_settings;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The nested binding, not the raw banners view, is stored, so the constructor takes a
      // LayoutBannersBinding in that position.
      return new SettingsActivityBinding((ConstraintLayout) rootView, appBarLayout, bindingBanners,
          container, maskContainer, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
