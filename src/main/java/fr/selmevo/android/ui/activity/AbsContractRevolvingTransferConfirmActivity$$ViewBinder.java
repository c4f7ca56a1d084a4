/*
 * Binds the confirmation screen's views to the activity's fields and wires its validate and cancel
 * buttons to the activity's click handlers. bind looks up each view by id, casts it to the field's
 * type and stores it; unbind clears those fields again. Every lookup is required, so a layout
 * lacking one of these ids fails at bind time rather than later with a null field.
 */
package fr.selmevo.android.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import fr.selmevo.android.R;

public class AbsContractRevolvingTransferConfirmActivity$$ViewBinder<T extends fr.selmevo.android.ui.activity.AbsContractRevolvingTransferConfirmActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Must run after the layout is set, because findRequiredView throws IllegalStateException when
   * an id is absent; the quoted text only labels that error.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.contract_revolving_transfer_confirm_toolbar, "field 'mToolbar'");
    // castView converts the view to the declared type of mToolbar, so a layout view of another
    // class fails here rather than when the field is first used.
    target.mToolbar = finder.castView(view, R.id.contract_revolving_transfer_confirm_toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.contract_revolving_transfer_confirm_desc, "field 'mDescView'");
    target.mDescView = finder.castView(view, R.id.contract_revolving_transfer_confirm_desc, "field 'mDescView'");
    view = finder.findRequiredView(source, R.id.contract_revolving_transfer_confirm_total_due, "field 'mTotalDueView'");
    target.mTotalDueView = finder.castView(view, R.id.contract_revolving_transfer_confirm_total_due, "field 'mTotalDueView'");
    view = finder.findRequiredView(source, R.id.contract_revolving_transfer_confirm_duration, "field 'mDurationView'");
    target.mDurationView = finder.castView(view, R.id.contract_revolving_transfer_confirm_duration, "field 'mDurationView'");
    view = finder.findRequiredView(source, R.id.contract_revolving_transfer_confirm_monthly, "field 'mMonthlyView'");
    target.mMonthlyView = finder.castView(view, R.id.contract_revolving_transfer_confirm_monthly, "field 'mMonthlyView'");
    view = finder.findRequiredView(source, R.id.contract_revolving_transfer_confirm_monthly_last, "field 'mMonthlyLastView'");
    target.mMonthlyLastView = finder.castView(view, R.id.contract_revolving_transfer_confirm_monthly_last, "field 'mMonthlyLastView'");
    view = finder.findRequiredView(source, R.id.contract_revolving_transfer_confirm_taeg, "field 'mTAEGView'");
    target.mTAEGView = finder.castView(view, R.id.contract_revolving_transfer_confirm_taeg, "field 'mTAEGView'");
    view = finder.findRequiredView(source, R.id.contract_revolving_transfer_confirm_monthly_old, "field 'mMonthlyOldView'");
    target.mMonthlyOldView = finder.castView(view, R.id.contract_revolving_transfer_confirm_monthly_old, "field 'mMonthlyOldView'");
    view = finder.findRequiredView(source, R.id.contract_revolving_transfer_confirm_monthly_new, "field 'mMonthlyNewView'");
    target.mMonthlyNewView = finder.castView(view, R.id.contract_revolving_transfer_confirm_monthly_new, "field 'mMonthlyNewView'");
    // The container is stored as a plain View, so no cast is needed.
    view = finder.findRequiredView(source, R.id.contract_revolving_transfer_confirm_validate_container, "field 'mValidateContainer'");
    target.mValidateContainer = view;
    view = finder.findRequiredView(source, R.id.contract_revolving_transfer_confirm_validate, "field 'mValidateView' and method 'onValidateClick'");
    target.mValidateView = finder.castView(view, R.id.contract_revolving_transfer_confirm_validate, "field 'mValidateView'");
    // DebouncingOnClickListener ignores clicks that arrive before the main thread re-enables
    // clicks, which keeps a quick double tap from running onValidateClick twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onValidateClick();
        }
      });
    // The cancel button has no field; it is looked up only to attach the listener that calls
    // onCancelClick.
    view = finder.findRequiredView(source, R.id.contract_revolving_transfer_confirm_cancel, "method 'onCancelClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onCancelClick();
        }
      });
  }

  /**
   * Nulls each field set in bind so the views can be released; the two click listeners stay
   * attached to their views and still reference target.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mDescView = null;
    target.mTotalDueView = null;
    target.mDurationView = null;
    target.mMonthlyView = null;
    target.mMonthlyLastView = null;
    target.mTAEGView = null;
    target.mMonthlyOldView = null;
    target.mMonthlyNewView = null;
    target.mValidateContainer = null;
    target.mValidateView = null;
  }
}
