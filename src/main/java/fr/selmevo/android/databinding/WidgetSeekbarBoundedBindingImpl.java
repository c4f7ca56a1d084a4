/*
 * Builds the seek bar widget binding from a layout with several top-level views, reaching all
 * three views through their tags rather than by id. After wiring the fields it clears those tags,
 * tags the roots and marks itself dirty; as nothing is bound, executeBindings only clears that
 * flag.
 */
package fr.selmevo.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class WidgetSeekbarBoundedBindingImpl extends WidgetSeekbarBoundedBinding  {

    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Takes the array of top-level views and maps three binding slots across them.
     */
    public WidgetSeekbarBoundedBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View[] roots) {
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 3, null, sViewsWithIds));
    }
    private WidgetSeekbarBoundedBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // Slot 0 holds textMax and slot 1 textMin, so slot order differs from field order;
        // roots[0] is passed on as the single root view.
        super(bindingComponent, roots[0], 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[0]
            , (androidx.appcompat.widget.AppCompatSeekBar) bindings[2]
            );
        // The tags were only needed to find these views during mapping.
        this.textMin.setTag(null);
        this.textMax.setTag(null);
        this.seekBar.setTag(null);
        setRootTag(roots);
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
