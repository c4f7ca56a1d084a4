/*
 * Connects ContractLoanFragment's view fields and its two click handlers to the views in its
 * layout, and clears those fields again. bind first lets the parent binder fill the shared
 * contract fields. It then looks up each required view by id, casts it where the field is narrower
 * than View, and stores it in the target. unbind mirrors this: it calls the parent first and then
 * nulls each field that bind set. bind must run before the fragment touches any bound field, and
 * unbind after the view hierarchy is gone.
 */
package fr.selmevo.android.ui.fragment.impl.contract;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import fr.selmevo.android.R;

public class ContractLoanFragment$$ViewBinder<T extends fr.selmevo.android.ui.fragment.impl.contract.ContractLoanFragment> extends AbsContractFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails if the id is missing from the source, and the quoted descriptor names
    // the field in that failure; castView then narrows the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.contract_loan_header, "field 'mHeaderView'");
    target.mHeaderView = finder.castView(view, R.id.contract_loan_header, "field 'mHeaderView'");
    view = finder.findRequiredView(source, R.id.contract_loan_circular, "field 'mCircularView'");
    // Fields typed as plain View need no cast, so the found view is stored directly; the
    // funding-date layout and viaxelContractLayout are handled the same way.
    target.mCircularView = view;
    view = finder.findRequiredView(source, R.id.contract_header_loan_amount, "field 'mAmountTextView'");
    target.mAmountTextView = finder.castView(view, R.id.contract_header_loan_amount, "field 'mAmountTextView'");
    view = finder.findRequiredView(source, R.id.contract_header_loan_next_date, "field 'mNextDateTextView'");
    target.mNextDateTextView = finder.castView(view, R.id.contract_header_loan_next_date, "field 'mNextDateTextView'");
    view = finder.findRequiredView(source, R.id.contract_loan_initial_date, "field 'mInitialDateTextView'");
    target.mInitialDateTextView = finder.castView(view, R.id.contract_loan_initial_date, "field 'mInitialDateTextView'");
    view = finder.findRequiredView(source, R.id.contract_loan_funding_date_layout, "field 'mLoanFundingDateLayout'");
    target.mLoanFundingDateLayout = view;
    view = finder.findRequiredView(source, R.id.loan_contract_stepper_description, "field 'mStepperDescirption'");
    target.mStepperDescirption = finder.castView(view, R.id.loan_contract_stepper_description, "field 'mStepperDescirption'");
    view = finder.findRequiredView(source, R.id.contract_header_loan_context, "field 'mLoanContextView'");
    target.mLoanContextView = finder.castView(view, R.id.contract_header_loan_context, "field 'mLoanContextView'");
    view = finder.findRequiredView(source, R.id.contract_header_loan_day_balance_amount, "field 'dayBalanceAmount'");
    target.dayBalanceAmount = finder.castView(view, R.id.contract_header_loan_day_balance_amount, "field 'dayBalanceAmount'");
    view = finder.findRequiredView(source, R.id.contract_header_remaining_due_number_amount, "field 'mRemainingDueNumber'");
    target.mRemainingDueNumber = finder.castView(view, R.id.contract_header_remaining_due_number_amount, "field 'mRemainingDueNumber'");
    view = finder.findRequiredView(source, R.id.contract_viaxel, "field 'viaxelContractLayout'");
    target.viaxelContractLayout = view;
    view = finder.findRequiredView(source, R.id.contract_without_insurance_button, "method 'onClickShowMoreInsuranceButton'");
    // The debouncing listener ignores a tap that follows too quickly after the last one, so a
    // quick double tap does not call the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.onClickShowMoreInsuranceButton(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.action_statement_redirect, "method 'clickOnStatementRedirect'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.clickOnStatementRedirect(clickedView);
      }
    });
  }

  @Override public void unbind(T target) {
    // Only views kept as fields are cleared here. The two click views were never stored, so their
    // listeners stay on the views themselves and go away with them.
    super.unbind(target);

    target.mHeaderView = null;
    target.mCircularView = null;
    target.mAmountTextView = null;
    target.mNextDateTextView = null;
    target.mInitialDateTextView = null;
    target.mLoanFundingDateLayout = null;
    target.mStepperDescirption = null;
    target.mLoanContextView = null;
    target.dayBalanceAmount = null;
    target.mRemainingDueNumber = null;
    target.viaxelContractLayout = null;
  }
}
