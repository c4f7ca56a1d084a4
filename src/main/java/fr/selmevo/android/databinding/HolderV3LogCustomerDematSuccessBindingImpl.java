/*
 * Binds the two labels of a layout with no variables. mapBindings fills a three-slot array from
 * the root and sViewsWithIds, the private constructor casts slots 1 and 2 into the parent, and the
 * root ConstraintLayout from slot 0 is kept in mboundView0. invalidateAll, hasPendingBindings and
 * executeBindings share one dirty flag under this object's lock.
 */
package fr.selmevo.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import fr.selmevo.android.R;

public class HolderV3LogCustomerDematSuccessBindingImpl extends HolderV3LogCustomerDematSuccessBinding {

    /**
     * label_product is slot 1 and label_identifier is slot 2; slot 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.label_product, 1);
        sViewsWithIds.put(R.id.label_identifier, 2);
    }
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public HolderV3LogCustomerDematSuccessBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }
    private HolderV3LogCustomerDematSuccessBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parent lists labelIdentifier first, so slot 2 is passed before slot 1.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's tag after mapBindings has read it.
        this.mboundView0.setTag(null);
        this.setRootTag(root);
        // The last step of construction, so the binding starts dirty with 0x1.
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
            // No view is updated; the pass only marks the binding clean.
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
