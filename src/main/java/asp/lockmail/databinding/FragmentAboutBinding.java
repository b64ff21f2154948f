/*
 * Binds the about-screen layout's three child views to typed fields under a MotionLayout root.
 * inflate builds the tree from R.layout.fragment_about and passes it to bind. bind looks up each
 * child by id and either returns a filled binding or throws, naming the first id it could not
 * find.
 */
package asp.lockmail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import asp.lockmail.R;

public final class FragmentAboutBinding implements ViewBinding {
  @NonNull
  public final MotionLayout rootView;

  @NonNull
  public final ImageView imageButtonAboutBack;

  @NonNull
  public final ImageView imageViewAboutLogo;

  @NonNull
  public final RecyclerView recyclerViewAbout;

  public FragmentAboutBinding(@NonNull MotionLayout rootView,
      @NonNull ImageView imageButtonAboutBack, @NonNull ImageView imageViewAboutLogo,
      @NonNull RecyclerView recyclerViewAbout) {
    this.rootView = rootView;
    this.imageButtonAboutBack = imageButtonAboutBack;
    this.imageViewAboutLogo = imageViewAboutLogo;
    this.recyclerViewAbout = recyclerViewAbout;
  }

  @Override
  @NonNull
  public MotionLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets parent supply layout parameters without adding the
    // view. The view is added below only on request, so parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAboutBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.imageButton_about_back;
      ImageView imageButtonAboutBack = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonAboutBack == null) {
        break missingId;
      }

      id = R.id.imageView_about_logo;
      ImageView imageViewAboutLogo = ViewBindings.findChildViewById(rootView, id);
      if (imageViewAboutLogo == null) {
        break missingId;
      }

      id = R.id.recyclerView_about;
      RecyclerView recyclerViewAbout = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewAbout == null) {
        break missingId;
      }

      // The cast requires the layout root to be a MotionLayout; otherwise a ClassCastException
      // follows even when every child was found.
      return new FragmentAboutBinding((MotionLayout) rootView, imageButtonAboutBack,
          imageViewAboutLogo, recyclerViewAbout);
    }
    // Reached only by a break, with id still set to the first lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
