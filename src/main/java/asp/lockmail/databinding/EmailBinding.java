/*
 * Holds typed references to the app bar, linear progress indicator and toolbar of an email screen
 * layout whose root is a ConstraintLayout. Only bind is offered, so the caller passes in a view it
 * has already inflated. bind looks up each child by id and hands all four views to the
 * constructor.
 */
package asp.lockmail.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import asp.lockmail.R;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.progressindicator.LinearProgressIndicator;

public final class EmailBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final LinearProgressIndicator linearProgressIndicatorEmail;

  @NonNull
  public final Toolbar toolbarEmail;

  public EmailBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout appBarLayout,
      @NonNull LinearProgressIndicator linearProgressIndicatorEmail, @NonNull Toolbar toolbarEmail) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.linearProgressIndicatorEmail = linearProgressIndicatorEmail;
    this.toolbarEmail = toolbarEmail;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmailBinding bind(@NonNull View rootView) {
    // id always holds the last id looked up, so after a break it names the first view that was
    // absent. For example, if the app bar is found but the progress indicator is not, id stays
    // R.id.linearProgressIndicator_email.
    int id;
    missingId: {
      id = R.id.appBarLayout_email;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.linearProgressIndicator_email;
      LinearProgressIndicator linearProgressIndicatorEmail = ViewBindings.findChildViewById(rootView, id);
      if (linearProgressIndicatorEmail == null) {
        break missingId;
      }

      id = R.id.toolbar_email;
      Toolbar toolbarEmail = ViewBindings.findChildViewById(rootView, id);
      if (toolbarEmail == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view passed in is not a ConstraintLayout, even
      // when all three children exist.
      return new EmailBinding((ConstraintLayout) rootView, appBarLayout, linearProgressIndicatorEmail, toolbarEmail);
    }
    // getResourceName yields the full "package:type/entry" form, so a missing toolbar gives a
    // message like "Missing required view with ID: asp.lockmail:id/toolbar_email".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
