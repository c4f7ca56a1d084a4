package fr.selmevo.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import fr.selmevo.android.R;

/**
 * Holds the views of the transaction-cancel dialog layout and keeps one dirty flag that is cleared
 * or set by the methods below.
 */
public class FragmentV3LogScadAuthenticationDialogTransactionCancelBindingImpl extends FragmentV3LogScadAuthenticationDialogTransactionCancelBinding {

    /**
     * Maps each view id to its slot in the bindings array. The slot numbers must match the casts
     * in the private constructor, or the wrong view is handed to the superclass.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Starts with every bit set, so the binding counts as dirty until executeBindings() clears it.
     */
    private long mDirtyFlags = -1L;
    /**
     * Stored here because the superclass exposes no field for the container at slot 0.
     */
    private final ConstraintLayout clContainer;

    static {
        sViewsWithIds.put(R.id.tv_modal_title, 1);
        sViewsWithIds.put(R.id.tv_modal_1, 2);
        sViewsWithIds.put(R.id.action_ok, 3);
        sViewsWithIds.put(R.id.action_cancel, 4);
    }

    public FragmentV3LogScadAuthenticationDialogTransactionCancelBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The count of 5 covers slot 0 for the root container plus the four id-mapped views in
        // slots 1 to 4.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private FragmentV3LogScadAuthenticationDialogTransactionCancelBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero is passed as the local field count. The arguments follow the superclass parameter
        // order, not slot order; for example, slot 4 is passed first.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[4]
            , (android.widget.Button) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.clContainer = (ConstraintLayout) bindings[0];
        // The tag is cleared on the container so that it is not read again as a layout tag.
        this.clContainer.setTag(null);
        setRootTag(root);
        // Marks the binding dirty once during construction. Any later change to the constructor
        // must keep this as the last step.
        invalidateAll();
    }

            @Override
            protected void executeBindings() {
                synchronized(this) {
                    mDirtyFlags = 0L;
                }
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

            public void invalidateAll() {
                // Overwrites the flags with a single bit rather than OR-ing into them, so any
                // earlier bits are lost. The call to requestRebind() is made after the lock is released.
                synchronized(this) {
                        mDirtyFlags = 0x1L;
                }
                requestRebind();
            }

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
