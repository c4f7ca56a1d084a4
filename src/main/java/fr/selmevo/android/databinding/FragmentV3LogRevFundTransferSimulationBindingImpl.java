/*
 * Builds the nineteen-view binding from an inflated layout. The public constructor maps the
 * nineteen ids into a twenty-slot array. The private constructor casts each slot to the type the
 * superclass expects, tags the root and schedules a first pass. The layout binds no variables or
 * observable fields, so invalidateAll, executeBindings and hasPendingBindings only set, clear and
 * read one dirty flag.
 */
package fr.selmevo.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import fr.selmevo.android.R;

public class FragmentV3LogRevFundTransferSimulationBindingImpl extends FragmentV3LogRevFundTransferSimulationBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Each id gets a distinct slot from 1 to 19; the table is filled once and shared by all
     * instances, and slot 0 is the root.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.view_toolbar, 1);
        sViewsWithIds.put(R.id.scroll_main, 2);
        sViewsWithIds.put(R.id.label_title, 3);
        sViewsWithIds.put(R.id.label_description, 4);
        sViewsWithIds.put(R.id.label_available_amount, 5);
        sViewsWithIds.put(R.id.label_repartition, 6);
        sViewsWithIds.put(R.id.input_amount, 7);
        sViewsWithIds.put(R.id.seekbar_repartition, 8);
        sViewsWithIds.put(R.id.label_modality, 9);
        sViewsWithIds.put(R.id.list_modalities, 10);
        sViewsWithIds.put(R.id.label_due_number, 11);
        sViewsWithIds.put(R.id.input_due_number, 12);
        sViewsWithIds.put(R.id.label_example, 13);
        sViewsWithIds.put(R.id.separator_bot, 14);
        sViewsWithIds.put(R.id.label_asterisk, 15);
        sViewsWithIds.put(R.id.label_legals, 16);
        sViewsWithIds.put(R.id.layout_actions_bottom, 17);
        sViewsWithIds.put(R.id.action_ok, 18);
        sViewsWithIds.put(R.id.image_bubble, 19);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * The flag is -1L at first, 1 after the constructor's invalidateAll and 0 after a pass; any
     * nonzero value means a pass is pending.
     */
    private long mDirtyFlags = -1L;

    public FragmentV3LogRevFundTransferSimulationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Twenty slots: the 19 ids in the table plus the root at 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private FragmentV3LogRevFundTransferSimulationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments are in superclass order: slot 18 (R.id.action_ok) first, slot 19
        // (R.id.image_bubble) second and slot 1 (R.id.view_toolbar) last. Slots 7 and 12 must hold
        // NoActionModeEditText and slot 8 a SeekbarBoundedWidget, or the cast throws
        // ClassCastException during construction. Slot 14 is cast to View and accepts any view.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[18]
            , (android.widget.ImageView) bindings[19]
            , (fr.selmevo.android.ui.widget.NoActionModeEditText) bindings[7]
            , (fr.selmevo.android.ui.widget.NoActionModeEditText) bindings[12]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[17]
            , (androidx.recyclerview.widget.RecyclerView) bindings[10]
            , (androidx.core.widget.NestedScrollView) bindings[2]
            , (fr.selmevo.android.v3.util.widget.SeekbarBoundedWidget) bindings[8]
            , (android.view.View) bindings[14]
            , (fr.selmevo.android.ui.view.ToolbarV2View) bindings[1]
            );
        // The root ConstraintLayout, kept in slot 0 rather than in the id table.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);

        // Attaches this binding to the root so it can be found from the view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // A pass has no expressions to evaluate, so resetting the flag is all it does.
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
