/*
 * Builds the identification screen's binding from an inflated root view. The public constructor
 * lets mapBindings walk the view tree and drop each view whose id is in viewIdMap into an 18-slot
 * array; the private constructor then casts slots 1 to 17 into the superclass fields and keeps
 * slot 0 as the ConstraintLayout root. mDirtyFlags is the only mutable state: invalidateAll sets
 * it and schedules a rebind, executeBindings clears it, and hasPendingBindings reads it, all under
 * this object's lock.
 */
package fr.selmevo.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import fr.selmevo.android.R;

public class FragmentV3LaunchIdentificationBindingImpl extends FragmentV3LaunchIdentificationBinding {
    /**
     * Maps layout ids to bindings-array slots 1 to 17. Slot 0 is kept for the root.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        // Slots run from the welcome image down to the action texts, while the constructor reads
        // them in alphabetical field order, so the two orders differ.
        viewIdMap.put(R.id.welcome_image, 1);
        viewIdMap.put(R.id.new_layout, 2);
        // Each input's layout takes the slot just before its editor, e.g. the new-identifier
        // layout is 3 and its editor 4.
        viewIdMap.put(R.id.input_layout_identifier_new, 3);
        viewIdMap.put(R.id.input_editor_identifier_new, 4);
        viewIdMap.put(R.id.input_layout_identifier_legacy, 5);
        viewIdMap.put(R.id.input_editor_identifier_legacy, 6);
        viewIdMap.put(R.id.legacy_layout, 7);
        viewIdMap.put(R.id.input_layout_birth_date, 8);
        viewIdMap.put(R.id.input_editor_birth_date, 9);
        viewIdMap.put(R.id.input_layout_birth_department_code, 10);
        viewIdMap.put(R.id.input_editor_birth_department_code, 11);
        viewIdMap.put(R.id.label_identifier_error, 12);
        viewIdMap.put(R.id.action_validate, 13);
        viewIdMap.put(R.id.action_sub, 14);
        viewIdMap.put(R.id.action_discover, 15);
        viewIdMap.put(R.id.action_help, 16);
        viewIdMap.put(R.id.action_emergency, 17);
    }
    @NonNull
    private final ConstraintLayout rootLayout;
    /**
     * All bits set means a rebind is pending from the start.
     */
    private long mDirtyFlags = -1L;

    public FragmentV3LaunchIdentificationBindingImpl(DataBindingComponent _bindingComponent, @NonNull View _root) {
        // A size of 18 covers the root plus the 17 mapped views, and must track the map.
        this(_bindingComponent, _root, mapBindings(_bindingComponent, _root, 18, null, viewIdMap));
    }
    /**
     * Trace of the casts: the first parameter, actionDiscover, reads slot 15; actionEmergency
     * reads 17; actionValidate, the only Button, reads 13; welcomeImage, last, reads 1. A slot
     * holding a view of the wrong type fails here with a ClassCastException.
     */
    private FragmentV3LaunchIdentificationBindingImpl(DataBindingComponent _bindingComponent, View _root, Object[] _bindings) {
        // Zero observed fields. The order of the casts follows the superclass parameters.
        super(_bindingComponent, _root, 0
            , (TextView) _bindings[15]
            , (TextView) _bindings[17]
            , (TextView) _bindings[16]
            , (TextView) _bindings[14]
            , (Button) _bindings[13]
            , (TextInputEditText) _bindings[9]
            , (TextInputEditText) _bindings[11]
            , (TextInputEditText) _bindings[6]
            , (TextInputEditText) _bindings[4]
            , (TextInputLayout) _bindings[8]
            , (TextInputLayout) _bindings[10]
            , (TextInputLayout) _bindings[5]
            , (TextInputLayout) _bindings[3]
            , (TextView) _bindings[12]
            , (LinearLayout) _bindings[7]
            , (LinearLayout) _bindings[2]
            , (ImageView) _bindings[1]
            );
        // Slot 0 holds the ConstraintLayout root.
        this.rootLayout = (ConstraintLayout) _bindings[0];
        // Removes the tag that was used during mapping.
        this.rootLayout.setTag(null);
        setRootTag(_root);
        // Left for last so the rebind it schedules sees a fully built, tagged binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit stands for "rebind everything".
                mDirtyFlags = 0x1L;
        }
        // Called after the lock is released, so scheduling never runs while this object's monitor
        // is held.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Non-zero covers both the starting -1 and the 0x1 set by invalidateAll; only
            // executeBindings brings it back to 0.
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
