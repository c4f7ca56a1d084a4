/*
 * Looks up six views and the cancel button by resource id and stores the views in the fragment's
 * fields. It routes the radio button's check changes and the two buttons' clicks to fragment
 * methods, and unbind clears the stored fields again.
 */
package fr.selmevo.android.ui.fragment.impl.contract;

import android.view.View;

import butterknife.ButterKnife;

import fr.selmevo.android.R;

public class ContractFinarefDistributionFragment$$ViewBinder<T extends fr.selmevo.android.ui.fragment.impl.contract.ContractFinarefDistributionFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so the inflated layout must contain all seven ids; the description
   * strings only feed the finder's error message when one is absent.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.contract_finaref_distribution_content, "field 'mContentView'");
    target.mContentView = (android.view.View) view;
    view = finder.findRequiredView(source, R.id.contract_finaref_distribution_error, "field 'mErrorTextView'");
    target.mErrorTextView = finder.castView(view, R.id.contract_finaref_distribution_error, "field 'mErrorTextView'");
    view = finder.findRequiredView(source, R.id.contract_finaref_distribution_text, "field 'mAmountTextView'");
    target.mAmountTextView = finder.castView(view, R.id.contract_finaref_distribution_text, "field 'mAmountTextView'");
    view = finder.findRequiredView(source, R.id.contract_finaref_bottom_panel, "field 'mBottomPanel'");
    target.mBottomPanel = (android.view.View) view;
    view = finder.findRequiredView(source, R.id.contract_finaref_distribution_agreement, "field 'mRadioButton' and method 'onCheck'");
    target.mRadioButton = finder.castView(view, R.id.contract_finaref_distribution_agreement, "field 'mRadioButton'");
    ((android.widget.CompoundButton) view).setOnCheckedChangeListener(
      new android.widget.CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(
          android.widget.CompoundButton buttonView,
          boolean isChecked
        ) {
          // Fires on every change, whether checked or unchecked; onCheck reads the button's
          // current state itself, so isChecked is not passed on.
          target.onCheck();
        }
      });
    view = finder.findRequiredView(source, R.id.contract_finaref_validate, "field 'mConfirmButton' and method 'onConfirmClick'");
    target.mConfirmButton = finder.castView(view, R.id.contract_finaref_validate, "field 'mConfirmButton'");
    // ButterKnife's debouncing listener ignores clicks that come in quick succession, so a double
    // tap calls onConfirmClick once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View clickedView
        ) {
          target.onConfirmClick();
        }
      });
    // The cancel button is looked up only to attach its listener; no field holds it, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.contract_finaref_cancel, "method 'onCancel'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View clickedView
        ) {
          target.onCancel();
        }
      });
  }

  /**
   * Nulls the six view fields so the fragment stops holding the old layout; the listeners stay
   * attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.mContentView = null;
    target.mErrorTextView = null;
    target.mAmountTextView = null;
    target.mBottomPanel = null;
    target.mRadioButton = null;
    target.mConfirmButton = null;
  }
}
