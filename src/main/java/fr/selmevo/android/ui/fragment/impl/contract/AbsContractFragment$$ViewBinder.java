/*
 * Looks up each view that AbsContractFragment needs in the inflated source, stores it in the
 * fragment's matching field, and wires three click handlers to the fragment's methods. Every
 * lookup is required, so a layout lacking any of these ids fails at bind time rather than later
 * with a null field. unbind clears the same fields again, so the fragment must not use them
 * between unbind and the next bind.
 */
package fr.selmevo.android.ui.fragment.impl.contract;

import android.view.View;

import butterknife.ButterKnife;

import fr.selmevo.android.R;

public class AbsContractFragment$$ViewBinder<T extends fr.selmevo.android.ui.fragment.impl.contract.AbsContractFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair of calls first finds the view, which throws if the id is missing, and then casts
    // it to the field's declared type. The quoted text only names the member in the error message.
    view = finder.findRequiredView(source, R.id.parentScrollView, "field 'mParentScrollView'");
    target.mParentScrollView = finder.castView(view, R.id.parentScrollView, "field 'mParentScrollView'");
    view = finder.findRequiredView(source, R.id.contract_header_add, "field 'mHeaderAddView' and method 'onAddClick'");
    target.mHeaderAddView = finder.castView(view, R.id.contract_header_add, "field 'mHeaderAddView'");
    // The debouncing listener drops clicks that arrive in quick succession, so a fast double tap
    // calls onAddClick once. The header add view both fills a field and carries this handler.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onAddClick(
        );
      }
    });
    view = finder.findRequiredView(source, R.id.contract_scroll, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.contract_scroll, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.contract_header_background, "field 'mBackgroundView'");
    target.mBackgroundView = finder.castView(view, R.id.contract_header_background, "field 'mBackgroundView'");
    view = finder.findRequiredView(source, R.id.contract_title_label, "field 'mContractLabelTextView'");
    target.mContractLabelTextView = finder.castView(view, R.id.contract_title_label, "field 'mContractLabelTextView'");
    view = finder.findRequiredView(source, R.id.contract_title_number, "field 'mContractNumberTextView'");
    target.mContractNumberTextView = finder.castView(view, R.id.contract_title_number, "field 'mContractNumberTextView'");
    view = finder.findRequiredView(source, R.id.contract_credit_infos_amount_value, "field 'mCreditInfosAmountValueTextView'");
    target.mCreditInfosAmountValueTextView = finder.castView(view, R.id.contract_credit_infos_amount_value, "field 'mCreditInfosAmountValueTextView'");
    view = finder.findRequiredView(source, R.id.contract_revolving_credit_infos_period_value, "field 'mCreditInfosPeriodValueTextView'");
    target.mCreditInfosPeriodValueTextView = finder.castView(view, R.id.contract_revolving_credit_infos_period_value, "field 'mCreditInfosPeriodValueTextView'");
    view = finder.findRequiredView(source, R.id.contract_credit_teg_value, "field 'mCreditTEGValueTextView'");
    target.mCreditTEGValueTextView = finder.castView(view, R.id.contract_credit_teg_value, "field 'mCreditTEGValueTextView'");
    view = finder.findRequiredView(source, R.id.contract_with_insurance_view, "field 'mContractWithInsuranceView'");
    // There is no cast here because the field is declared as a plain View.
    target.mContractWithInsuranceView = view;
    view = finder.findRequiredView(source, R.id.contract_with_insurance_description, "field 'mContractWithInsuranceDescription'");
    target.mContractWithInsuranceDescription = finder.castView(view, R.id.contract_with_insurance_description, "field 'mContractWithInsuranceDescription'");
    view = finder.findRequiredView(source, R.id.contract_without_insurance_view, "field 'mContractWithoutInsuranceView'");
    target.mContractWithoutInsuranceView = view;
    view = finder.findRequiredView(source, R.id.contract_without_insurance_button, "field 'mContractWithoutInsuranceButton'");
    target.mContractWithoutInsuranceButton = finder.castView(view, R.id.contract_without_insurance_button, "field 'mContractWithoutInsuranceButton'");
    view = finder.findRequiredView(source, R.id.contract_without_insurance_description, "field 'mContractWithoutInsuranceTextView'");
    target.mContractWithoutInsuranceTextView = finder.castView(view, R.id.contract_without_insurance_description, "field 'mContractWithoutInsuranceTextView'");
    view = finder.findRequiredView(source, R.id.autopromo_banner_image_view, "field 'mAutoPromoBannerImageView' and method 'onAutoPromoClick'");
    target.mAutoPromoBannerImageView = finder.castView(view, R.id.autopromo_banner_image_view, "field 'mAutoPromoBannerImageView'");
    // The banner uses the same debounced pattern and forwards its clicks to onAutoPromoClick.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onAutoPromoClick(
        );
      }
    });
    // This view is looked up only to attach the scroll-down handler. It has no field, so unbind
    // has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.contract_header_scroll_down, "method 'onScrollDown'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onScrollDown(
        );
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared. The click listeners set in bind stay on the views and
    // still reach the fragment through the captured target.
    target.mParentScrollView = null;
    target.mHeaderAddView = null;
    target.mScrollView = null;
    target.mBackgroundView = null;
    target.mContractLabelTextView = null;
    target.mContractNumberTextView = null;
    target.mCreditInfosAmountValueTextView = null;
    target.mCreditInfosPeriodValueTextView = null;
    target.mCreditTEGValueTextView = null;
    target.mContractWithInsuranceView = null;
    target.mContractWithInsuranceDescription = null;
    target.mContractWithoutInsuranceView = null;
    target.mContractWithoutInsuranceButton = null;
    target.mContractWithoutInsuranceTextView = null;
    target.mAutoPromoBannerImageView = null;
  }
}
