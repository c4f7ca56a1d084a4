/*
 * Fills the abstract binding for a layout with a root container and four identified children.
 * mapBindings uses the static ID table to lay the views out in a five-slot array. The private
 * constructor casts them and passes them up in parameter order, and the root ConstraintLayout at
 * slot 0 is kept in a private field. No binding expressions exist, so rebinding only clears the
 * dirty flags.
 */
package fr.selmevo.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import fr.selmevo.android.R;

public class FragmentV3SharedBiometryUnregisteredBindingImpl extends FragmentV3SharedBiometryUnregisteredBinding {

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Set to all ones at first, then to bit 0 by invalidateAll() during construction, so it stays
     * nonzero until executeBindings().
     */
    private long mDirtyFlags = -1L;
    private final ConstraintLayout clContainer;

    static {
        sViewsWithIds.put(R.id.image_main, 1);
        sViewsWithIds.put(R.id.label_title, 2);
        sViewsWithIds.put(R.id.label_main, 3);
        sViewsWithIds.put(R.id.action_ok, 4);
    }

    public FragmentV3SharedBiometryUnregisteredBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }
    private FragmentV3SharedBiometryUnregisteredBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // actionOk is slot 4 but the first argument, and labelMain (slot 3) comes before
        // labelTitle (slot 2).
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.clContainer = (ConstraintLayout) bindings[0];
        this.clContainer.setTag(null);

        setRootTag(root);
        // Runs after every field is assigned, so the requested rebind sees a complete binding.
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
        // Overwrites the flags with bit 0, then calls requestRebind() outside the lock.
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
