/*
 * Creates the help screen's binding: mapBindings fills a four-slot array from the inflated view
 * tree using viewIdMap, and the private constructor casts the slots into the superclass fields and
 * keeps slot 0 as the root. mDirtyFlags tracks whether a rebind is pending; it starts with all
 * bits set, invalidateAll sets it to 1 and schedules a rebind, and executeBindings clears it. No
 * variable or observed field exists, so each rebind only resets that flag.
 */
package fr.selmevo.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import fr.selmevo.android.R;

public class FragmentV3LaunchIdentificationHelpBindingImpl extends FragmentV3LaunchIdentificationHelpBinding {
    /**
     * Maps layout ids to bindings-array slots 1 to 3. Slot 0 is kept for the root.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        // Slot order puts tooltip_label before action_main, so the constructor reads actionMain
        // from slot 3 and tooltipLabel from slot 2, not in field order.
        viewIdMap.put(R.id.action_close, 1);
        viewIdMap.put(R.id.tooltip_label, 2);
        viewIdMap.put(R.id.action_main, 3);
    }
    @NonNull
    private final ConstraintLayout rootLayout;
    /**
     * All bits set means a rebind is pending from the start.
     */
    private long mDirtyFlags = -1L;

    public FragmentV3LaunchIdentificationHelpBindingImpl(DataBindingComponent _bindingComponent, @NonNull View _root) {
        // A size of 4 covers the root plus the 3 mapped views, and must track the map.
        this(_bindingComponent, _root, mapBindings(_bindingComponent, _root, 4, null, viewIdMap));
    }
    private FragmentV3LaunchIdentificationHelpBindingImpl(DataBindingComponent _bindingComponent, View _root, Object[] _bindings) {
        // Zero observed fields. The order of the casts follows the superclass parameters.
        super(_bindingComponent, _root, 0
            , (ImageView) _bindings[1]
            , (Button) _bindings[3]
            , (TextView) _bindings[2]
            );
        // Slot 0 holds the ConstraintLayout root.
        this.rootLayout = (ConstraintLayout) _bindings[0];
        // Removes the tag that was used during mapping.
        this.rootLayout.setTag(null);
        setRootTag(_root);
        // The final step, taken after the root is tagged with this binding, so the rebind it
        // schedules acts on a complete object.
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
            // Returns true for any set bit; a fresh binding reports pending until the scheduled
            // executeBindings zeroes the flags.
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
