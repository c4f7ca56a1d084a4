/*
 * Binds the loan dossier fragment's own views to its fields, and clears them on unbind. The parent
 * binder runs first in both directions and handles the views shared by all dossier screens. Each
 * view is looked up with findRequiredView, so a layout that lacks any of these five ids fails when
 * binding. The circular view and the funding-date layout stay plain Views, so they skip the
 * castView step.
 */
package fr.selmevo.android.ui.fragment.impl.contract;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import fr.selmevo.android.R;
import fr.selmevo.android.ui.view.ContractHeaderView;

public class DossierLoanFragment$$ViewBinder<T extends DossierLoanFragment> extends AbsDossierFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.dossier_loan_header, "field 'mHeaderView'");
    target.mHeaderView = finder.castView(view, R.id.dossier_loan_header, "field 'mHeaderView'");
    view = finder.findRequiredView(source, R.id.dossier_loan_circular, "field 'mCircularView'");
    target.mCircularView = view;
    view = finder.findRequiredView(source, R.id.dossier_header_loan_amount, "field 'mAmountTextView'");
    target.mAmountTextView = finder.castView(view, R.id.dossier_header_loan_amount, "field 'mAmountTextView'");
    view = finder.findRequiredView(source, R.id.dossier_loan_initial_date, "field 'mInitialDateTextView'");
    target.mInitialDateTextView = finder.castView(view, R.id.dossier_loan_initial_date, "field 'mInitialDateTextView'");
    view = finder.findRequiredView(source, R.id.dossier_loan_funding_date_layout, "field 'mLoanFundingDateLayout'");
    target.mLoanFundingDateLayout = view;
  }

  @Override public void unbind(T target) {
    // The parent clears the shared fields first. Only the five fields bound in this class are
    // nulled here.
    super.unbind(target);

    target.mHeaderView = null;
    target.mCircularView = null;
    target.mAmountTextView = null;
    target.mInitialDateTextView = null;
    target.mLoanFundingDateLayout = null;
  }
}
