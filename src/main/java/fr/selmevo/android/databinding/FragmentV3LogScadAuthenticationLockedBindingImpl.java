/*
 * Connects an inflated layout with seven mapped views to its abstract binding. The static ID table
 * tells mapBindings where each child goes in the array. The private constructor casts the entries
 * and passes them up, and the root ConstraintLayout at slot 0 is kept locally. With no variables
 * or expressions, the dirty flags only signal a requested rebind.
 */
package fr.selmevo.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import fr.selmevo.android.R;

public class FragmentV3LogScadAuthenticationLockedBindingImpl extends FragmentV3LogScadAuthenticationLockedBinding {

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * All bits are set at first, and invalidateAll() in the constructor then reduces this to bit
     * 0, so a pending rebind is reported until executeBindings() clears it.
     */
    private long mDirtyFlags = -1L;
    private final ConstraintLayout clContainer;

    static {
        sViewsWithIds.put(R.id.label_title, 1);
        sViewsWithIds.put(R.id.image_main, 2);
        sViewsWithIds.put(R.id.label_main, 3);
        sViewsWithIds.put(R.id.label_sub, 4);
        sViewsWithIds.put(R.id.action_unlock, 5);
        sViewsWithIds.put(R.id.action_later, 6);
    }

    public FragmentV3LogScadAuthenticationLockedBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }
    private FragmentV3LogScadAuthenticationLockedBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order and parameter order differ: actionLater is slot 6 and actionUnlock slot 5,
        // yet they are the first two arguments.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[6]
            , (android.widget.Button) bindings[5]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[1]
            );
        this.clContainer = (ConstraintLayout) bindings[0];
        this.clContainer.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is written to any view, so clearing the flags is all a rebind does, and
            // afterwards hasPendingBindings() returns false.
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
        // Assigns bit 0 outright instead of OR-ing it in. requestRebind() is then called without holding the
        // lock.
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
