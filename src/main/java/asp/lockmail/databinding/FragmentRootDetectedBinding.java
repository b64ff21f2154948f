/*
 * Declares the data-binding class for R.layout.fragment_root_detected, holding nine final view
 * fields, including a positive button, a negative button and a ContentView. The class is abstract,
 * so inflate returns an instance of a concrete subclass produced by
 * ViewDataBinding.inflateInternal. getRoot comes from ViewDataBinding, which keeps the _root
 * passed to its constructor.
 */
package asp.lockmail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ralvetro.ui.elements.contentview.ContentView;

import asp.lockmail.R;

public abstract class FragmentRootDetectedBinding extends ViewDataBinding {
  @NonNull
  public final Guideline buttonContainerBottom;

  @NonNull
  public final Guideline buttonContainerTop;

  @NonNull
  public final Button positiveButton;

  @NonNull
  public final Button negativeButton;

  @NonNull
  public final ContentView contentViewRootDetected;

  @NonNull
  public final CoordinatorLayout rootLayout;

  @NonNull
  public final LinearLayout layoutRootDetectedButtonContainer;

  @NonNull
  public final ConstraintLayout layoutRootDetectedFullContainer;

  @NonNull
  public final ConstraintLayout layoutRootDetectedMainView;

  /**
   * _bindingComponent and _localFieldCount go straight to ViewDataBinding. The view fields are
   * assigned after super returns and are not checked for null here.
   */
  public FragmentRootDetectedBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Guideline buttonContainerBottom, Guideline buttonContainerTop,
      Button positiveButton, Button negativeButton,
      ContentView contentViewRootDetected, CoordinatorLayout rootLayout,
      LinearLayout layoutRootDetectedButtonContainer,
      ConstraintLayout layoutRootDetectedFullContainer,
      ConstraintLayout layoutRootDetectedMainView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonContainerBottom = buttonContainerBottom;
    this.buttonContainerTop = buttonContainerTop;
    this.positiveButton = positiveButton;
    this.negativeButton = negativeButton;
    this.contentViewRootDetected = contentViewRootDetected;
    this.rootLayout = rootLayout;
    this.layoutRootDetectedButtonContainer = layoutRootDetectedButtonContainer;
    this.layoutRootDetectedFullContainer = layoutRootDetectedFullContainer;
    this.layoutRootDetectedMainView = layoutRootDetectedMainView;
  }

  @NonNull
  public static FragmentRootDetectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component registered with DataBindingUtil, so callers need not
    // supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentRootDetectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Unlike the bind methods of the other bindings, this path has no per-id null check; the type
    // argument gives the result as a FragmentRootDetectedBinding.
    return ViewDataBinding.<FragmentRootDetectedBinding>inflateInternal(inflater, R.layout.fragment_root_detected, root, attachToRoot, component);
  }
}
