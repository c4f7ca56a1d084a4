/*
 * Fills the abstract binding for a layout with a root container and five identified children.
 * mapBindings uses the static ID table to place each child into a six-slot array. The private
 * constructor casts the slots and passes them up in parameter order, and the root ConstraintLayout
 * at slot 0 stays in a private field. There are no variables, so the dirty flags only record that
 * a rebind was asked for.
 */
package fr.selmevo.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import fr.selmevo.android.R;

public class FragmentV3LogScadAuthenticationPermissionsBindingImpl extends FragmentV3LogScadAuthenticationPermissionsBinding {

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Starts with all bits set, and any nonzero value counts as pending in hasPendingBindings().
     */
    private long mDirtyFlags = -1L;
    private final ConstraintLayout clContainer;

    static {
        sViewsWithIds.put(R.id.image_main, 1);
        sViewsWithIds.put(R.id.label_main, 2);
        sViewsWithIds.put(R.id.label_sub, 3);
        sViewsWithIds.put(R.id.action_ok, 4);
        sViewsWithIds.put(R.id.action_later, 5);
    }

    public FragmentV3LogScadAuthenticationPermissionsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }
    private FragmentV3LogScadAuthenticationPermissionsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // An example of the reordering: the first argument, actionLater, is slot 5, and imageMain
        // is slot 1.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[5]
            , (android.widget.Button) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        this.clContainer = (ConstraintLayout) bindings[0];
        this.clContainer.setTag(null);

        setRootTag(root);
        // Marks the binding dirty and requests the first rebind once every field is assigned.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With nothing to bind, the pass only resets the flags.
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
        // Overwrites the flags with bit 0, then calls requestRebind() after the lock is released.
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
