/*
 * Binds the end-user licence screen: a ConstraintLayout root with a button container and two
 * guidelines, a LockableButton, a checkbox and its container, a logo image and four text views.
 * Inflate builds the layout and passes it to bind. Bind resolves all eleven ids in a fixed order
 * and constructs the binding only when every one is found. Otherwise it throws a
 * NullPointerException naming the first absent id, and leaves the later ones unchecked.
 */
package asp.lockmail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import asp.lockmail.R;
import asp.lockmail.customs.LockableButton;

public final class ShowEulaBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout buttonContainer;

  /**
   * The two guidelines are bound like other children and must exist in the layout, even though
   * they are layout helpers rather than visible content.
   */
  @NonNull
  public final Guideline buttonContainerBottom;

  @NonNull
  public final Guideline buttonContainerTop;

  @NonNull
  public final LockableButton eulaNextButton;

  @NonNull
  public final CheckBox eulaCheckbox;

  @NonNull
  public final ImageView eulaLogo;

  /**
   * The checkbox and the layout containing it are separate lookups, so the checkbox field is the
   * box itself and not its container.
   */
  @NonNull
  public final LinearLayout eulaCheckboxContainer;

  @NonNull
  public final TextView eulaDescription;

  @NonNull
  public final TextView eulaDownload;

  @NonNull
  public final TextView eulaSubdescription;

  @NonNull
  public final TextView eulaTitle;

  /**
   * The constructor does not validate its twelve references. Bind is the path that guarantees each
   * one was found.
   */
  public ShowEulaBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout buttonContainer, @NonNull Guideline buttonContainerBottom,
      @NonNull Guideline buttonContainerTop, @NonNull LockableButton eulaNextButton,
      @NonNull CheckBox eulaCheckbox, @NonNull ImageView eulaLogo,
      @NonNull LinearLayout eulaCheckboxContainer, @NonNull TextView eulaDescription,
      @NonNull TextView eulaDownload, @NonNull TextView eulaSubdescription,
      @NonNull TextView eulaTitle) {
    this.rootView = rootView;
    this.buttonContainer = buttonContainer;
    this.buttonContainerBottom = buttonContainerBottom;
    this.buttonContainerTop = buttonContainerTop;
    this.eulaNextButton = eulaNextButton;
    this.eulaCheckbox = eulaCheckbox;
    this.eulaLogo = eulaLogo;
    this.eulaCheckboxContainer = eulaCheckboxContainer;
    this.eulaDescription = eulaDescription;
    this.eulaDownload = eulaDownload;
    this.eulaSubdescription = eulaSubdescription;
    this.eulaTitle = eulaTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShowEulaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters; the explicit add below requires a non-null
    // parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_show_eula, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShowEulaBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Each of the eleven lookups can end the block. For instance, if everything up to the checkbox
    // resolves but imageView_eula_logo does not, id holds the logo id at the break. The message
    // names the logo, and the checkbox container and four text views are skipped.
    missingId: {
      id = R.id.button_container;
      LinearLayout buttonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = R.id.button_container_bottom;
      Guideline buttonContainerBottom = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainerBottom == null) {
        break missingId;
      }

      id = R.id.button_container_top;
      Guideline buttonContainerTop = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainerTop == null) {
        break missingId;
      }

      id = R.id.button_eula_next;
      LockableButton eulaNextButton = ViewBindings.findChildViewById(rootView, id);
      if (eulaNextButton == null) {
        break missingId;
      }

      id = R.id.checkbox_eula;
      CheckBox eulaCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (eulaCheckbox == null) {
        break missingId;
      }

      id = R.id.imageView_eula_logo;
      ImageView eulaLogo = ViewBindings.findChildViewById(rootView, id);
      if (eulaLogo == null) {
        break missingId;
      }

      id = R.id.linearLayout_eula_checkboxContainer;
      LinearLayout eulaCheckboxContainer = ViewBindings.findChildViewById(rootView, id);
      if (eulaCheckboxContainer == null) {
        break missingId;
      }

      id = R.id.textView_eula_description;
      TextView eulaDescription = ViewBindings.findChildViewById(rootView, id);
      if (eulaDescription == null) {
        break missingId;
      }

      id = R.id.textView_eula_download;
      TextView eulaDownload = ViewBindings.findChildViewById(rootView, id);
      if (eulaDownload == null) {
        break missingId;
      }

      id = R.id.textView_eula_subdescription;
      TextView eulaSubdescription = ViewBindings.findChildViewById(rootView, id);
      if (eulaSubdescription == null) {
        break missingId;
      }

      id = R.id.textView_eula_title;
      TextView eulaTitle = ViewBindings.findChildViewById(rootView, id);
      if (eulaTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast; the arguments follow the constructor's
      // parameter order, which differs from the lookup order only in the root coming first.
      return new ShowEulaBinding((ConstraintLayout) rootView, buttonContainer, buttonContainerBottom,
          buttonContainerTop, eulaNextButton, eulaCheckbox, eulaLogo, eulaCheckboxContainer,
          eulaDescription, eulaDownload, eulaSubdescription, eulaTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
