/*
 * Concrete binding for the layout whose fields FragmentV3LaunchCodeReset4Binding declares. The
 * public constructor scans the inflated tree once, filling a ten-slot array with the root and nine
 * id-mapped views, and the private constructor casts each slot to the type the superclass expects.
 * With no variables and no observed fields, the dirty flag is the only state: it is set at
 * construction and by invalidateAll, read by hasPendingBindings and cleared by executeBindings,
 * which updates no view.
 */
package fr.selmevo.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.google.android.material.textfield.TextInputEditText;

import fr.selmevo.android.R;

public class FragmentV3LaunchCodeReset4BindingImpl extends FragmentV3LaunchCodeReset4Binding {
    /**
     * Maps layout ids to bindings-array slots 1 to 9. Slot 0 is kept for the root.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        // Slots follow the order of these puts, not the superclass parameter order, so the two
        // must be kept in step by hand.
        viewIdMap.put(R.id.input_editor_password_1, 1);
        viewIdMap.put(R.id.label_rule_1, 2);
        viewIdMap.put(R.id.label_rule_2, 3);
        viewIdMap.put(R.id.label_rule_3, 4);
        viewIdMap.put(R.id.label_rule_4, 5);
        viewIdMap.put(R.id.label_rule_5, 6);
        viewIdMap.put(R.id.input_editor_password_2, 7);
        viewIdMap.put(R.id.error_password_text, 8);
        viewIdMap.put(R.id.validation_action, 9);
    }
    @NonNull
    private final ConstraintLayout rootLayout;
    /**
     * All bits set means a rebind is pending from the start.
     */
    private long mDirtyFlags = -1L;

    public FragmentV3LaunchCodeReset4BindingImpl(DataBindingComponent _bindingComponent, @NonNull View _root) {
        // A size of 10 covers the root plus the 9 mapped views, and must track the map.
        this(_bindingComponent, _root, mapBindings(_bindingComponent, _root, 10, null, viewIdMap));
    }
    /**
     * For example, the first view handed up is slot 8, error_password_text, and the last is slot
     * 9, validation_action, the only Button cast.
     */
    private FragmentV3LaunchCodeReset4BindingImpl(DataBindingComponent _bindingComponent, View _root, Object[] _bindings) {
        // Zero observed fields. The order of the casts follows the superclass parameters.
        super(_bindingComponent, _root, 0
            , (TextView) _bindings[8]
            , (TextInputEditText) _bindings[1]
            , (TextInputEditText) _bindings[7]
            , (TextView) _bindings[2]
            , (TextView) _bindings[3]
            , (TextView) _bindings[4]
            , (TextView) _bindings[5]
            , (TextView) _bindings[6]
            , (Button) _bindings[9]
            );
        // Slot 0 holds the ConstraintLayout root.
        this.rootLayout = (ConstraintLayout) _bindings[0];
        // Removes the tag that was used during mapping.
        this.rootLayout.setTag(null);
        // Lets DataBindingUtil find this binding from the root view.
        setRootTag(_root);
        // Replaces the initial -1 with 1; either is non-zero, so hasPendingBindings reports true
        // until executeBindings clears it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit stands for "rebind everything".
                mDirtyFlags = 0x1L;
        }
        // Requested after the flag is set and outside the lock.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Only zero means nothing is pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The layout declares no variable, so no variable id is accepted.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return false;
    }

    /**
     * No observable field is bound, so no change is acted on.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is bound, so this only clears the pending state.
            mDirtyFlags = 0;
        }
    }
}
