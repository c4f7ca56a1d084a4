/*
 * Wires the distribution screen's views into its fields and routes the simulate button's clicks.
 * bind looks up each view by id with findRequiredView, so a layout without one of these ids fails
 * at bind time, then casts it to the field's declared widget type. bind must run before the
 * activity touches any of these fields, and onCreate calls ButterKnife.bind first for that reason.
 * unbind clears every field that bind sets, so the binder keeps no references to those views
 * afterwards.
 */
package fr.selmevo.android.ui.activity.impl.distribution;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import fr.selmevo.android.R;
import fr.selmevo.android.ui.view.ToolbarCenteredTitleLogoView;
import fr.selmevo.android.ui.widget.SelmevoSeekBar;

public class ContractRevolvingDistributionActivity$$ViewBinder<T extends ContractRevolvingDistributionActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.contract_revolving_distribution_toolbar, "field 'mToolbar'");
    target.mToolbar = (ToolbarCenteredTitleLogoView) finder.castView(view, R.id.contract_revolving_distribution_toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.contract_revolving_distribution_title, "field 'mTitleTextView'");
    target.mTitleTextView = (TextView) finder.castView(view, R.id.contract_revolving_distribution_title, "field 'mTitleTextView'");
    view = finder.findRequiredView(source, R.id.contract_revolving_distribution_total_amount, "field 'mTotalAmountTextView'");
    target.mTotalAmountTextView = (TextView) finder.castView(view, R.id.contract_revolving_distribution_total_amount, "field 'mTotalAmountTextView'");
    view = finder.findRequiredView(source, R.id.contract_revolving_distribution_seekbar, "field 'mSeekbar'");
    target.mSeekbar = (SelmevoSeekBar) finder.castView(view, R.id.contract_revolving_distribution_seekbar, "field 'mSeekbar'");
    view = finder.findRequiredView(source, R.id.contract_revolving_distribution_cash_value, "field 'mCashTextView'");
    target.mCashTextView = (TextView) finder.castView(view, R.id.contract_revolving_distribution_cash_value, "field 'mCashTextView'");
    view = finder.findRequiredView(source, R.id.contract_revolving_distribution_credit_value_edit, "field 'mCreditEditText'");
    target.mCreditEditText = (EditText) finder.castView(view, R.id.contract_revolving_distribution_credit_value_edit, "field 'mCreditEditText'");
    view = finder.findRequiredView(source, R.id.contract_revolving_distribution_credit_value, "field 'mCreditTextView'");
    target.mCreditTextView = (TextView) finder.castView(view, R.id.contract_revolving_distribution_credit_value, "field 'mCreditTextView'");
    view = finder.findRequiredView(source, R.id.contract_revolving_distribution_type_spinner, "field 'mDistributionTypeSpinner'");
    target.mDistributionTypeSpinner = (Spinner) finder.castView(view, R.id.contract_revolving_distribution_type_spinner, "field 'mDistributionTypeSpinner'");
    // This one view both fills mSimulateButton and receives the click listener below, so one
    // lookup serves both bindings.
    view = finder.findRequiredView(source, R.id.contract_revolving_distribution_simulate, "field 'mSimulateButton' and method 'onSimulateClick'");
    target.mSimulateButton = (Button) finder.castView(view, R.id.contract_revolving_distribution_simulate, "field 'mSimulateButton'");
    // The debouncing listener drops rapid repeated clicks, so one tap sends at most one simulation
    // through onSimulateClick.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onSimulateClick();
        }
      });
  }

  /**
   * After this, any access to these fields gives null until bind runs again.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mTitleTextView = null;
    target.mTotalAmountTextView = null;
    target.mSeekbar = null;
    target.mCashTextView = null;
    target.mCreditEditText = null;
    target.mCreditTextView = null;
    target.mDistributionTypeSpinner = null;
    target.mSimulateButton = null;
  }
}
