/*
 * Binds the first code-reset screen's twelve views from an inflated root into the abstract
 * binding. The static table maps each id to a slot, mapBindings fills slot 0 with the root and the
 * rest by id, and the constructor casts each slot into the parent's parameter order before tagging
 * the root and requesting a rebind. Since the layout declares no variable, the dirty flag is the
 * whole binding state.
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
import com.google.android.material.textfield.TextInputLayout;

import fr.selmevo.android.R;
import fr.selmevo.android.ui.view.ToolbarV2View;

public class FragmentV3LaunchCodeReset1BindingImpl extends FragmentV3LaunchCodeReset1Binding {
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        // Slot numbers must stay unique and below the array size passed to mapBindings.
        viewIdMap.put(R.id.view_toolbar, 1);
        viewIdMap.put(R.id.view_container, 2);
        viewIdMap.put(R.id.label_title, 3);
        viewIdMap.put(R.id.label_subtitle, 4);
        viewIdMap.put(R.id.input_layout_identifier, 5);
        viewIdMap.put(R.id.input_editor_identifier, 6);
        viewIdMap.put(R.id.input_layout_birth_date, 7);
        viewIdMap.put(R.id.input_editor_birth_date, 8);
        viewIdMap.put(R.id.input_layout_birth_department_code, 9);
        viewIdMap.put(R.id.input_editor_birth_department_code, 10);
        viewIdMap.put(R.id.error_verification_label, 11);
        viewIdMap.put(R.id.action_validate, 12);
    }
    @NonNull
    private final ConstraintLayout rootLayout;
    /**
     * Initial all-ones value keeps hasPendingBindings true before the first bind.
     */
    private long mDirtyFlags = -1L;

    public FragmentV3LaunchCodeReset1BindingImpl(DataBindingComponent _bindingComponent, @NonNull View _root) {
        // Twelve mapped ids in slots 1 to 12 and the root in slot 0 make 13.
        this(_bindingComponent, _root, mapBindings(_bindingComponent, _root, 13, null, viewIdMap));
    }
    private FragmentV3LaunchCodeReset1BindingImpl(DataBindingComponent _bindingComponent, View _root, Object[] _bindings) {
        // For example R.id.input_editor_birth_date is slot 8, so the third argument becomes
        // birthDateEditor, while slot 10 feeds birthDepartmentCodeEditor and slot 6
        // identifierEditor.
        super(_bindingComponent, _root, 0
            , (Button) _bindings[12]
            , (TextView) _bindings[11]
            , (TextInputEditText) _bindings[8]
            , (TextInputEditText) _bindings[10]
            , (TextInputEditText) _bindings[6]
            , (TextInputLayout) _bindings[7]
            , (TextInputLayout) _bindings[9]
            , (TextInputLayout) _bindings[5]
            , (TextView) _bindings[4]
            , (TextView) _bindings[3]
            , (ConstraintLayout) _bindings[2]
            , (ToolbarV2View) _bindings[1]
            );
        this.rootLayout = (ConstraintLayout) _bindings[0];
        // Drops the root's tag, then setRootTag stores this binding on the root view.
        this.rootLayout.setTag(null);
        setRootTag(_root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Lowered to bit 0 under the lock, then requestRebind schedules executeBindings.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Nonzero means a bind is still due.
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
            // No view is updated; only the pending state is reset.
            mDirtyFlags = 0;
        }
    }
}
