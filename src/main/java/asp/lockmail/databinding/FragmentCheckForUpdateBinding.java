/*
 * Gives typed access to the update-check screen: a button, two RelativeLayout containers, a
 * progress bar and three text views under a ConstraintLayout root. inflate produces the view tree
 * and hands it to bind. bind looks up the seven ids in a fixed order and throws
 * NullPointerException naming the first absent one. Every field of a returned binding therefore
 * refers to a view that was found.
 */
package asp.lockmail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import asp.lockmail.R;

public final class FragmentCheckForUpdateBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final RelativeLayout actionContainer;

  @NonNull
  public final RelativeLayout textContainer;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final TextView titleText;

  /**
   * Performs no lookup or null check; the non-null guarantee for these fields comes from bind.
   */
  public FragmentCheckForUpdateBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button button, @NonNull RelativeLayout actionContainer,
      @NonNull RelativeLayout textContainer, @NonNull ProgressBar progressBar,
      @NonNull TextView descriptionText, @NonNull TextView progressText,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.button = button;
    this.actionContainer = actionContainer;
    this.textContainer = textContainer;
    this.progressBar = progressBar;
    this.descriptionText = descriptionText;
    this.progressText = progressText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCheckForUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching still uses parent for layout parameters; attaching is handled
    // separately below.
    View root = inflater.inflate(R.layout.fragment_check_for_update, parent, false);
    if (attachToParent) {
      // addView is called on parent directly, so attachToParent true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCheckForUpdateBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in field order and stop at the first miss. If both the progress bar and the
      // title text are absent, the break happens at progressBar_checkForUpdate, and only that id
      // is reported.
      id = R.id.button_checkForUpdate;
      // A view of another class under this id throws ClassCastException here rather than being
      // reported as missing.
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.layout_checkForUpdate_actionContainer;
      RelativeLayout actionContainer = ViewBindings.findChildViewById(rootView, id);
      if (actionContainer == null) {
        break missingId;
      }

      id = R.id.layout_checkForUpdate_textContainer;
      RelativeLayout textContainer = ViewBindings.findChildViewById(rootView, id);
      if (textContainer == null) {
        break missingId;
      }

      id = R.id.progressBar_checkForUpdate;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.textView_checkForUpdate_description;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.textView_checkForUpdate_progress;
      TextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      id = R.id.textView_checkForUpdate_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeeded; the cast requires a ConstraintLayout root.
      return new FragmentCheckForUpdateBinding((ConstraintLayout) rootView, button, actionContainer,
          textContainer, progressBar, descriptionText, progressText, titleText);
    }
    // Turns the int id left by the break into its package-qualified name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
