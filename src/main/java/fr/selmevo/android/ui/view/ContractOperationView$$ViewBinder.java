/*
 * Binds the five views of one operation row to ContractOperationView's fields: date, label,
 * amount, the arbitrate button and the arbitrated marker. Each found view is cast to its field's
 * type, and unbind nulls all five. ContractOperationView.onFinishInflate triggers this through
 * ButterKnife.bind.
 */
package fr.selmevo.android.ui.view;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import fr.selmevo.android.R;

public class ContractOperationView$$ViewBinder<T extends ContractOperationView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required, so an absent id stops binding with an error that names the quoted
    // field.
    view = finder.findRequiredView(source, R.id.contract_transaction_date, "field 'mDateView'");
    target.mDateView = finder.castView(view, R.id.contract_transaction_date, "field 'mDateView'");
    view = finder.findRequiredView(source, R.id.contract_transaction_label, "field 'mLabelView'");
    target.mLabelView = finder.castView(view, R.id.contract_transaction_label, "field 'mLabelView'");
    view = finder.findRequiredView(source, R.id.contract_transaction_amount, "field 'mAmountView'");
    target.mAmountView = finder.castView(view, R.id.contract_transaction_amount, "field 'mAmountView'");
    // The button and the marker are bound like the text views, and bindOperation then switches
    // their visibility.
    view = finder.findRequiredView(source, R.id.btn_arbitrate, "field 'btnArbitrate'");
    target.btnArbitrate = finder.castView(view, R.id.btn_arbitrate, "field 'btnArbitrate'");
    view = finder.findRequiredView(source, R.id.tv_arbitrated, "field 'tvArbitrated'");
    target.tvArbitrated = finder.castView(view, R.id.tv_arbitrated, "field 'tvArbitrated'");
  }

  @Override public void unbind(T target) {
    target.mDateView = null;
    target.mLabelView = null;
    target.mAmountView = null;
    target.btnArbitrate = null;
    target.tvArbitrated = null;
  }
}
