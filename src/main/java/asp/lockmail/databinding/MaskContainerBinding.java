/*
 * Binds the mask container layout, whose only bound view is its RelativeLayout root. Bind does no
 * id lookups and just checks for null and casts. As a result, container and rootView refer to the
 * same view.
 */
package asp.lockmail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import asp.lockmail.R;

public final class MaskContainerBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout container;

  public MaskContainerBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout container) {
    this.rootView = rootView;
    this.container = container;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaskContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; it is added to below, which needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_mask_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaskContainerBinding bind(@NonNull View rootView) {
    // With no child lookups, this null check is the only guard, and it names the parameter rather
    // than a resource id.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root view is itself the container.
    RelativeLayout container = (RelativeLayout) rootView;

    // Both constructor arguments are the same object, so a change made through container is a
    // change to the root.
    return new MaskContainerBinding((RelativeLayout) rootView, container);
  }
}
