/*
 * Binds the second code-reset screen's eight views into the abstract binding. The static id table
 * gives each view a slot, mapBindings fills an array with the root in slot 0, and the constructor
 * casts slots into the parent, tags the root and marks itself dirty. With no variables, the
 * pending state is a single flag that executeBindings clears.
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

import fr.selmevo.android.R;
import fr.selmevo.android.ui.view.ToolbarV2View;

public class FragmentV3LaunchCodeReset2BindingImpl extends FragmentV3LaunchCodeReset2Binding {
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        // Ids map to slots 1 to 8; slot 0 is kept for the root.
        viewIdMap.put(R.id.view_toolbar, 1);
        viewIdMap.put(R.id.label_title, 2);
        viewIdMap.put(R.id.label_description, 3);
        viewIdMap.put(R.id.action_phone, 4);
        viewIdMap.put(R.id.action_email, 5);
        viewIdMap.put(R.id.action_cancel, 6);
        viewIdMap.put(R.id.divider_contact, 7);
        viewIdMap.put(R.id.action_advisor, 8);
    }
    @NonNull
    private final ConstraintLayout rootLayout;
    /**
     * All bits set so the binding is pending before its first bind.
     */
    private long mDirtyFlags = -1L;

    public FragmentV3LaunchCodeReset2BindingImpl(DataBindingComponent _bindingComponent, @NonNull View _root) {
        // Eight mapped views plus the root require 9 slots.
        this(_bindingComponent, _root, mapBindings(_bindingComponent, _root, 9, null, viewIdMap));
    }
    private FragmentV3LaunchCodeReset2BindingImpl(DataBindingComponent _bindingComponent, View _root, Object[] _bindings) {
        // R.id.divider_contact is slot 7 and is cast only to View, becoming contactDivider;
        // R.id.action_phone at slot 4 becomes phoneAction.
        super(_bindingComponent, _root, 0
            , (TextView) _bindings[8]
            , (TextView) _bindings[6]
            , (Button) _bindings[5]
            , (Button) _bindings[4]
            , (View) _bindings[7]
            , (TextView) _bindings[3]
            , (TextView) _bindings[2]
            , (ToolbarV2View) _bindings[1]
            );
        this.rootLayout = (ConstraintLayout) _bindings[0];
        // Root tag cleared, then the binding is attached to the root view.
        this.rootLayout.setTag(null);
        setRootTag(_root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is ever set since nothing else needs tracking.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true until executeBindings resets the flag.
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
            // Binding consists only of clearing the flag.
            mDirtyFlags = 0;
        }
    }
}
