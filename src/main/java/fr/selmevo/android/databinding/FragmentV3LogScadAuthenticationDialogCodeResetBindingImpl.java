/*
 * Builds the code reset dialog's binding from its inflated root. The static table sends action_ok
 * to slot 1 and action_cancel to slot 2 of a three-slot array, and the private constructor casts
 * them in the superclass's order, cancel first. invalidateAll then sets mDirtyFlags and asks for a
 * pass, executeBindings clears the flag and hasPendingBindings reports it, all under this object's
 * lock.
 */
package fr.selmevo.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import fr.selmevo.android.R;

/**
 * Binding of fragment_v3_log_scad_authentication_dialog_code_reset: views found by id, no bound expressions.
 */
public class FragmentV3LogScadAuthenticationDialogCodeResetBindingImpl extends FragmentV3LogScadAuthenticationDialogCodeResetBinding {

    /**
     * Filled once when the class loads; the slot numbers here and the indexes cast in the private
     * constructor must change together.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slot 0 is the tagged root; the ids take slots 1 to 2 in layout order.
        sViewsWithIds.put(R.id.action_ok, 1);
        sViewsWithIds.put(R.id.action_cancel, 2);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Begins at -1, so the binding reports pending work until its first pass.
     */
    private long mDirtyFlags = -1L;

    public FragmentV3LogScadAuthenticationDialogCodeResetBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size is the root plus the mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private FragmentV3LogScadAuthenticationDialogCodeResetBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the superclass parameter order.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.Button) bindings[1]
            );
        // A ClassCastException follows if the layout root is not a ConstraintLayout.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Links the binding to its root view so the view can hand it back later.
        setRootTag(root);
        // One empty binding pass clears the initial dirty flags.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Read under the lock so a flag set from another thread is seen.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is bound: the layout has no expressions.
            mDirtyFlags = 0x0L;
        }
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
