/*
 * Looks up the seven views of a layout that binds no variables and passes them, cast by slot, to
 * the superclass constructor, so the only runtime state is one dirty flag. invalidateAll sets that
 * flag under the instance lock and requests a rebind, executeBindings clears it, and
 * hasPendingBindings reports whether it is still set.
 */
package fr.selmevo.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import fr.selmevo.android.R;

public class HolderV3LogRevFundTransferModalityBindingImpl extends HolderV3LogRevFundTransferModalityBinding  {

    /**
     * Maps each id to its slot in the bindings array; slot 0 holds the root layout, so the ids
     * start at 1.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.label_limited, 1);
        sViewsWithIds.put(R.id.image_main, 2);
        sViewsWithIds.put(R.id.label_main, 3);
        sViewsWithIds.put(R.id.image_selected, 4);
        sViewsWithIds.put(R.id.view_selected, 5);
        sViewsWithIds.put(R.id.view_disabled, 6);
    }

    public HolderV3LogRevFundTransferModalityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots cover the root plus the six ids above, so this count must stay equal to the
        // highest slot plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }
    private HolderV3LogRevFundTransferModalityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order follows the superclass constructor, not the slot numbers, so each cast
        // must match what sits in its slot or construction fails with ClassCastException.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.view.View) bindings[6]
            , (android.view.View) bindings[5]
            );
        this.rootLayout.setTag(null);
        setRootTag(root);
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
            mDirtyFlags = 0;
        }
    }
    /**
     * Starts with every bit set; invalidateAll in the constructor then leaves only bit 0, the one
     * bit this binding uses.
     */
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
