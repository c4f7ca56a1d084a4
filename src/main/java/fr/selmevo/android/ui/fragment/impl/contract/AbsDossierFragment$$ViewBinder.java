/*
 * Binds the views of the dossier layout to the fields of an AbsDossierFragment and routes clicks
 * on the header's scroll-down arrow to onScrollDown. Each lookup uses findRequiredView, which
 * throws when no view has that id. castView converts the found view to the field's declared type,
 * and the quoted description only appears in those failure messages. unbind clears the ten fields
 * that bind sets, so the fields are valid only between bind and unbind.
 */
package fr.selmevo.android.ui.fragment.impl.contract;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import fr.selmevo.android.R;
import fr.selmevo.android.ui.view.StepperProgressView;
import fr.selmevo.android.ui.view.TopCropImageView;

public class AbsDossierFragment$$ViewBinder<T extends AbsDossierFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.mScrollView = finder.castView(finder.findRequiredView(source, R.id.dossier_scroll, "field 'mScrollView'"), R.id.dossier_scroll, "field 'mScrollView'");
    target.mBackgroundView = finder.castView(finder.findRequiredView(source, R.id.dossier_header_background, "field 'mBackgroundView'"), R.id.dossier_header_background, "field 'mBackgroundView'");
    target.mContractLabelTextView = finder.castView(finder.findRequiredView(source, R.id.dossier_title_label, "field 'mContractLabelTextView'"), R.id.dossier_title_label, "field 'mContractLabelTextView'");
    target.mContractNumberTextView = finder.castView(finder.findRequiredView(source, R.id.dossier_title_number, "field 'mContractNumberTextView'"), R.id.dossier_title_number, "field 'mContractNumberTextView'");
    target.mCreditInfosAmountValueTextView = finder.castView(finder.findRequiredView(source, R.id.dossier_credit_infos_amount_value, "field 'mCreditInfosAmountValueTextView'"), R.id.dossier_credit_infos_amount_value, "field 'mCreditInfosAmountValueTextView'");
    target.mCreditInfosPeriodValueTextView = finder.castView(finder.findRequiredView(source, R.id.dossier_revolving_credit_infos_period_value, "field 'mCreditInfosPeriodValueTextView'"), R.id.dossier_revolving_credit_infos_period_value, "field 'mCreditInfosPeriodValueTextView'");
    target.mCreditTEGValueTextView = finder.castView(finder.findRequiredView(source, R.id.dossier_credit_teg_value, "field 'mCreditTEGValueTextView'"), R.id.dossier_credit_teg_value, "field 'mCreditTEGValueTextView'");
    target.mStepperParentView = finder.castView(finder.findRequiredView(source, R.id.dossier_stepper_parent_view, "field 'mStepperParentView'"), R.id.dossier_stepper_parent_view, "field 'mStepperParentView'");
    target.mStepperProgressView = finder.castView(finder.findRequiredView(source, R.id.dossier_stepper, "field 'mStepperProgressView'"), R.id.dossier_stepper, "field 'mStepperProgressView'");
    target.mStepperDescription = finder.castView(finder.findRequiredView(source, R.id.dossier_stepper_description, "field 'mStepperDescription'"), R.id.dossier_stepper_description, "field 'mStepperDescription'");
    // The scroll-down arrow has no field. It is found only to attach the click listener, and the
    // description names just the method.
    view = finder.findRequiredView(source, R.id.dossier_header_scroll_down, "method 'onScrollDown'");
    // The debouncing listener drops further clicks until the first is handled, so a double tap
    // starts one smooth scroll.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onScrollDown();
      }
    });
  }

  /**
   * Only field references are cleared. The click listener remains on the arrow view.
   */
  @Override public void unbind(T target) {
    target.mScrollView = null;
    target.mBackgroundView = null;
    target.mContractLabelTextView = null;
    target.mContractNumberTextView = null;
    target.mCreditInfosAmountValueTextView = null;
    target.mCreditInfosPeriodValueTextView = null;
    target.mCreditTEGValueTextView = null;
    target.mStepperParentView = null;
    target.mStepperProgressView = null;
    target.mStepperDescription = null;
  }
}
