/*
 * Turns an inflated layout into a binding that exposes fourteen of its views as typed references.
 * The public constructor collects the views into a fifteen-slot array using the id table. The
 * private constructor casts each slot, passes the views to the superclass and tags the root. With
 * no variables and no observable fields, rebinding comes down to one dirty flag, guarded by the
 * instance's lock: invalidateAll sets it before scheduling a pass, executeBindings clears it and
 * hasPendingBindings reports it.
 */
package fr.selmevo.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import fr.selmevo.android.R;

public class FragmentV3LogCustomerPasswordUpdateBindingImpl extends FragmentV3LogCustomerPasswordUpdateBinding {

    /**
     * Null because the layout includes no other layouts, so no nested binding exists and
     * hasPendingBindings checks only this binding's flag.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each resource id to an array slot; it is filled once at class load and shared by every
     * instance. Slots run from 1 to 14 without gaps and slot 0 is left for the root, so a new view
     * would take slot 15 and the array size would grow to 16.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.view_toolbar, 1);
        sViewsWithIds.put(R.id.label_main, 2);
        sViewsWithIds.put(R.id.input_layout_password_1, 3);
        sViewsWithIds.put(R.id.input_editor_password_1, 4);
        sViewsWithIds.put(R.id.label_rules, 5);
        sViewsWithIds.put(R.id.label_rule_1, 6);
        sViewsWithIds.put(R.id.label_rule_2, 7);
        sViewsWithIds.put(R.id.label_rule_3, 8);
        sViewsWithIds.put(R.id.label_rule_4, 9);
        sViewsWithIds.put(R.id.label_rule_5, 10);
        sViewsWithIds.put(R.id.input_layout_password_2, 11);
        sViewsWithIds.put(R.id.input_editor_password_2, 12);
        sViewsWithIds.put(R.id.error_password, 13);
        sViewsWithIds.put(R.id.validation_action, 14);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Nonzero means a pass is pending; the initial -1L is replaced by 1 in the constructor's
     * invalidateAll, and only executeBindings sets it back to 0.
     */
    private long mDirtyFlags = -1L;

    public FragmentV3LogCustomerPasswordUpdateBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array is built inside the this(...) argument because Java allows no statement before
        // that call; the 15 slots are the 14 mapped ids plus slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private FragmentV3LogCustomerPasswordUpdateBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Views are passed in the superclass parameter order, not slot order: the first is slot 13
        // (R.id.error_password) and the last is slot 1 (R.id.view_toolbar). A slot holding a view
        // of another class throws ClassCastException here.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[13]
            , (com.google.android.material.textfield.TextInputEditText) bindings[4]
            , (com.google.android.material.textfield.TextInputEditText) bindings[12]
            , (com.google.android.material.textfield.TextInputLayout) bindings[3]
            , (com.google.android.material.textfield.TextInputLayout) bindings[11]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[5]
            , (android.widget.Button) bindings[14]
            , (fr.selmevo.android.ui.view.ToolbarV2View) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);

        // Stores this binding on the root so the binding can later be found from that view.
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
        // The pass is scheduled only after the lock is released.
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
