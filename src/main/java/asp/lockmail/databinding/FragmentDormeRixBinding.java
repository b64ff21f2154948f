/*
 * Abstract data-binding base for the R.layout.fragment_root_statement layout. Its final fields
 * hold nine views that a concrete subclass supplies through the constructor. The static inflate
 * methods pass the work to ViewDataBinding.inflateInternal, which inflates the layout and returns
 * the binding instance created for it.
 */
package asp.lockmail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import asp.lockmail.R;

public abstract class FragmentDormeRixBinding extends ViewDataBinding {
  @NonNull
  public final androidx.constraintlayout.widget.Guideline bottomGuideline;

  @NonNull
  public final android.widget.Button acceptButton;

  @NonNull
  public final android.widget.Button declineButton;

  @NonNull
  public final androidx.constraintlayout.widget.Guideline topGuideline;

  @NonNull
  public final ralvetro.ui.elements.contentview.ContentView contentView;

  @NonNull
  public final android.widget.LinearLayout buttonContainer;

  @NonNull
  public final ConstraintLayout containerLayout;

  @NonNull
  public final androidx.coordinatorlayout.widget.CoordinatorLayout rootLayout;

  @NonNull
  public final ConstraintLayout mainLayout;

  /**
   * The parameter order (both guidelines first, then the two buttons, the content view, the
   * coordinator root, the button container and two layouts) differs from the order in which the
   * fields are declared. Subclasses must pass views in parameter order, because every field is
   * assigned by name from its matching parameter. _localFieldCount goes straight to
   * ViewDataBinding, which uses it to size its table of observed fields.
   */
  public FragmentDormeRixBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.constraintlayout.widget.Guideline bottomGuideline,
      androidx.constraintlayout.widget.Guideline topGuideline, android.widget.Button acceptButton,
      android.widget.Button declineButton, ralvetro.ui.elements.contentview.ContentView contentView,
      androidx.coordinatorlayout.widget.CoordinatorLayout rootLayout,
      android.widget.LinearLayout buttonContainer,
      androidx.constraintlayout.widget.ConstraintLayout containerLayout,
      androidx.constraintlayout.widget.ConstraintLayout mainLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomGuideline = bottomGuideline;
    this.acceptButton = acceptButton;
    this.declineButton = declineButton;
    this.topGuideline = topGuideline;
    this.contentView = contentView;
    this.buttonContainer = buttonContainer;
    this.containerLayout = containerLayout;
    this.rootLayout = rootLayout;
    this.mainLayout = mainLayout;
  }

  @NonNull
  public static FragmentDormeRixBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses the process-wide default binding component from DataBindingUtil, which may be null when
    // none has been set.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDormeRixBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // inflateInternal inflates the layout and creates its binding through the data-binding
    // machinery. The explicit type argument casts that result, so whatever binding is produced for
    // fragment_root_statement must extend this class.
    return ViewDataBinding.<FragmentDormeRixBinding>inflateInternal(inflater, R.layout.fragment_root_statement, parent, attachToParent, component);
  }
}
