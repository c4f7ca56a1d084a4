/*
 * Builds the fund transfer summary binding from an inflated view tree. mapBindings places 42 ids
 * into array slots, and the private constructor casts each slot into a superclass field. Slot
 * numbers follow layout order, but the superclass takes its arguments in a different order, so the
 * casts jump around the array. The casts are the only link between the two orders. No expressions
 * or variables exist, so the rebind methods only set and clear mDirtyFlags, which
 * hasPendingBindings reads.
 */
package fr.selmevo.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import fr.selmevo.android.R;

/**
 * Binding of the fund transfer summary: views found by id (detail_text_N for detailTextN, view_toolbar for toolbar), no bound expressions.
 */
public class FragmentV3LogRevFundTransferSummaryBindingImpl extends FragmentV3LogRevFundTransferSummaryBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slot 0 is the tagged root; the ids take slots 1 to 42 in layout order.
        sViewsWithIds.put(R.id.view_toolbar, 1);
        sViewsWithIds.put(R.id.scroll_view, 2);
        // The detail_text ids are not in numeric order. detail_text_27 takes slot 3 and
        // detail_text_1 takes slot 14, because slots follow the layout, not the number in the
        // name.
        sViewsWithIds.put(R.id.detail_text_27, 3);
        sViewsWithIds.put(R.id.detail_text_21, 4);
        // section_layout_1, section_layout_2 and section_layout_3 take slots 5, 12 and 34, and
        // become the three ConstraintLayout arguments.
        sViewsWithIds.put(R.id.section_layout_1, 5);
        sViewsWithIds.put(R.id.detail_text_22, 6);
        sViewsWithIds.put(R.id.detail_text_24, 7);
        sViewsWithIds.put(R.id.detail_text_25, 8);
        // The seven separator_view ids take slots 9, 19, 22, 25, 28, 31 and 37, and are cast to
        // plain View.
        sViewsWithIds.put(R.id.separator_view_1, 9);
        sViewsWithIds.put(R.id.detail_text_23, 10);
        sViewsWithIds.put(R.id.detail_text_26, 11);
        sViewsWithIds.put(R.id.section_layout_2, 12);
        // detail_icon, in slot 13, is the only slot cast to ImageView.
        sViewsWithIds.put(R.id.detail_icon, 13);
        sViewsWithIds.put(R.id.detail_text_1, 14);
        sViewsWithIds.put(R.id.detail_text_2, 15);
        sViewsWithIds.put(R.id.detail_text_14, 16);
        sViewsWithIds.put(R.id.detail_text_5, 17);
        sViewsWithIds.put(R.id.detail_text_15, 18);
        sViewsWithIds.put(R.id.separator_view_2, 19);
        sViewsWithIds.put(R.id.detail_text_6, 20);
        sViewsWithIds.put(R.id.detail_text_16, 21);
        sViewsWithIds.put(R.id.separator_view_3, 22);
        sViewsWithIds.put(R.id.detail_text_9, 23);
        sViewsWithIds.put(R.id.detail_text_17, 24);
        sViewsWithIds.put(R.id.separator_view_4, 25);
        sViewsWithIds.put(R.id.detail_text_7, 26);
        sViewsWithIds.put(R.id.detail_text_18, 27);
        sViewsWithIds.put(R.id.separator_view_5, 28);
        sViewsWithIds.put(R.id.detail_text_8, 29);
        sViewsWithIds.put(R.id.detail_text_19, 30);
        sViewsWithIds.put(R.id.separator_view_6, 31);
        sViewsWithIds.put(R.id.detail_text_10, 32);
        sViewsWithIds.put(R.id.detail_text_20, 33);
        sViewsWithIds.put(R.id.section_layout_3, 34);
        sViewsWithIds.put(R.id.detail_text_3, 35);
        sViewsWithIds.put(R.id.detail_text_4, 36);
        sViewsWithIds.put(R.id.separator_view_7, 37);
        sViewsWithIds.put(R.id.detail_text_11, 38);
        sViewsWithIds.put(R.id.detail_text_12, 39);
        sViewsWithIds.put(R.id.detail_text_13, 40);
        // The two actions take the last slots, 41 and 42, yet they are the first two view
        // arguments of the superclass constructor.
        sViewsWithIds.put(R.id.action_cancel, 41);
        sViewsWithIds.put(R.id.action_ok, 42);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Any nonzero value means a rebind is pending. The -1L start and the 0x1L from invalidateAll
     * are treated the same.
     */
    private long mDirtyFlags = -1L;

    public FragmentV3LogRevFundTransferSummaryBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size is the root plus the mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 43, null, sViewsWithIds));
    }

    /**
     * The array has 43 slots: slot 0 for the root plus 42 from the map. Worked trace: the third
     * view argument is bindings[14] from R.id.detail_text_1, and the fourth is bindings[15] from
     * detail_text_2. The NestedScrollView is bindings[2] from scroll_view, and the toolbar, passed
     * last, is bindings[1].
     */
    private FragmentV3LogRevFundTransferSummaryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the superclass parameter order.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[41]
            , (android.widget.TextView) bindings[42]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.TextView) bindings[35]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[38]
            , (android.widget.TextView) bindings[39]
            , (android.widget.TextView) bindings[40]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[34]
            , (androidx.core.widget.NestedScrollView) bindings[2]
            , (android.view.View) bindings[9]
            , (android.view.View) bindings[19]
            , (android.view.View) bindings[22]
            , (android.view.View) bindings[25]
            , (android.view.View) bindings[28]
            , (android.view.View) bindings[31]
            , (android.view.View) bindings[37]
            , (fr.selmevo.android.ui.view.ToolbarV2View) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the plain tag that marked the root for mapping, before setRootTag stores this
        // binding on the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // One empty binding pass clears the initial dirty flags.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Held so the long write cannot be seen half done by hasPendingBindings on another
            // thread.
            mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings rather than calling it, so the binding reports pending
        // bindings until that pass runs.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Reached only after executeBindings has set the flag to zero.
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
