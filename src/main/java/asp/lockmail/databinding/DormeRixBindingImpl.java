/*
 * Binds the views of a layout whose root is a CoordinatorLayout. The constructor maps nine views
 * into an array by slot and hands them to the parent binding's constructor. Dirty-state
 * bookkeeping lives in one long field under the object's monitor. invalidateAll sets it,
 * hasPendingBindings reads it, and executeBindings clears it without writing to any view.
 */
package asp.lockmail.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import asp.lockmail.R;

public class DormeRixBindingImpl extends FragmentDormeRixBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Gives each view id its slot in the bindings array. Slot 0 is kept for the root, so the
     * indices start at 1 and the array size passed to mapBindings is 9.
     */
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.layout_dormeRix_container, 1);
        sViewsWithIds.put(R.id.layout_dormeRix_mainView, 2);
        sViewsWithIds.put(R.id.contentView_dormeRix, 3);
        sViewsWithIds.put(R.id.layout_dormeRix_buttonContainer, 4);
        sViewsWithIds.put(R.id.button_dormeRix_accept, 5);
        sViewsWithIds.put(R.id.button_dormeRix_decline, 6);
        sViewsWithIds.put(R.id.button_container_top, 7);
        sViewsWithIds.put(R.id.button_container_bottom, 8);
    }

    public DormeRixBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    public DormeRixBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observed local fields. The slots are passed in the parent's
        // parameter order, so the two guidelines come from slots 8 and 7 and the root
        // CoordinatorLayout from slot 0.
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
        // Clears the root layout's plain tag once mapBindings has finished with it, before
        // setRootTag links this binding to the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Starts the binding dirty, so the first rebind pass has work pending.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the field rather than combining bits, leaving 1 as the only bit set.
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
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clearing under the same monitor as invalidateAll keeps hasPendingBindings false
            // until the next invalidation.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
