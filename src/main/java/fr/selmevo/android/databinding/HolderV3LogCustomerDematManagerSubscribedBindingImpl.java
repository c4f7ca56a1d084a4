/*
 * Binds the views of a layout with no variables to the parent's fields.
 * ViewDataBinding.mapBindings fills an eleven-slot array from the root and sViewsWithIds, and the
 * private constructor casts each slot into place. The root ConstraintLayout is kept in mboundView0
 * because the parent has no field for it. invalidateAll and executeBindings only set and clear a
 * dirty flag, which hasPendingBindings reads under the same lock.
 */
package fr.selmevo.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import fr.selmevo.android.R;

public class HolderV3LogCustomerDematManagerSubscribedBindingImpl extends HolderV3LogCustomerDematManagerSubscribedBinding {

    /**
     * Ten ids take slots 1 to 10; slot 0 stays for the root.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.separator_top, 1);
        sViewsWithIds.put(R.id.label_brand, 2);
        sViewsWithIds.put(R.id.label_product, 3);
        sViewsWithIds.put(R.id.label_identifier, 4);
        sViewsWithIds.put(R.id.label_email_key, 5);
        sViewsWithIds.put(R.id.label_email_val, 6);
        sViewsWithIds.put(R.id.image_email_alert, 7);
        sViewsWithIds.put(R.id.layout_alert, 8);
        sViewsWithIds.put(R.id.label_alert, 9);
        sViewsWithIds.put(R.id.action_update, 10);
    }
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public HolderV3LogCustomerDematManagerSubscribedBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 11 is the root plus ten ids, so a new id in the table needs this size raised.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, null, sViewsWithIds));
    }
    private HolderV3LogCustomerDematManagerSubscribedBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots go in the parent's parameter order: actionUpdate is slot 10, imageEmailAlert slot
        // 7 and separatorTop slot 1. The 0 means no local fields are observed.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[10]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.FrameLayout) bindings[8]
            , (android.view.View) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The root's tag is cleared after mapBindings has read it.
        this.mboundView0.setTag(null);
        // Attaches this binding to the root view so DataBindingUtil.getBinding can return it
        // later.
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only resets the flag; no view is written, since there is nothing to update when a pass
        // runs.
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
