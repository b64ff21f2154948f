/*
 * Wraps the email list row layout and keeps typed references to its four ImageViews, ProgressBar
 * and three TextViews, so code that fills a row reaches each one directly. inflate creates the row
 * and passes it to bind, which casts the root and then resolves the eight children by id in a
 * fixed order. If any child is absent, bind stops at the first missing one and throws with that
 * id's resource name; otherwise it returns an instance in which every field is set. The root is
 * stored twice, once as rootView and once as contentView.
 */
package asp.lockmail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import asp.lockmail.R;

public final class EmailItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  /**
   * bind assigns this from the same cast as rootView, so in a bound instance it is the same
   * LinearLayoutCompat object as the root, not a separate child.
   */
  @NonNull
  public final LinearLayoutCompat contentView;

  @NonNull
  public final ImageView answeredIndicator;

  @NonNull
  public final ImageView attachmentIndicator;

  @NonNull
  public final ImageView forwardedIndicator;

  @NonNull
  public final ImageView unreadIndicator;

  @NonNull
  public final ProgressBar progressBarEmailItem;

  @NonNull
  public final TextView contactNameView;

  @NonNull
  public final TextView subjectView;

  @NonNull
  public final TextView timeView;

  /**
   * Stores each argument as given; only bind guarantees that contentView and rootView are the same
   * object.
   */
  public EmailItemBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LinearLayoutCompat contentView, @NonNull ImageView answeredIndicator,
      @NonNull ImageView attachmentIndicator, @NonNull ImageView forwardedIndicator,
      @NonNull ImageView unreadIndicator, @NonNull ProgressBar progressBarEmailItem,
      @NonNull TextView contactNameView, @NonNull TextView subjectView,
      @NonNull TextView timeView) {
    this.rootView = rootView;
    this.contentView = contentView;
    this.answeredIndicator = answeredIndicator;
    this.attachmentIndicator = attachmentIndicator;
    this.forwardedIndicator = forwardedIndicator;
    this.unreadIndicator = unreadIndicator;
    this.progressBarEmailItem = progressBarEmailItem;
    this.contactNameView = contactNameView;
    this.subjectView = subjectView;
    this.timeView = timeView;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static EmailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent for its layout params but never attached by the inflater itself; the
    // addView below does that, and it requires a non-null parent.
    View root = inflater.inflate(R.layout.list_item_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmailItemBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      // The root is cast before any child lookup, so a root that is not a LinearLayoutCompat
      // throws ClassCastException before a missing child could be reported.
      final LinearLayoutCompat contentView = (LinearLayoutCompat) rootView;

      // The eight lookups run in declaration order and stop at the first gap; for example, if both
      // the subject and time views are missing, the exception names only the subject's id.
      id = R.id.imageView_emailItem_answeredIndicator;
      ImageView answeredIndicator = ViewBindings.findChildViewById(rootView, id);
      if (answeredIndicator == null) {
        break missingId;
      }

      id = R.id.imageView_emailItem_attachmentIndicator;
      ImageView attachmentIndicator = ViewBindings.findChildViewById(rootView, id);
      if (attachmentIndicator == null) {
        break missingId;
      }

      id = R.id.imageView_emailItem_forwardedIndicator;
      ImageView forwardedIndicator = ViewBindings.findChildViewById(rootView, id);
      if (forwardedIndicator == null) {
        break missingId;
      }

      id = R.id.imageView_emailItem_unreadIndicator;
      ImageView unreadIndicator = ViewBindings.findChildViewById(rootView, id);
      if (unreadIndicator == null) {
        break missingId;
      }

      id = R.id.progressBar_emailItem;
      ProgressBar progressBarEmailItem = ViewBindings.findChildViewById(rootView, id);
      if (progressBarEmailItem == null) {
        break missingId;
      }

      id = R.id.textView_emailItem_contactName;
      TextView contactNameView = ViewBindings.findChildViewById(rootView, id);
      if (contactNameView == null) {
        break missingId;
      }

      id = R.id.textView_emailItem_subject;
      TextView subjectView = ViewBindings.findChildViewById(rootView, id);
      if (subjectView == null) {
        break missingId;
      }

      id = R.id.textView_emailItem_time;
      TextView timeView = ViewBindings.findChildViewById(rootView, id);
      if (timeView == null) {
        break missingId;
      }

      // The same cast root is passed both as rootView and as contentView.
      return new EmailItemBinding((LinearLayoutCompat) rootView, contentView, answeredIndicator,
          attachmentIndicator, forwardedIndicator, unreadIndicator, progressBarEmailItem, contactNameView,
          subjectView, timeView);
    }
    // id holds whichever lookup broke out last, which is the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
