/*
 * Binds the synthesis activity's layout views to its fields and connects the validate and cancel
 * buttons to onValidateClick and onCancelClick. bind looks up each id in the source, casts the
 * view where the field type needs it, and stores it on the target. Each lookup uses
 * findRequiredView, so a layout without one of these ids fails during binding. unbind clears the
 * stored fields again. bind has to run after the layout is set, which onCreate does with
 * ButterKnife.bind(this) right after setContentView.
 */
package fr.selmevo.android.ui.activity.impl.distribution;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import fr.selmevo.android.R;
import fr.selmevo.android.ui.view.ToolbarCenteredTitleLogoView;

public class ContractRevolvingDistributionSynthesisActivity$$ViewBinder<T extends ContractRevolvingDistributionSynthesisActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.contract_revolving_distribution_synthesis_toolbar, "field 'mToolbar'");
    target.mToolbar = (ToolbarCenteredTitleLogoView) finder.castView(view, R.id.contract_revolving_distribution_synthesis_toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.contract_revolving_distribution_synthesis_content, "field 'mContentView'");
    // mContentView and mBottomContainer are declared as plain View, so no cast is needed.
    target.mContentView = view;
    view = finder.findRequiredView(source, R.id.contract_revolving_distribution_synthesis_cash, "field 'mCashTextView'");
    target.mCashTextView = (TextView) finder.castView(view, R.id.contract_revolving_distribution_synthesis_cash, "field 'mCashTextView'");
    view = finder.findRequiredView(source, R.id.contract_revolving_distribution_synthesis_cash_date, "field 'mCashDateTextView'");
    target.mCashDateTextView = (TextView) finder.castView(view, R.id.contract_revolving_distribution_synthesis_cash_date, "field 'mCashDateTextView'");
    view = finder.findRequiredView(source, R.id.contract_revolving_distribution_synthesis_credit, "field 'mCreditTextView'");
    target.mCreditTextView = (TextView) finder.castView(view, R.id.contract_revolving_distribution_synthesis_credit, "field 'mCreditTextView'");
    view = finder.findRequiredView(source, R.id.contract_revolving_distribution_synthesis_credit_due, "field 'mCreditMonthlyPaymentTextView'");
    target.mCreditMonthlyPaymentTextView = (TextView) finder.castView(view, R.id.contract_revolving_distribution_synthesis_credit_due, "field 'mCreditMonthlyPaymentTextView'");
    view = finder.findRequiredView(source, R.id.contract_distribution_synthesis_brief, "field 'mBriefTextView'");
    target.mBriefTextView = (TextView) finder.castView(view, R.id.contract_distribution_synthesis_brief, "field 'mBriefTextView'");
    view = finder.findRequiredView(source, R.id.contract_revolving_distribution_synthesis_container, "field 'mBottomContainer'");
    target.mBottomContainer = view;
    // A single lookup serves both the field and the click handler, so the description names both
    // for the error message.
    view = finder.findRequiredView(source, R.id.contract_revolving_distribution_synthesis_validate, "field 'mConfirmButton' and method 'onValidateClick'");
    target.mConfirmButton = (Button) finder.castView(view, R.id.contract_revolving_distribution_synthesis_validate, "field 'mConfirmButton'");
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap does not run
    // onValidateClick, and with it the submission, twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onValidateClick();
      }
    });
    // The cancel button has no field, so only its listener is attached.
    view = finder.findRequiredView(source, R.id.contract_revolving_distribution_synthesis_cancel, "method 'onCancelClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onCancelClick();
      }
    });
  }

  /**
   * Only the fields are cleared here; the click listeners set in bind remain on the views.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mContentView = null;
    target.mCashTextView = null;
    target.mCashDateTextView = null;
    target.mCreditTextView = null;
    target.mCreditMonthlyPaymentTextView = null;
    target.mBriefTextView = null;
    target.mBottomContainer = null;
    target.mConfirmButton = null;
  }
}
