/*
 * Connects a layout with a root container and six identified children to its abstract binding. The
 * static table gives mapBindings each child's slot in a seven-entry array. The private constructor
 * casts the entries, including a SwitchCompat, passes them up in parameter order and keeps the
 * root ConstraintLayout from slot 0. No expressions are bound, so a rebind only clears the dirty
 * flags.
 */
package fr.selmevo.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import fr.selmevo.android.R;

public class FragmentV3SharedBiometryActivationBindingImpl extends FragmentV3SharedBiometryActivationBinding {

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Begins with every bit set, so the binding reads as pending until its first
     * executeBindings().
     */
    private long mDirtyFlags = -1L;
    private final ConstraintLayout clContainer;

    static {
        sViewsWithIds.put(R.id.image_top, 1);
        sViewsWithIds.put(R.id.label_title, 2);
        sViewsWithIds.put(R.id.label_tooltip, 3);
        sViewsWithIds.put(R.id.action_consent, 4);
        sViewsWithIds.put(R.id.action_ok, 5);
        sViewsWithIds.put(R.id.action_later, 6);
    }

    public FragmentV3SharedBiometryActivationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }
    private FragmentV3SharedBiometryActivationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The switch is slot 4 but the first argument, and actionLater (slot 6) comes before
        // actionOk (slot 5), matching the superclass signature.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.SwitchCompat) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.Button) bindings[5]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        this.clContainer = (ConstraintLayout) bindings[0];
        // Removes the container's tag once mapBindings has placed it in slot 0.
        this.clContainer.setTag(null);

        setRootTag(root);
        // Called last, after all fields are assigned, to mark the binding dirty and ask for a
        // rebind.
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
        // Replaces the flags with bit 0, and requestRebind() runs outside the lock.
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
