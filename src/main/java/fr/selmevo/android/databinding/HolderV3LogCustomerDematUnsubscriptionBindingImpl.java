/*
 * Turns the inflated tree of a variable-free layout into the parent's four view fields.
 * mapBindings fills a five-slot array with the root at slot 0 and the ids of sViewsWithIds at
 * slots 1 to 4, and the private constructor casts them in. The root ConstraintLayout stays in
 * mboundView0, and one dirty flag records whether a binding pass is pending.
 */
package fr.selmevo.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import fr.selmevo.android.R;

public class HolderV3LogCustomerDematUnsubscriptionBindingImpl extends HolderV3LogCustomerDematUnsubscriptionBinding {

    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.action_check, 1);
        sViewsWithIds.put(R.id.label_product, 2);
        sViewsWithIds.put(R.id.label_identifier, 3);
        sViewsWithIds.put(R.id.separator_bottom, 4);
    }
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public HolderV3LogCustomerDematUnsubscriptionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 5 is the root plus the four ids in the table.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }
    private HolderV3LogCustomerDematUnsubscriptionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passed in parameter order: actionCheck is slot 1, labelIdentifier slot 3, labelProduct
        // slot 2 and separatorBottom slot 4.
        super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.view.View) bindings[4]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Links this binding to the root view so DataBindingUtil.getBinding can find it.
        this.setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Schedules a pass after the flag is set.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction (0x1) until executeBindings resets the flag to 0.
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
