/*
 * Connects an inflated layout with a root container and five identified children to its abstract
 * binding. A static table gives each child view ID an array index. mapBindings fills a six-slot
 * array from the root, and the private constructor hands the views to the superclass in its
 * parameter order, keeping the root ConstraintLayout from slot 0 locally. No binding expressions
 * exist, so the dirty flags only track whether a rebind was requested, and executeBindings()
 * merely clears them.
 */
package fr.selmevo.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import fr.selmevo.android.R;

public class FragmentV3LogScadAuthenticationExpiredBindingImpl extends FragmentV3LogScadAuthenticationExpiredBinding {

    /**
     * Maps each child's resource ID to its slot in the array built by mapBindings, with slot 0
     * left for the root container.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * All bits start set, so hasPendingBindings() reports true until executeBindings() runs.
     */
    private long mDirtyFlags = -1L;
    private final ConstraintLayout clContainer;

    static {
        sViewsWithIds.put(R.id.label_title, 1);
        sViewsWithIds.put(R.id.image_main, 2);
        sViewsWithIds.put(R.id.label_main, 3);
        sViewsWithIds.put(R.id.label_sub, 4);
        sViewsWithIds.put(R.id.action_ok, 5);
    }

    public FragmentV3LogScadAuthenticationExpiredBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Six slots hold the root at 0 plus the five IDs registered above, and the null argument
        // means there are no included layouts.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }
    private FragmentV3LogScadAuthenticationExpiredBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order: actionOk comes from
        // slot 5 and labelTitle from slot 1.
        super(bindingComponent, root, 0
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
        // Replaces the flags with bit 0 under the lock, then calls requestRebind() outside it.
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
