/*
 * Resolves the authentication screen's views from an inflated root and feeds them to the abstract
 * binding's fields. A static table assigns each view id a slot; mapBindings walks the view tree
 * once and fills an array with the root at slot 0 and each listed view at its slot. The private
 * constructor casts the slots into the parent constructor, then tags the root and marks the
 * binding dirty. The layout has no variables or observable fields, so the dirty-flag cycle of
 * invalidateAll, hasPendingBindings and executeBindings only sets and clears one flag and touches
 * no view.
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
import fr.selmevo.android.v3.util.widget.CircleImageView;

public class FragmentV3LaunchAuthenticationBindingImpl extends FragmentV3LaunchAuthenticationBinding {
    /**
     * View id to slot index; slots start at 1 because mapBindings reserves slot 0 for the root.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        viewIdMap.put(R.id.image_welcome, 1);
        viewIdMap.put(R.id.image_avatar, 2);
        viewIdMap.put(R.id.label_identification, 3);
        viewIdMap.put(R.id.action_reset_account, 4);
        viewIdMap.put(R.id.action_biometry, 5);
        viewIdMap.put(R.id.view_separator, 6);
        viewIdMap.put(R.id.label_separator, 7);
        viewIdMap.put(R.id.label_main, 8);
        viewIdMap.put(R.id.input_layout_password, 9);
        viewIdMap.put(R.id.input_editor_password, 10);
        viewIdMap.put(R.id.password_error, 11);
        viewIdMap.put(R.id.action_validation, 12);
        viewIdMap.put(R.id.action_legacy, 13);
        viewIdMap.put(R.id.view_footer, 14);
        viewIdMap.put(R.id.action_help, 15);
        viewIdMap.put(R.id.action_emergency, 16);
    }
    @NonNull
    private final ConstraintLayout rootLayout;
    /**
     * Starts as all bits set so the binding counts as pending even before invalidateAll lowers it
     * to bit 0.
     */
    private long mDirtyFlags = -1L;

    public FragmentV3LaunchAuthenticationBindingImpl(DataBindingComponent _bindingComponent, @NonNull View _root) {
        // The array size is 17 because 16 ids are mapped to slots 1 through 16 and slot 0 holds
        // the root.
        this(_bindingComponent, _root, mapBindings(_bindingComponent, _root, 17, null, viewIdMap));
    }
    private FragmentV3LaunchAuthenticationBindingImpl(DataBindingComponent _bindingComponent, View _root, Object[] _bindings) {
        // Each cast reads the slot the table gave that id, in the parent's parameter order; for
        // example R.id.action_biometry is slot 5, so the first argument is that view cast to
        // TextView and becomes actionBiometry.
        super(_bindingComponent, _root, 0
            , (TextView) _bindings[5]
            , (TextView) _bindings[16]
            , (TextView) _bindings[15]
            , (TextView) _bindings[13]
            , (TextView) _bindings[4]
            , (Button) _bindings[12]
            , (CircleImageView) _bindings[2]
            , (ImageView) _bindings[1]
            , (TextInputEditText) _bindings[10]
            , (TextInputLayout) _bindings[9]
            , (TextView) _bindings[3]
            , (TextView) _bindings[8]
            , (TextView) _bindings[7]
            , (TextView) _bindings[11]
            , (ConstraintLayout) _bindings[14]
            , (LinearLayout) _bindings[6]
            );
        // Clears the root's view tag, then setRootTag attaches this binding to the root so it can
        // later be found from that view.
        this.rootLayout = (ConstraintLayout) _bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(_root);
        // Called last so the dirty flag and rebind request happen only once every field is
        // assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The flag is written and read under this binding's own lock so a change made on one
        // thread is seen by another calling hasPendingBindings or executeBindings.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from invalidateAll until executeBindings next clears the flag.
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
            // With nothing to bind, executing only clears the flag, after which hasPendingBindings
            // returns false.
            mDirtyFlags = 0;
        }
    }
}
