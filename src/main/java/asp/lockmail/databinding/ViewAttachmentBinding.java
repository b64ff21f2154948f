/*
 * Binds the view_attachment layout: a RelativeLayout with a remove ImageView, a details
 * LinearLayout, a button container, and filename and file-size TextViews. inflate creates the tree
 * and passes it to bind, which resolves each child by id and returns the binding or throws naming
 * the first absent id.
 */
package asp.lockmail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import asp.lockmail.R;

public final class ViewAttachmentBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout buttonContainer;

  @NonNull
  public final LinearLayout detailsLayout;

  @NonNull
  public final TextView textViewAttachmentViewFileSize;

  @NonNull
  public final TextView filenameText;

  @NonNull
  public final ImageView removeImage;

  /**
   * Same instance as rootView; bind assigns it from the root cast rather than from a lookup.
   */
  @NonNull
  public final RelativeLayout containerView;

  /**
   * Assigns without checks. Three RelativeLayout and two TextView parameters share types, so their
   * order must match the call in bind or fields would silently hold the wrong views.
   */
  public ViewAttachmentBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView removeImage, @NonNull LinearLayout detailsLayout,
      @NonNull RelativeLayout containerView, @NonNull RelativeLayout buttonContainer,
      @NonNull TextView textViewAttachmentViewFileSize, @NonNull TextView filenameText) {
    this.rootView = rootView;
    this.buttonContainer = buttonContainer;
    this.detailsLayout = detailsLayout;
    this.textViewAttachmentViewFileSize = textViewAttachmentViewFileSize;
    this.filenameText = filenameText;
    this.removeImage = removeImage;
    this.containerView = containerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand, so true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.view_attachment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAttachmentBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id, which is reported below.
    int id;
    // Each id is stored before its lookup, so a null result breaks out with id naming the missing
    // view. Only the first absence in this order is reported.
    missingId: {
      id = R.id.imageView_attachmentView_remove;
      ImageView removeImage = ViewBindings.findChildViewById(rootView, id);
      if (removeImage == null) {
        break missingId;
      }

      id = R.id.linearLayout_attachmentView_details;
      LinearLayout detailsLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailsLayout == null) {
        break missingId;
      }

      // The root is reused directly. The cast runs before the remaining lookups, so a root that is
      // not a RelativeLayout throws ClassCastException before any later missing child is reported.
      RelativeLayout containerView = (RelativeLayout) rootView;

      id = R.id.relativeLayout_attachmentView_buttonContainer;
      RelativeLayout buttonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = R.id.textView_attachmentView_fileSize;
      TextView textViewAttachmentViewFileSize = ViewBindings.findChildViewById(rootView, id);
      if (textViewAttachmentViewFileSize == null) {
        break missingId;
      }

      id = R.id.textView_attachmentView_filename;
      TextView filenameText = ViewBindings.findChildViewById(rootView, id);
      if (filenameText == null) {
        break missingId;
      }

      return new ViewAttachmentBinding((RelativeLayout) rootView, removeImage, detailsLayout,
          containerView, buttonContainer, textViewAttachmentViewFileSize, filenameText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
