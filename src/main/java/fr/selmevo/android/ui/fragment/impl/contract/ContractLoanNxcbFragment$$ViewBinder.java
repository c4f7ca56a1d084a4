/*
 * Connects the fragment's layout views to its fields and click handlers. bind looks up each id
 * with findRequiredView, which throws when the view is absent. castView checks the type before the
 * field is assigned; fields declared as plain View skip that step. Two ids get
 * DebouncingOnClickListener instances that forward to goToUnpaid and onScrollDown, so rapid
 * repeated taps collapse into one call. unbind nulls the same nineteen fields that bind sets. The
 * fragment must therefore touch its view fields only between bind and unbind.
 */
package fr.selmevo.android.ui.fragment.impl.contract;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.linearlistview.LinearListView;

import fr.selmevo.android.R;
import fr.selmevo.android.ui.view.CircularProgressBar;
import fr.selmevo.android.ui.view.TopCropImageView;

/**
 * T is bounded by the fragment type, so a subclass can be bound with this same code and the fields
 * it inherits.
 */
public class ContractLoanNxcbFragment$$ViewBinder<T extends ContractLoanNxcbFragment> implements ButterKnife.ViewBinder<T>
{
    @Override
    public void bind(final ButterKnife.Finder finder, final T t, final Object o) {
        // o is the object the finder searches for the ids. The quoted description appears only in
        // the exception thrown when a lookup or cast fails.
        View view = (View)finder.findRequiredView(o, R.id.image_background, "field 'imageBackground'");
        t.imageBackground = finder.<TopCropImageView>castView(view, R.id.image_background, "field 'imageBackground'");
        view = (View)finder.findRequiredView(o, R.id.scroll_main, "field 'scrollMain'");
        t.scrollMain = finder.<ScrollView>castView(view, R.id.scroll_main, "field 'scrollMain'");
        // viewMain is declared as View, so the found view is assigned directly with no type check.
        t.viewMain = (View)finder.findRequiredView(o, R.id.view_sub_1, "field 'viewMain'");
        // A single lookup serves both the field and the click handler. The listener captures t, so
        // taps always reach this fragment instance.
        view = (View)finder.findRequiredView(o, R.id.view_unpaid, "field 'vwUnpaid' and method 'goToUnpaid'");
        t.vwUnpaid = view;
        // The debouncing listener ignores further taps until its pending reset has run, which
        // keeps goToUnpaid from opening the link twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View view) {
                t.goToUnpaid();
            }
        });
        view = (View)finder.findRequiredView(o, R.id.label_contract_unpaid, "field 'labelUnpaid'");
        t.labelUnpaid = finder.<TextView>castView(view, R.id.label_contract_unpaid, "field 'labelUnpaid'");
        view = (View)finder.findRequiredView(o, R.id.progress_main, "field 'progressBarMain'");
        t.progressBarMain = finder.<CircularProgressBar>castView(view, R.id.progress_main, "field 'progressBarMain'");
        view = (View)finder.findRequiredView(o, R.id.label_contract_remain, "field 'labelContractRemain'");
        t.labelContractRemain = finder.<TextView>castView(view, R.id.label_contract_remain, "field 'labelContractRemain'");
        view = (View)finder.findRequiredView(o, R.id.label_contract_total, "field 'labelContractTotal'");
        t.labelContractTotal = finder.<TextView>castView(view, R.id.label_contract_total, "field 'labelContractTotal'");
        view = (View)finder.findRequiredView(o, R.id.label_balance_amount, "field 'labelBalanceAmount'");
        t.labelBalanceAmount = finder.<TextView>castView(view, R.id.label_balance_amount, "field 'labelBalanceAmount'");
        // labelBalanceTitle and the other plain-View fields below only have their visibility
        // toggled by the fragment, so no cast is needed.
        t.labelBalanceTitle = (View)finder.findRequiredView(o, R.id.label_balance_title, "field 'labelBalanceTitle'");
        view = (View)finder.findRequiredView(o, R.id.label_credit_amount, "field 'labelCreditAmount'");
        t.labelCreditAmount = finder.<TextView>castView(view, R.id.label_credit_amount, "field 'labelCreditAmount'");
        t.labelCreditTitle = (View)finder.findRequiredView(o, R.id.label_credit_title, "field 'labelCreditTitle'");
        view = (View)finder.findRequiredView(o, R.id.label_contract_title, "field 'labelContractTitle'");
        t.labelContractTitle = finder.<TextView>castView(view, R.id.label_contract_title, "field 'labelContractTitle'");
        view = (View)finder.findRequiredView(o, R.id.label_contract_id, "field 'labelContractId'");
        t.labelContractId = finder.<TextView>castView(view, R.id.label_contract_id, "field 'labelContractId'");
        t.separator0 = (View)finder.findRequiredView(o, R.id.view_separator_0, "field 'separator0'");
        t.labelListTitle = (View)finder.findRequiredView(o, R.id.label_list_title, "field 'labelListTitle'");
        view = (View)finder.findRequiredView(o, R.id.list_transaction, "field 'listTransaction'");
        t.listTransaction = finder.<LinearListView>castView(view, R.id.list_transaction, "field 'listTransaction'");
        t.labelContractTaeg = (View)finder.findRequiredView(o, R.id.label_contract_taeg, "field 'labelContractTaeg'");
        view = (View)finder.findRequiredView(o, R.id.label_contract_taeg_value, "field 'labelContractTaegValue'");
        // The action_scroll view that follows gets no field, only a click listener, and unbind has
        // nothing to clear for it.
        t.labelContractTaegValue = finder.<TextView>castView(view, R.id.label_contract_taeg_value, "field 'labelContractTaegValue'");
        ((View)finder.findRequiredView(o, R.id.action_scroll, "method 'onScrollDown'")).setOnClickListener(new DebouncingOnClickListener() {
            // Forwards to onScrollDown, which scrolls by the scrollHeight measured after the first
            // layout.
            @Override
            public void doClick(final View view) {
                t.onScrollDown();
            }
        });
    }
    
    @Override
    public void unbind(final T t) {
        // Only the references are cleared; the click listeners set in bind stay attached to their
        // views.
        t.imageBackground = null;
        t.scrollMain = null;
        t.viewMain = null;
        t.vwUnpaid = null;
        t.labelUnpaid = null;
        t.progressBarMain = null;
        t.labelContractRemain = null;
        t.labelContractTotal = null;
        t.labelBalanceAmount = null;
        t.labelBalanceTitle = null;
        t.labelCreditAmount = null;
        t.labelCreditTitle = null;
        t.labelContractTitle = null;
        t.labelContractId = null;
        t.separator0 = null;
        t.labelListTitle = null;
        t.listTransaction = null;
        t.labelContractTaeg = null;
        t.labelContractTaegValue = null;
    }
}
