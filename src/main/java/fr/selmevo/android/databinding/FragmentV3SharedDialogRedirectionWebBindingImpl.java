/*
 * Holds the views of a layout that has no binding variables or expressions. A static id table
 * tells ViewDataBinding.mapBindings which slot of a seven-slot array each named view lands in, and
 * the private constructor casts those slots into the parent's fields. The dirty flag only records
 * whether a pass is pending: invalidateAll sets it and requests a rebind, and executeBindings
 * clears it.
 */
package fr.selmevo.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import fr.selmevo.android.R;

public class FragmentV3SharedDialogRedirectionWebBindingImpl extends FragmentV3SharedDialogRedirectionWebBinding {

    /**
     * Slot 0 is the root, so the six ids here fill slots 1 to 6.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.action_close, 1);
        sViewsWithIds.put(R.id.layout_content, 2);
        sViewsWithIds.put(R.id.image_top, 3);
        sViewsWithIds.put(R.id.label_title, 4);
        sViewsWithIds.put(R.id.label_tooltip, 5);
        sViewsWithIds.put(R.id.action_redirect, 6);
    }
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentV3SharedDialogRedirectionWebBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 7 is the array size, one more than the highest slot in sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }
    private FragmentV3SharedDialogRedirectionWebBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's parameter order, not slot order, so slot 6
        // (action_redirect) is the second view. The 0 means no fields are observed.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.Button) bindings[6]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            );
        // The root from slot 0 has no parent field, so it is kept here.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True right after construction (0x1) and false once executeBindings has run (0).
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0x0L;
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * The layout declares no variables, so there is nothing to set.
     */
    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        return false;
    }

    /**
     * No observable field is bound, so no change is ever handled.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
