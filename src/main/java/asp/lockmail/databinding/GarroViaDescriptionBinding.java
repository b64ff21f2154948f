/*
 * Binds the fragment_setup_passcode_description layout to typed references for its one
 * LockableButton and one ContentView. inflate builds the view tree and passes its root to bind,
 * which resolves both children by id and throws a NullPointerException if either is absent.
 */
package asp.lockmail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ralvetro.ui.elements.contentview.ContentView;

import asp.lockmail.R;
import asp.lockmail.customs.LockableButton;

public final class GarroViaDescriptionBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LockableButton descriptionButton;

  @NonNull
  public final ContentView contentView;

  /**
   * Stores the references without checks; bind is the route that guarantees they are present.
   */
  public GarroViaDescriptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull LockableButton descriptionButton, @NonNull ContentView contentView) {
    this.rootView = rootView;
    this.descriptionButton = descriptionButton;
    this.contentView = contentView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GarroViaDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added manually, so attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.fragment_setup_passcode_description, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GarroViaDescriptionBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id, which is reported below.
    int id;
    // Each lookup first records its id, so a null result breaks out with id naming that view. If
    // both are missing, the button's id is reported because it is looked up first.
    missingId: {
      id = R.id.button_garroViaDescription;
      LockableButton descriptionButton = ViewBindings.findChildViewById(rootView, id);
      if (descriptionButton == null) {
        break missingId;
      }

      id = R.id.contentView_garroViaDescription;
      ContentView contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      return new GarroViaDescriptionBinding((ConstraintLayout) rootView, descriptionButton,
          contentView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
