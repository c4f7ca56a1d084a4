/*
 * Connects a layout with a root container and four identified children to its abstract binding.
 * mapBindings uses the static ID table to fill a five-slot array. The private constructor casts
 * the slots and passes them up, including the root ConstraintLayout from slot 0, so no separate
 * container field is kept. With no variables, the dirty flags only record a requested rebind.
 */
package fr.selmevo.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import fr.selmevo.android.R;

public class FragmentV3SharedDialogImageBindingImpl extends FragmentV3SharedDialogImageBinding {

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Starts with all bits set, which hasPendingBindings() reads as pending.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.guideline_top, 1);
        sViewsWithIds.put(R.id.guideline_bottom, 2);
        sViewsWithIds.put(R.id.action_close, 3);
        sViewsWithIds.put(R.id.image_main, 4);
    }

    public FragmentV3SharedDialogImageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }
    private FragmentV3SharedDialogImageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The guidelines are slots 1 and 2 but go in as guidelineBottom then guidelineTop, that is
        // slot 2 before slot 1, and the root from slot 0 is the last argument.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (androidx.constraintlayout.widget.Guideline) bindings[2]
            , (androidx.constraintlayout.widget.Guideline) bindings[1]
            , (android.widget.ImageView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        // The root is reached through the inherited rootLayout field, which the super call has
        // just assigned.
        this.rootLayout.setTag(null);

        setRootTag(root);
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
        // Replaces the flags with bit 0, then calls requestRebind() after the lock is released.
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
