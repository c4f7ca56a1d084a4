/*
 * Wraps the inflated customer data screen. The static table assigns nineteen ids to slots 1 to 19,
 * mapBindings fills them during one walk of the view tree, and the private constructor casts each
 * slot into its superclass field while keeping the root ConstraintLayout in mboundView0.
 * Construction ends by attaching the binding to the root and requesting a pass. The only mutable
 * state, mDirtyFlags, is guarded by the instance lock; invalidateAll raises it, hasPendingBindings
 * reads it and executeBindings lowers it without updating any view.
 */
package fr.selmevo.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import fr.selmevo.android.R;

/**
 * Binding of fragment_v3_log_customer_data_update: views found by id, no bound expressions.
 */
public class FragmentV3LogCustomerDataUpdateBindingImpl extends FragmentV3LogCustomerDataUpdateBinding {

    /**
     * Filled once by the static block and shared by all instances. Each slot number must be unique
     * and below the array size passed to mapBindings.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slot 0 is the tagged root; the ids take slots 1 to 19 in layout order.
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.image_avatar, 2);
        sViewsWithIds.put(R.id.label_full_name, 3);
        sViewsWithIds.put(R.id.label_birth_date, 4);
        sViewsWithIds.put(R.id.section_personal_warning, 5);
        sViewsWithIds.put(R.id.label_mobile_phone, 6);
        sViewsWithIds.put(R.id.action_phone_mobile, 7);
        sViewsWithIds.put(R.id.label_home_phone, 8);
        sViewsWithIds.put(R.id.action_phone_home, 9);
        sViewsWithIds.put(R.id.label_email, 10);
        sViewsWithIds.put(R.id.action_email_update, 11);
        sViewsWithIds.put(R.id.label_street, 12);
        sViewsWithIds.put(R.id.label_extra, 13);
        sViewsWithIds.put(R.id.label_zip_code, 14);
        sViewsWithIds.put(R.id.label_city, 15);
        sViewsWithIds.put(R.id.action_address_update, 16);
        sViewsWithIds.put(R.id.label_banking_data, 17);
        sViewsWithIds.put(R.id.loader, 18);
        sViewsWithIds.put(R.id.results_list, 19);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Starts with every bit set; the constructor's invalidateAll narrows it to 0x1L.
     */
    private long mDirtyFlags = -1L;

    /**
     * Twenty slots: the root at 0 plus nineteen ids. A new id needs both a table entry and a
     * larger count here.
     */
    public FragmentV3LogCustomerDataUpdateBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size is the root plus the mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, null, sViewsWithIds));
    }

    /**
     * Worked mapping: bindings[16] is action_address_update and fills actionAddressUpdate, first
     * in the list; bindings[1] is toolbar and fills the last parameter. Reordering these casts
     * without changing the superclass puts views in the wrong fields or throws ClassCastException.
     */
    private FragmentV3LogCustomerDataUpdateBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the superclass parameter order.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[14]
            , (android.widget.ProgressBar) bindings[18]
            , (androidx.recyclerview.widget.RecyclerView) bindings[19]
            , (android.widget.TextView) bindings[5]
            , (fr.selmevo.android.ui.view.ToolbarV2View) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The root's plain tag only served to place the root in slot 0, so it is cleared
        // afterwards.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // One empty binding pass clears the initial dirty flags.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        // Schedules the pass outside the lock, so the pass never runs while the lock is held here.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                // Any nonzero value counts, including the initial -1L.
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is bound: the layout has no expressions.
            mDirtyFlags = 0x0L;
        }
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
