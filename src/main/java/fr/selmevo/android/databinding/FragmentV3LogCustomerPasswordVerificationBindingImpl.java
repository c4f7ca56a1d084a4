/*
 * Builds the ten-view binding from an inflated layout. The public constructor maps ids into an
 * eleven-slot array. The private one casts the slots in the superclass parameter order, clears the
 * root's tag, stores the binding on the root and marks it dirty. Nothing is bound to data, so
 * executeBindings only clears the dirty flag that invalidateAll sets and hasPendingBindings reads.
 */
package fr.selmevo.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import fr.selmevo.android.R;

public class FragmentV3LogCustomerPasswordVerificationBindingImpl extends FragmentV3LogCustomerPasswordVerificationBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ten ids on slots 1 to 10, shared by every instance; slot 0 holds the root, which is read
     * separately into mboundView0.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.view_toolbar, 1);
        sViewsWithIds.put(R.id.image_toolbar_logo, 2);
        sViewsWithIds.put(R.id.action_biometry, 3);
        sViewsWithIds.put(R.id.view_separator, 4);
        sViewsWithIds.put(R.id.label_separator, 5);
        sViewsWithIds.put(R.id.label_main, 6);
        sViewsWithIds.put(R.id.input_layout_password, 7);
        sViewsWithIds.put(R.id.input_editor_password, 8);
        sViewsWithIds.put(R.id.password_error, 9);
        sViewsWithIds.put(R.id.validation_action, 10);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * A pass is pending whenever this is nonzero, including the initial -1L; executeBindings is
     * the only place that resets it to 0.
     */
    private long mDirtyFlags = -1L;

    public FragmentV3LogCustomerPasswordVerificationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eleven slots: ten mapped ids plus the root at 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentV3LogCustomerPasswordVerificationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable fields. The order follows the superclass: slot 3 (R.id.action_biometry)
        // comes first and slot 1 (R.id.view_toolbar) last. Slot 4 is cast to LinearLayout, so a
        // view of another class under R.id.view_separator throws ClassCastException here.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (com.google.android.material.textfield.TextInputEditText) bindings[8]
            , (com.google.android.material.textfield.TextInputLayout) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[9]
            , (android.widget.Button) bindings[10]
            , (android.widget.LinearLayout) bindings[4]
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
        // The rebind is requested outside the lock.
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
