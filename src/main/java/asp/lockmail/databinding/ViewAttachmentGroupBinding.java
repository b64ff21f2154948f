/*
 * Binds the view_attachment_group layout, a RelativeLayout root holding one Material ChipGroup.
 * inflate builds the tree and passes it to bind, which looks the ChipGroup up by id and throws a
 * NullPointerException naming that id if it is absent.
 */
package asp.lockmail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import asp.lockmail.R;

import com.google.android.material.chip.ChipGroup;

public final class ViewAttachmentGroupBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ChipGroup chipGroupAttachment;

  public ViewAttachmentGroupBinding(@NonNull RelativeLayout rootView,
      @NonNull ChipGroup chipGroupAttachment) {
    this.rootView = rootView;
    this.chipGroupAttachment = chipGroupAttachment;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAttachmentGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added afterwards, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.view_attachment_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAttachmentGroupBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.chipGroup_attachment;
      ChipGroup chipGroupAttachment = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupAttachment == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a RelativeLayout.
      return new ViewAttachmentGroupBinding((RelativeLayout) rootView, chipGroupAttachment);
    }
    // With a single lookup, id here can only be the chipGroup_attachment id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
