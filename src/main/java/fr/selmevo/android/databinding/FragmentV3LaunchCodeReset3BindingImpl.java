/*
 * Binds the third code-reset screen's views into the abstract binding. Each id in the static table
 * gets a slot, mapBindings fills an array with the root at slot 0, and the constructor casts slots
 * in the parent's parameter order, then tags the root and requests a rebind. No variable or
 * observed field is declared, so the dirty flag is the only state the binding cycle handles.
 */
package fr.selmevo.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import fr.selmevo.android.R;
import fr.selmevo.android.ui.view.ToolbarV2View;
import fr.selmevo.android.ui.view.keyboard.ShuffledKeyboard;

public class FragmentV3LaunchCodeReset3BindingImpl extends FragmentV3LaunchCodeReset3Binding {
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        // Slots 1 to 8 are taken by ids; slot 0 holds the root.
        viewIdMap.put(R.id.view_toolbar, 1);
        viewIdMap.put(R.id.image_toolbar_logo, 2);
        viewIdMap.put(R.id.label_main, 3);
        viewIdMap.put(R.id.label_sub, 4);
        viewIdMap.put(R.id.label_tooltip, 5);
        viewIdMap.put(R.id.action_unreceived, 6);
        viewIdMap.put(R.id.error_label, 7);
        viewIdMap.put(R.id.view_keyboard, 8);
    }
    @NonNull
    private final ConstraintLayout rootLayout;
    /**
     * Starts with every bit set so the binding is pending until executeBindings runs.
     */
    private long mDirtyFlags = -1L;

    public FragmentV3LaunchCodeReset3BindingImpl(DataBindingComponent _bindingComponent, @NonNull View _root) {
        // Eight mapped ids and the root make 9 slots.
        this(_bindingComponent, _root, mapBindings(_bindingComponent, _root, 9, null, viewIdMap));
    }
    private FragmentV3LaunchCodeReset3BindingImpl(DataBindingComponent _bindingComponent, View _root, Object[] _bindings) {
        // Arguments follow the parent's order by position: for example R.id.view_keyboard is slot
        // 8 and becomes keyboard, and R.id.view_toolbar at slot 1 becomes toolbar.
        super(_bindingComponent, _root, 0
            , (TextView) _bindings[6]
            , (TextView) _bindings[7]
            , (ImageView) _bindings[2]
            , (TextView) _bindings[3]
            , (TextView) _bindings[4]
            , (TextView) _bindings[5]
            , (ShuffledKeyboard) _bindings[8]
            , (ToolbarV2View) _bindings[1]
            );
        this.rootLayout = (ConstraintLayout) _bindings[0];
        // Clears the root's tag, then setRootTag stores this binding on the root view.
        this.rootLayout.setTag(null);
        setRootTag(_root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Set under the lock, then requestRebind asks for executeBindings to run.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while the flag is nonzero.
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
            // Nothing is written to the views; only the flag is cleared.
            mDirtyFlags = 0;
        }
    }
}
