/*
 * Creates the nine-view binding from an inflated layout. Ids are mapped into a ten-slot array,
 * each slot is cast and handed to the superclass, the root is tagged with this binding and a first
 * pass is scheduled. With no variables or observable fields, that pass only clears the dirty flag
 * that hasPendingBindings reports.
 */
package fr.selmevo.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import fr.selmevo.android.R;

public class FragmentV3LogDematUnsubscriptionBindingImpl extends FragmentV3LogDematUnsubscriptionBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 1 to 9, one per id, filled once at class load; the root takes slot 0 and is not
     * listed.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.view_toolbar, 1);
        sViewsWithIds.put(R.id.scroll_main, 2);
        sViewsWithIds.put(R.id.layout_alert, 3);
        sViewsWithIds.put(R.id.label_alert, 4);
        sViewsWithIds.put(R.id.label_title_list, 5);
        sViewsWithIds.put(R.id.list_subscribed, 6);
        sViewsWithIds.put(R.id.layout_actions_bottom, 7);
        sViewsWithIds.put(R.id.action_cancel, 8);
        sViewsWithIds.put(R.id.action_ok, 9);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Nonzero means a pass is pending; the flag starts at -1L and invalidateAll sets it to 1
     * before anything clears it.
     */
    private long mDirtyFlags = -1L;

    public FragmentV3LogDematUnsubscriptionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots: nine ids plus the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentV3LogDematUnsubscriptionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Views follow superclass order, not slot order: action_cancel (slot 8) and action_ok
        // (slot 9) come first and view_toolbar (slot 1) last. Slot 6 must be a RecyclerView and
        // slot 2 a NestedScrollView, or the cast throws.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (android.widget.FrameLayout) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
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
            // Clearing the flag is the only work a pass does.
            mDirtyFlags = 0x0L;
        }
    }
    @Override
    public boolean hasPendingBindings() {
        // There are no included bindings to ask, since sIncludes is null.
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
