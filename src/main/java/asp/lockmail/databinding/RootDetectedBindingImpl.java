/*
 * Concrete data binding that holds no variables and observes no fields. It maps the layout's eight
 * id'd views plus the root into slots, hands them to its superclass, and tracks pending work in
 * mDirtyFlags. invalidateAll sets the flag and requests a rebind, executeBindings only clears it
 * because there is nothing to bind, and hasPendingBindings reports whether it is non-zero.
 */
package asp.lockmail.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class RootDetectedBindingImpl extends FragmentRootDetectedBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;

        // The values are the slot indexes that mapBindings fills for each id, for example
        // button_rootDetected_accept goes to slot 5. No id maps to slot 0, and that slot is the
        // one cast to the root CoordinatorLayout below.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(asp.lockmail.R.id.layout_rootDetected_container, 1);
        sViewsWithIds.put(asp.lockmail.R.id.layout_rootDetected_mainView, 2);
        sViewsWithIds.put(asp.lockmail.R.id.contentView_rootDetected, 3);
        sViewsWithIds.put(asp.lockmail.R.id.layout_rootDetected_buttonContainer, 4);
        sViewsWithIds.put(asp.lockmail.R.id.button_rootDetected_accept, 5);
        sViewsWithIds.put(asp.lockmail.R.id.button_rootDetected_decline, 6);
        sViewsWithIds.put(asp.lockmail.R.id.button_container_top, 7);
        sViewsWithIds.put(asp.lockmail.R.id.button_container_bottom, 8);
    }

    public RootDetectedBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks for a 9-slot array, one more than the highest index in sViewsWithIds. Adding a view
        // means adding an entry above and raising this count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    public RootDetectedBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the superclass constructor's order, not slot order, so 8 and 7 come
        // before 5. The 0 says no observable fields are tracked, which fits onFieldChange always
        // returning false.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.Guideline) bindings[8]
            , (androidx.constraintlayout.widget.Guideline) bindings[7]
            , (android.widget.Button) bindings[5]
            , (android.widget.Button) bindings[6]
            , (ralvetro.ui.elements.contentview.ContentView) bindings[3]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            );
        // Clears the tag on rootLayout once mapBindings has finished, then setRootTag stores this
        // binding on the root view so the data-binding library can find it from that view later.
        // invalidateAll runs last to schedule the first pass.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The flag is read and written only under this object's lock, as in the other methods.
        // Setting it to 1 is enough, because hasPendingBindings treats any non-zero value as
        // pending.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Reports success for every variableId without storing anything.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * With no expressions to evaluate, a rebind only clears the flag. After this,
     * hasPendingBindings returns false until invalidateAll runs again.
     */
    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
