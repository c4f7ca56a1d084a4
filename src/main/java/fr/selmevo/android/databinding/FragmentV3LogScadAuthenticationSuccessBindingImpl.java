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
     * Starts with every bit set, so the binding is dirty until g() runs.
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
        v();
    }

    @Override
    protected void g() {
        synchronized(this) {
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean k() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void v() {
        // Sets the flags to exactly bit 0, then calls s() outside the lock.
        synchronized(this) {
                mDirtyFlags = 0x1L;
            }
        s();
    }
}
