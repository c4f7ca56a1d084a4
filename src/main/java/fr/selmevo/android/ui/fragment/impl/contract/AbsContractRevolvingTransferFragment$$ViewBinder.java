/*
 * Binds the views of the revolving-transfer layout to the fragment's fields and routes clicks on
 * the confirm button to onShowConfirmClick. bind finds each view by resource id with
 * findRequiredView, which throws when no view has that id. castView converts the view to the
 * field's declared type. The quoted description names the field or method, and only appears in
 * those failure messages. unbind clears the same twelve fields that bind sets, so bind must run on
 * an inflated layout and the fields are only valid between the two calls.
 */
package fr.selmevo.android.ui.fragment.impl.contract;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import fr.selmevo.android.R;
import fr.selmevo.android.ui.view.ContractRevolvingAvailableSeekBarView;
import fr.selmevo.android.ui.view.ContractRevolvingTransferSeekBarView;
import fr.selmevo.android.ui.view.ListItemSimulationView;

public class AbsContractRevolvingTransferFragment$$ViewBinder<T extends AbsContractRevolvingTransferFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The content field is a plain View, so the found view is assigned without castView.
    view = finder.findRequiredView(source, R.id.contract_revolving_transfer_content, "field 'mGlobalContentView'");
    target.mGlobalContentView = (View) view;
    target.mAmountView = finder.castView(finder.findRequiredView(source, R.id.contract_revolving_transfer_seekbar_amount, "field 'mAmountView'"), R.id.contract_revolving_transfer_seekbar_amount, "field 'mAmountView'");
    target.mDurationView = finder.castView(finder.findRequiredView(source, R.id.contract_revolving_transfer_seekbar_duration, "field 'mDurationView'"), R.id.contract_revolving_transfer_seekbar_duration, "field 'mDurationView'");
    target.mSimulationContainer = finder.castView(finder.findRequiredView(source, R.id.contract_revolving_transfer_simulation_container, "field 'mSimulationContainer'"), R.id.contract_revolving_transfer_simulation_container, "field 'mSimulationContainer'");
    target.mMonthlyView = finder.castView(finder.findRequiredView(source, R.id.contract_revolving_transfer_monthly, "field 'mMonthlyView'"), R.id.contract_revolving_transfer_monthly, "field 'mMonthlyView'");
    target.mMonthlyLastView = finder.castView(finder.findRequiredView(source, R.id.contract_revolving_transfer_monthly_last, "field 'mMonthlyLastView'"), R.id.contract_revolving_transfer_monthly_last, "field 'mMonthlyLastView'");
    target.mTotalDueView = finder.castView(finder.findRequiredView(source, R.id.contract_revolving_transfer_total_due, "field 'mTotalDueView'"), R.id.contract_revolving_transfer_total_due, "field 'mTotalDueView'");
    target.mMonthlyInsuranceView = finder.castView(finder.findRequiredView(source, R.id.contract_revolving_transfer_monthly_insurance, "field 'mMonthlyInsuranceView'"), R.id.contract_revolving_transfer_monthly_insurance, "field 'mMonthlyInsuranceView'");
    target.mTAEGView = finder.castView(finder.findRequiredView(source, R.id.contract_revolving_transfer_taeg, "field 'mTAEGView'"), R.id.contract_revolving_transfer_taeg, "field 'mTAEGView'");
    target.mDebitView = finder.castView(finder.findRequiredView(source, R.id.contract_revolving_transfer_debit, "field 'mDebitView'"), R.id.contract_revolving_transfer_debit, "field 'mDebitView'");
    target.mConfirmContainer = finder.findRequiredView(source, R.id.contract_revolving_transfer_confirm_container, "field 'mConfirmContainer'");
    // The button is looked up once and serves both as the mConfirmView field and as the click
    // target. That is why its description names both the field and the method.
    view = finder.findRequiredView(source, R.id.contract_revolving_transfer_show_confirm, "field 'mConfirmView' and method 'onShowConfirmClick'");
    target.mConfirmView = finder.castView(view, R.id.contract_revolving_transfer_show_confirm, "field 'mConfirmView'");
    // ButterKnife's debouncing listener drops further clicks until the first one has been handled,
    // so a quick double tap calls onShowConfirmClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onShowConfirmClick();
      }
    });
  }

  /**
   * Only the field references are nulled. The click listener set in bind stays on the button view
   * itself.
   */
  @Override public void unbind(T target) {
    target.mGlobalContentView = null;
    target.mAmountView = null;
    target.mDurationView = null;
    target.mSimulationContainer = null;
    target.mMonthlyView = null;
    target.mMonthlyLastView = null;
    target.mTotalDueView = null;
    target.mMonthlyInsuranceView = null;
    target.mTAEGView = null;
    target.mDebitView = null;
    target.mConfirmContainer = null;
    target.mConfirmView = null;
  }
}
