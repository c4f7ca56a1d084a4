package fr.selmevo.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import fr.selmevo.android.R;

/**
 * Binds the success layout: a root container plus three mapped views.
 */
public class FragmentV3LogScadAuthenticationSuccessBindingImpl extends FragmentV3LogScadAuthenticationSuccessBinding {

    /**
     * The field textMain is filled from the R.id.tv_main slot. The slot number ties the two
     * together, not the name.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Starts with every bit set, so the binding is dirty until executeBindings() runs.
     */
    private long mDirtyFlags = -1L;
    private final ConstraintLayout clContainer;

    static {
        sViewsWithIds.put(R.id.image_main, 1);
        sViewsWithIds.put(R.id.image_sub, 2);
        sViewsWithIds.put(R.id.tv_main, 3);
    }

    public FragmentV3LogScadAuthenticationSuccessBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The size of 4 is the root plus three ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }
    private FragmentV3LogScadAuthenticationSuccessBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Here slot order and parameter order happen to match, 1 to 3.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        this.clContainer = (ConstraintLayout) bindings[0];
        // Clears the tag on the root container at slot 0.
        this.clContainer.setTag(null);

        setRootTag(root);
        // Marks the binding dirty with bit 0 as the last step.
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
        // Sets the flags to exactly bit 0, then calls requestRebind() outside the lock.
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
