/*
 * Binds a layout with a title, a description and three action views. The public constructor
 * collects the root and five views by id in one pass over the view tree, and the private one hands
 * them to the superclass and marks a rebind pending. With no variables or observed fields,
 * mDirtyFlags is the only state: invalidateAll sets it, hasPendingBindings reads it and
 * executeBindings clears it without touching any view.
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

public class FragmentV3LaunchCodeReset3HelpBindingImpl extends FragmentV3LaunchCodeReset3HelpBinding {
    /**
     * Maps layout ids to bindings-array slots 1 to 5. Slot 0 is kept for the root.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        // The private constructor reads views back by these slot numbers, so changing a number
        // here needs the matching array index changed there.
        viewIdMap.put(R.id.label_title, 1);
        viewIdMap.put(R.id.label_description, 2);
        viewIdMap.put(R.id.action_ok, 3);
        viewIdMap.put(R.id.action_cancel, 4);
        viewIdMap.put(R.id.action_advisor, 5);
    }
    @NonNull
    private final ConstraintLayout rootLayout;
    /**
     * All bits set means a rebind is pending from the start.
     */
    private long mDirtyFlags = -1L;

    public FragmentV3LaunchCodeReset3HelpBindingImpl(DataBindingComponent _bindingComponent, @NonNull View _root) {
        // A size of 6 covers the root plus the 5 mapped views, and must track the map.
        this(_bindingComponent, _root, mapBindings(_bindingComponent, _root, 6, null, viewIdMap));
    }
    /**
     * The casts hand up slot 1, then 4, 3, 2 and 5; slot 3, action_ok, is the one Button.
     */
    private FragmentV3LaunchCodeReset3HelpBindingImpl(DataBindingComponent _bindingComponent, View _root, Object[] _bindings) {
        // Zero observed fields. The order of the casts follows the superclass parameters.
        super(_bindingComponent, _root, 0
            , (TextView) _bindings[1]
            , (TextView) _bindings[4]
            , (Button) _bindings[3]
            , (TextView) _bindings[2]
            , (TextView) _bindings[5]
            );
        // Slot 0 holds the ConstraintLayout root.
        this.rootLayout = (ConstraintLayout) _bindings[0];
        // Removes the tag that was used during mapping.
        this.rootLayout.setTag(null);
        // Tags the root view so DataBindingUtil can find this binding from it.
        setRootTag(_root);
        // Turns the initial -1 into 1; both are non-zero, so the binding reports pending work
        // until executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit stands for "rebind everything".
                mDirtyFlags = 0x1L;
        }
        requestRebind();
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
