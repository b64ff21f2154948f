/*
 * Binds the fragment_create_email layout: to and cc completion views with their suggestion lists,
 * a subject row, a CKEditorView, an attachment group, a progress bar and separator views. inflate
 * creates the tree and passes it to bind. bind resolves every required child by id in a fixed
 * order and throws a NullPointerException naming the first one that is absent. The root
 * ConstraintLayout is exposed twice, as rootView and as contentLayout.
 */
package asp.lockmail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import asp.lockmail.R;
import asp.lockmail.customs.AttachmentGroup;
import asp.lockmail.customs.EmailCompletionView;
import asp.lockmail.customs.ckeditor.CKEditorView;

public final class CreateEmailBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final EmailCompletionView ccCompletionView;

  @NonNull
  public final View ccSeparator;

  @NonNull
  public final RecyclerView ccSuggestions;

  @NonNull
  public final CKEditorView editor;

  @NonNull
  public final RelativeLayout subjectLayout;

  @NonNull
  public final TextView subjectLabel;

  @NonNull
  public final EditText subjectField;

  @NonNull
  public final EmailCompletionView toCompletionView;

  @NonNull
  public final View toSeparator;

  @NonNull
  public final RecyclerView toSuggestions;

  @NonNull
  public final View subjectSeparator;

  /**
   * Same object as rootView: bind fills it with the root cast to ConstraintLayout rather than by
   * an id lookup.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final AttachmentGroup attachmentGroup;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Assigns every argument as given without checking it. Several parameters share a type (two
   * EmailCompletionViews, two RecyclerViews, three plain Views, two ConstraintLayouts), so their
   * positional order must match the call in bind or views would be silently swapped.
   */
  public CreateEmailBinding(@NonNull ConstraintLayout rootView,
      @NonNull CKEditorView editor, @NonNull EmailCompletionView ccCompletionView,
      @NonNull EmailCompletionView toCompletionView, @NonNull ConstraintLayout contentLayout,
      @NonNull AttachmentGroup attachmentGroup, @NonNull EditText subjectField,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView ccSuggestions,
      @NonNull RecyclerView toSuggestions, @NonNull RelativeLayout subjectLayout,
      @NonNull TextView subjectLabel, @NonNull View ccSeparator,
      @NonNull View subjectSeparator, @NonNull View toSeparator) {
    this.rootView = rootView;
    this.editor = editor;
    this.ccCompletionView = ccCompletionView;
    this.toCompletionView = toCompletionView;
    this.contentLayout = contentLayout;
    this.attachmentGroup = attachmentGroup;
    this.subjectField = subjectField;
    this.progressBar = progressBar;
    this.ccSuggestions = ccSuggestions;
    this.toSuggestions = toSuggestions;
    this.subjectLayout = subjectLayout;
    this.subjectLabel = subjectLabel;
    this.ccSeparator = ccSeparator;
    this.subjectSeparator = subjectSeparator;
    this.toSeparator = toSeparator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreateEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the root afterwards, so a true attachToParent needs a
    // non-null parent or addView throws.
    View root = inflater.inflate(R.layout.fragment_create_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreateEmailBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id, which is reported below.
    int id;
    // The id variable is set before each lookup. A null result breaks out of the labelled block
    // with id still naming the missing view, so the message below reports only the first absence
    // in this order.
    missingId: {
      id = R.id.ckEditorView_createEmail;
      CKEditorView editor = ViewBindings.findChildViewById(rootView, id);
      if (editor == null) {
        break missingId;
      }

      id = R.id.completionView_createEmail_cc;
      EmailCompletionView ccCompletionView = ViewBindings.findChildViewById(rootView, id);
      if (ccCompletionView == null) {
        break missingId;
      }

      id = R.id.completionView_createEmail_to;
      EmailCompletionView toCompletionView = ViewBindings.findChildViewById(rootView, id);
      if (toCompletionView == null) {
        break missingId;
      }

      // No lookup here: the root itself is reused, so this step can never break out. The cast runs
      // before the remaining lookups, so a root that is not a ConstraintLayout raises
      // ClassCastException even when later children are missing.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.createEmail_attachmentGroup;
      AttachmentGroup attachmentGroup = ViewBindings.findChildViewById(rootView, id);
      if (attachmentGroup == null) {
        break missingId;
      }

      id = R.id.editText_createEmail_subject;
      EditText subjectField = ViewBindings.findChildViewById(rootView, id);
      if (subjectField == null) {
        break missingId;
      }

      id = R.id.progress_createEmail;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerView_createEmail_ccSuggestions;
      RecyclerView ccSuggestions = ViewBindings.findChildViewById(rootView, id);
      if (ccSuggestions == null) {
        break missingId;
      }

      id = R.id.recyclerView_createEmail_toSuggestions;
      RecyclerView toSuggestions = ViewBindings.findChildViewById(rootView, id);
      if (toSuggestions == null) {
        break missingId;
      }

      id = R.id.relativeLayout_createEmail_subject;
      RelativeLayout subjectLayout = ViewBindings.findChildViewById(rootView, id);
      if (subjectLayout == null) {
        break missingId;
      }

      id = R.id.textView_createEmail_subject;
      TextView subjectLabel = ViewBindings.findChildViewById(rootView, id);
      if (subjectLabel == null) {
        break missingId;
      }

      id = R.id.view_createEmail_ccSeparator;
      View ccSeparator = ViewBindings.findChildViewById(rootView, id);
      if (ccSeparator == null) {
        break missingId;
      }

      id = R.id.view_createEmail_subjectSeparator;
      View subjectSeparator = ViewBindings.findChildViewById(rootView, id);
      if (subjectSeparator == null) {
        break missingId;
      }

      id = R.id.view_createEmail_toSeparator;
      View toSeparator = ViewBindings.findChildViewById(rootView, id);
      if (toSeparator == null) {
        break missingId;
      }

      // Reached only when all thirteen looked-up children are non-null. The cast here repeats the
      // one done for contentLayout, so it cannot fail at this point.
      return new CreateEmailBinding((ConstraintLayout) rootView, editor, ccCompletionView,
          toCompletionView, contentLayout, attachmentGroup, subjectField, progressBar, ccSuggestions,
          toSuggestions, subjectLayout, subjectLabel, ccSeparator, subjectSeparator, toSeparator);
    }
    // Converts the numeric id to its full resource name for the exception text; for example, a
    // missing to-separator is reported under view_createEmail_toSeparator.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
