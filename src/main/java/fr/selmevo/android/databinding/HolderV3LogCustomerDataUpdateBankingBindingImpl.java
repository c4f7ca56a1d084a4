/*
 * Fills the parent's ten view fields from the inflated tree. mapBindings walks the root and puts
 * the root in slot 0 and each id listed in sViewsWithIds in its slot, and the private constructor
 * casts the slots into place. The layout has no variables, so executeBindings only clears the
 * dirty flag that invalidateAll set before requesting a pass.
 */
package fr.selmevo.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import fr.selmevo.android.R;

public class HolderV3LogCustomerDataUpdateBankingBindingImpl extends HolderV3LogCustomerDataUpdateBankingBinding {

    /**
     * Nine ids take slots 1 to 9; slot 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.value_contract_title, 1);
        sViewsWithIds.put(R.id.value_contract_id, 2);
        sViewsWithIds.put(R.id.section_banking_data, 3);
        sViewsWithIds.put(R.id.label_holder, 4);
        sViewsWithIds.put(R.id.value_holder, 5);
        sViewsWithIds.put(R.id.label_bic, 6);
        sViewsWithIds.put(R.id.value_bic, 7);
        sViewsWithIds.put(R.id.label_iban, 8);
        sViewsWithIds.put(R.id.value_iban, 9);
    }

    public HolderV3LogCustomerDataUpdateBankingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 10 is the array size: the root plus nine ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
    }
    private HolderV3LogCustomerDataUpdateBankingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parent expects its views in field order, so the slots are reordered: labelBic gets
        // slot 6, labelHolder slot 4 and valueContractTitle slot 1.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[9]
            );
        // Clears the root's tag once mapBindings has used it.
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Requested after the flag is set, so the scheduled pass finds work pending.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value means pending; only invalidateAll and the field's starting value
            // set bits here.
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
