/*
 * Creates the eight-view binding from an inflated layout. Ids go into a nine-slot array, the slots
 * are cast and passed to the superclass, the root receives this binding and a first pass is
 * scheduled. Nothing is bound to data, so the dirty flag is the only state a pass touches.
 */
package fr.selmevo.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import fr.selmevo.android.R;

public class FragmentV3LogRevFundTransferSuccessBindingImpl extends FragmentV3LogRevFundTransferSuccessBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Eight ids on slots 1 to 8, filled once and shared; slot 0, the root, is not in the table.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.view_toolbar, 1);
        sViewsWithIds.put(R.id.scroll_main, 2);
        sViewsWithIds.put(R.id.label_title, 3);
        sViewsWithIds.put(R.id.label_description, 4);
        sViewsWithIds.put(R.id.label_bye, 5);
        sViewsWithIds.put(R.id.layout_actions_bottom, 6);
        sViewsWithIds.put(R.id.action_ok, 7);
        sViewsWithIds.put(R.id.image_bubble, 8);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Nonzero while a pass is pending; only executeBindings writes 0.
     */
    private long mDirtyFlags = -1L;

    public FragmentV3LogRevFundTransferSuccessBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: eight ids plus the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentV3LogRevFundTransferSuccessBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Superclass order: slot 7 (R.id.action_ok) comes first, slot 8 (R.id.image_bubble) second
        // and slot 1 (R.id.view_toolbar) last. Slot 6 must be a ConstraintLayout and slot 2 a
        // NestedScrollView, or the cast throws.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (androidx.core.widget.NestedScrollView) bindings[2]
            , (fr.selmevo.android.ui.view.ToolbarV2View) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0x0L;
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
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        // The rebind is requested after the lock is released.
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
