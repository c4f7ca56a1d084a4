/*
 * Binds the five text views of ContractSpecialOperationView by id from a source and releases them
 * on unbind. These are the label, amount, monthly label, monthly amount and fees. bind runs from
 * ButterKnife.bind(this) in the view's onFinishInflate, so bindOperation can use these fields only
 * after that.
 */
package fr.selmevo.android.ui.view;

import android.view.View;

import fr.selmevo.android.R;

public class ContractSpecialOperationView$$ViewBinder<T extends fr.selmevo.android.ui.view.ContractSpecialOperationView> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup is required: a missing id, or a view that is not a TextView, stops binding
        // with an error naming the quoted field.
        view = finder.findRequiredView(source, R.id.contract_special_transaction_label, "field 'mLabelView'");
        target.mLabelView = finder.castView(view, R.id.contract_special_transaction_label, "field 'mLabelView'");
        view = finder.findRequiredView(source, R.id.contract_special_transaction_amount, "field 'mAmountView'");
        target.mAmountView = finder.castView(view, R.id.contract_special_transaction_amount, "field 'mAmountView'");
        view = finder.findRequiredView(source, R.id.contract_special_transaction_monthly_label, "field 'mMonthlyLabel'");
        target.mMonthlyLabel = finder.castView(view, R.id.contract_special_transaction_monthly_label, "field 'mMonthlyLabel'");
        view = finder.findRequiredView(source, R.id.contract_special_transaction_monthly_amount, "field 'mMonthlyAmount'");
        target.mMonthlyAmount = finder.castView(view, R.id.contract_special_transaction_monthly_amount, "field 'mMonthlyAmount'");
        view = finder.findRequiredView(source, R.id.contract_special_transaction_fees_amount, "field 'mFeesAmount'");
        target.mFeesAmount = finder.castView(view, R.id.contract_special_transaction_fees_amount, "field 'mFeesAmount'");
    }

    @Override
    public void unbind(T target) {
        // Nulling releases the view references, so the row must not be bound to an operation after
        // this.
        target.mLabelView = null;
        target.mAmountView = null;
        target.mMonthlyLabel = null;
        target.mMonthlyAmount = null;
        target.mFeesAmount = null;
    }
}
