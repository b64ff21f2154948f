/*
 * Binds the fragment_recovery_code layout. Under a ConstraintLayout root it holds a LockableButton
 * and a CheckBox, a container and ImageView for a QR code, an icon image, a LinearLayout for the
 * code, a spacer, and three TextViews for code, description and title. inflate creates the layout
 * and passes its root to bind, which resolves the ten children by id in a fixed order and passes
 * them, with the cast root, to the constructor. The first absent child stops the lookups and
 * produces a NullPointerException whose message carries that child's resource name.
 */
package asp.lockmail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import asp.lockmail.R;
import asp.lockmail.customs.LockableButton;

public final class RecoveryCodeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LockableButton button;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final ConstraintLayout qrCodeContainer;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final ImageView qrCodeImage;

  @NonNull
  public final LinearLayout codeLayout;

  @NonNull
  public final Space buttonTopSpace;

  /**
   * codeText comes from R.id.textView_recoveryCode, the one text id without a suffix, while
   * descriptionText and titleText use the _description and _title ids.
   */
  @NonNull
  public final TextView codeText;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView titleText;

  public RecoveryCodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull LockableButton button, @NonNull CheckBox checkBox,
      @NonNull ConstraintLayout qrCodeContainer, @NonNull ImageView iconImage,
      @NonNull ImageView qrCodeImage, @NonNull LinearLayout codeLayout,
      @NonNull Space buttonTopSpace, @NonNull TextView codeText,
      @NonNull TextView descriptionText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.button = button;
    this.checkBox = checkBox;
    this.qrCodeContainer = qrCodeContainer;
    this.iconImage = iconImage;
    this.qrCodeImage = qrCodeImage;
    this.codeLayout = codeLayout;
    this.buttonTopSpace = buttonTopSpace;
    this.codeText = codeText;
    this.descriptionText = descriptionText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecoveryCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and adding the view afterwards keeps parent's layout
    // parameters on the root. A true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_recovery_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecoveryCodeBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order matches the constructor's parameter order. If the checkbox is absent, id stays
    // R.id.checkBox_recoveryCode and the button already found is discarded with the rest of the
    // block.
    missingId: {
      id = R.id.button_recoveryCode;
      LockableButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.checkBox_recoveryCode;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.constraintLayout_recoveryCode_qrCode;
      ConstraintLayout qrCodeContainer = ViewBindings.findChildViewById(rootView, id);
      if (qrCodeContainer == null) {
        break missingId;
      }

      id = R.id.imageView_recoveryCode_icon;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.imageView_recoveryCode_qrCode;
      ImageView qrCodeImage = ViewBindings.findChildViewById(rootView, id);
      if (qrCodeImage == null) {
        break missingId;
      }

      id = R.id.linearLayout_recoveryCode_code;
      LinearLayout codeLayout = ViewBindings.findChildViewById(rootView, id);
      if (codeLayout == null) {
        break missingId;
      }

      id = R.id.space_recoveryCode_buttonTop;
      Space buttonTopSpace = ViewBindings.findChildViewById(rootView, id);
      if (buttonTopSpace == null) {
        break missingId;
      }

      id = R.id.textView_recoveryCode;
      TextView codeText = ViewBindings.findChildViewById(rootView, id);
      if (codeText == null) {
        break missingId;
      }

      id = R.id.textView_recoveryCode_description;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.textView_recoveryCode_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed. The root cast then fails with
      // ClassCastException if the inflated root is not a ConstraintLayout.
      return new RecoveryCodeBinding((ConstraintLayout) rootView, button, checkBox,
          qrCodeContainer, iconImage, qrCodeImage, codeLayout, buttonTopSpace, codeText,
          descriptionText, titleText);
    }
    // getResourceName turns the int id into a readable "package:type/entry" name. It throws
    // Resources.NotFoundException if the id is not found in these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
