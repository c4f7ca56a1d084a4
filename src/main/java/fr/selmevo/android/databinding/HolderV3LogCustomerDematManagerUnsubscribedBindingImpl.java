/*
 * Maps a six-slot bindings array onto the parent's view fields for a layout with no variables.
 * mapBindings places the root in slot 0 and the five ids in sViewsWithIds in slots 1 to 5, and the
 * private constructor casts them. The root ConstraintLayout stays in mboundView0. The dirty flag,
 * set by invalidateAll and cleared by executeBindings, is the only state hasPendingBindings
 * checks.
 */
package fr.selmevo.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import fr.selmevo.android.R;

public class HolderV3LogCustomerDematManagerUnsubscribedBindingImpl extends HolderV3LogCustomerDematManagerUnsubscribedBinding {

    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.separator_top, 1);
        sViewsWithIds.put(R.id.label_brand, 2);
        sViewsWithIds.put(R.id.label_product, 3);
        sViewsWithIds.put(R.id.label_identifier, 4);
        sViewsWithIds.put(R.id.action_subscribe, 5);
    }
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public HolderV3LogCustomerDematManagerUnsubscribedBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 6 is the root plus five ids, and it must exceed the highest slot in the table.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }
    private HolderV3LogCustomerDematManagerUnsubscribedBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parent's parameter order differs from slot order: actionSubscribe comes first but is
        // slot 5, and separatorTop comes last but is slot 1.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.view.View) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.setRootTag(root);
        // Marks the binding dirty as the constructor's last step, so hasPendingBindings is true
        // until the first pass.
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
        synchronized(this) {
            // After this, hasPendingBindings returns false until the next invalidateAll.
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
