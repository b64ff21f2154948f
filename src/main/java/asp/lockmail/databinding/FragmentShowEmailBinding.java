/*
 * Collects the twenty-one child views of the show-email screen under a CoordinatorLayout root.
 * These cover the header and subject rows with their separators, the sender, receiver and cc rows,
 * a certificate image, date and time text, an attachment group, a progress bar and a WebView.
 * inflate builds the tree and passes it to bind. bind looks up every child in alphabetical order
 * of its id and either returns a binding with all twenty-one set or throws with the name of the
 * first id not found. The constructor stores its arguments unchanged, and the public final fields
 * are then shared read-only with every holder of the binding.
 */
package asp.lockmail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import asp.lockmail.R;
import asp.lockmail.customs.AttachmentGroup;

public final class FragmentShowEmailBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  /**
   * Only the container view is held here; the cc label and value text views are separate fields
   * found by their own ids.
   */
  @NonNull
  public final ConstraintLayout ccContainer;

  @NonNull
  public final ImageView certImage;

  @NonNull
  public final TextView ccLabel;

  @NonNull
  public final TextView ccValue;

  @NonNull
  public final AttachmentGroup attachmentGroup;

  /**
   * bind only finds this WebView and does not configure it, so any settings or loaded content come
   * from callers.
   */
  @NonNull
  public final WebView webViewShowEmailContent;

  @NonNull
  public final ConstraintLayout receiverLayout;

  @NonNull
  public final ConstraintLayout senderLayout;

  @NonNull
  public final TextView extendedDate;

  /**
   * Held as a ConstraintLayout despite its textView prefix. The view with id
   * textView_showEmail_extended_date_layout must be a ConstraintLayout, or the assignment in bind
   * throws a ClassCastException.
   */
  @NonNull
  public final ConstraintLayout textViewShowEmailExtendedDateLayout;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final RelativeLayout headerSeparator;

  @NonNull
  public final LinearLayout subjectLayout;

  @NonNull
  public final TextView receiverLabel;

  @NonNull
  public final TextView receiverValue;

  @NonNull
  public final TextView senderLabel;

  @NonNull
  public final TextView senderValue;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView subjectText;

  @NonNull
  public final RelativeLayout subjectSeparator;

  @NonNull
  public final TextView textViewShowEmailTime;

  /**
   * The parameters follow bind's lookup order, not the order in which the fields are declared.
   * Several runs share a type, such as the six TextViews from receiverLabel to
   * textViewShowEmailTime. A swapped argument in such a run still compiles and silently binds the
   * wrong view.
   */
  public FragmentShowEmailBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ConstraintLayout ccContainer, @NonNull ImageView certImage,
      @NonNull ConstraintLayout receiverLayout, @NonNull ConstraintLayout senderLayout,
      @NonNull LinearLayout headerLayout, @NonNull LinearLayout subjectLayout,
      @NonNull ProgressBar progressBar, @NonNull RelativeLayout headerSeparator,
      @NonNull RelativeLayout subjectSeparator, @NonNull AttachmentGroup attachmentGroup,
      @NonNull TextView ccLabel, @NonNull TextView ccValue, @NonNull TextView extendedDate,
      @NonNull ConstraintLayout textViewShowEmailExtendedDateLayout, @NonNull TextView receiverLabel,
      @NonNull TextView receiverValue, @NonNull TextView senderLabel, @NonNull TextView senderValue,
      @NonNull TextView subjectText, @NonNull TextView textViewShowEmailTime, @NonNull WebView webViewShowEmailContent) {
    this.rootView = rootView;
    this.ccContainer = ccContainer;
    this.certImage = certImage;
    this.receiverLayout = receiverLayout;
    this.senderLayout = senderLayout;
    this.headerLayout = headerLayout;
    this.subjectLayout = subjectLayout;
    this.progressBar = progressBar;
    this.headerSeparator = headerSeparator;
    this.subjectSeparator = subjectSeparator;
    this.attachmentGroup = attachmentGroup;
    this.ccLabel = ccLabel;
    this.ccValue = ccValue;
    this.extendedDate = extendedDate;
    this.textViewShowEmailExtendedDateLayout = textViewShowEmailExtendedDateLayout;
    this.receiverLabel = receiverLabel;
    this.receiverValue = receiverValue;
    this.senderLabel = senderLabel;
    this.senderValue = senderValue;
    this.subjectText = subjectText;
    this.textViewShowEmailTime = textViewShowEmailTime;
    this.webViewShowEmailContent = webViewShowEmailContent;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShowEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false lets the parent supply layout params while the addView
    // below decides whether the view is actually attached.
    View root = inflater.inflate(R.layout.fragment_show_email, parent, false);
    // When this is true, parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShowEmailBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so at a break id names the failing view. If only the WebView were
    // absent, all twenty earlier lookups succeed, id ends as R.id.webView_showEmail_content, and
    // the throw reports that name.
    missingId: {
      id = R.id.constraintLayout_showEmail_ccContainer;
      ConstraintLayout ccContainer = ViewBindings.findChildViewById(rootView, id);
      if (ccContainer == null) {
        break missingId;
      }

      id = R.id.imageView_showEmail_cert;
      ImageView certImage = ViewBindings.findChildViewById(rootView, id);
      if (certImage == null) {
        break missingId;
      }

      // The receiver and sender rows are ConstraintLayouts, while the header and subject rows
      // below are LinearLayouts and the two separators are RelativeLayouts. Each cast must match
      // the view in the layout.
      id = R.id.layout_showEmail_receiver;
      ConstraintLayout receiverLayout = ViewBindings.findChildViewById(rootView, id);
      if (receiverLayout == null) {
        break missingId;
      }

      id = R.id.layout_showEmail_sender;
      ConstraintLayout senderLayout = ViewBindings.findChildViewById(rootView, id);
      if (senderLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout_showEmail_header;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout_showEmail_subject;
      LinearLayout subjectLayout = ViewBindings.findChildViewById(rootView, id);
      if (subjectLayout == null) {
        break missingId;
      }

      id = R.id.progress_showEmail;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.relativeLayout_showEmail_headerSeparator;
      RelativeLayout headerSeparator = ViewBindings.findChildViewById(rootView, id);
      if (headerSeparator == null) {
        break missingId;
      }

      id = R.id.relativeLayout_showEmail_subjectSeparator;
      RelativeLayout subjectSeparator = ViewBindings.findChildViewById(rootView, id);
      if (subjectSeparator == null) {
        break missingId;
      }

      id = R.id.showEmail_attachmentGroup;
      AttachmentGroup attachmentGroup = ViewBindings.findChildViewById(rootView, id);
      if (attachmentGroup == null) {
        break missingId;
      }

      id = R.id.textView_showEmail_cc;
      TextView ccLabel = ViewBindings.findChildViewById(rootView, id);
      if (ccLabel == null) {
        break missingId;
      }

      id = R.id.textView_showEmail_ccValue;
      TextView ccValue = ViewBindings.findChildViewById(rootView, id);
      if (ccValue == null) {
        break missingId;
      }

      // The extended date text and its surrounding layout have distinct ids and are checked
      // separately, text first.
      id = R.id.textView_showEmail_extended_date;
      TextView extendedDate = ViewBindings.findChildViewById(rootView, id);
      if (extendedDate == null) {
        break missingId;
      }

      id = R.id.textView_showEmail_extended_date_layout;
      ConstraintLayout textViewShowEmailExtendedDateLayout = ViewBindings.findChildViewById(rootView, id);
      if (textViewShowEmailExtendedDateLayout == null) {
        break missingId;
      }

      id = R.id.textView_showEmail_receiver;
      TextView receiverLabel = ViewBindings.findChildViewById(rootView, id);
      if (receiverLabel == null) {
        break missingId;
      }

      id = R.id.textView_showEmail_receiverValue;
      TextView receiverValue = ViewBindings.findChildViewById(rootView, id);
      if (receiverValue == null) {
        break missingId;
      }

      id = R.id.textView_showEmail_sender;
      TextView senderLabel = ViewBindings.findChildViewById(rootView, id);
      if (senderLabel == null) {
        break missingId;
      }

      id = R.id.textView_showEmail_senderValue;
      TextView senderValue = ViewBindings.findChildViewById(rootView, id);
      if (senderValue == null) {
        break missingId;
      }

      id = R.id.textView_showEmail_subject;
      TextView subjectText = ViewBindings.findChildViewById(rootView, id);
      if (subjectText == null) {
        break missingId;
      }

      id = R.id.textView_showEmail_time;
      TextView textViewShowEmailTime = ViewBindings.findChildViewById(rootView, id);
      if (textViewShowEmailTime == null) {
        break missingId;
      }

      id = R.id.webView_showEmail_content;
      WebView webViewShowEmailContent = ViewBindings.findChildViewById(rootView, id);
      if (webViewShowEmailContent == null) {
        break missingId;
      }

      // This argument list must line up one for one with the constructor's parameters. The root
      // must be a CoordinatorLayout for the cast.
      return new FragmentShowEmailBinding((CoordinatorLayout) rootView, ccContainer, certImage,
          receiverLayout, senderLayout, headerLayout, subjectLayout, progressBar, headerSeparator,
          subjectSeparator, attachmentGroup, ccLabel, ccValue, extendedDate, textViewShowEmailExtendedDateLayout,
          receiverLabel, receiverValue, senderLabel, senderValue, subjectText, textViewShowEmailTime,
          webViewShowEmailContent);
    }
    // Reached only through a break. It resolves the stored id through the root's resources into
    // its package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
