/*
 * Binds InsuranceFragment's fields to the views of its layout, and routes clicks on the
 * legal-information button and the recall footer to the fragment's handlers. Every id is looked up
 * as required, so a layout missing one fails at bind time with the field or method name in the
 * message. unbind clears the view fields but leaves the click listeners on the views.
 */
package fr.selmevo.android.ui.fragment.impl.insurance;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import fr.selmevo.android.R;

public class InsuranceFragment$$ViewBinder<T extends fr.selmevo.android.ui.fragment.impl.insurance.InsuranceFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The scroll view bound here is the one InsuranceFragment later resizes through its layout
    // params.
    view = finder.findRequiredView(source, R.id.insurance_scroll, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.insurance_scroll, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.insurance_header_background, "field 'mBackgroundView'");
    target.mBackgroundView = finder.castView(view, R.id.insurance_header_background, "field 'mBackgroundView'");
    view = finder.findRequiredView(source, R.id.insurance_monthly_amount, "field 'mMonthlyAmount'");
    target.mMonthlyAmount = finder.castView(view, R.id.insurance_monthly_amount, "field 'mMonthlyAmount'");
    view = finder.findRequiredView(source, R.id.insurance_monthly_amount_description, "field 'mMonthlyAmountDescription'");
    target.mMonthlyAmountDescription = finder.castView(view, R.id.insurance_monthly_amount_description, "field 'mMonthlyAmountDescription'");
    view = finder.findRequiredView(source, R.id.insurance_description, "field 'mDescription'");
    target.mDescription = finder.castView(view, R.id.insurance_description, "field 'mDescription'");
    view = finder.findRequiredView(source, R.id.insurance_section_one_icon, "field 'mSectionOneIcon'");
    target.mSectionOneIcon = finder.castView(view, R.id.insurance_section_one_icon, "field 'mSectionOneIcon'");
    // Field names and ids cross here. The view with id insurance_section_one_description goes into
    // mSectionTwoDescription, and the one with insurance_section_two_description (below) goes into
    // mSectionOneDescription, matching the @Bind annotations on the fragment.
    view = finder.findRequiredView(source, R.id.insurance_section_one_description, "field 'mSectionTwoDescription'");
    target.mSectionTwoDescription = finder.castView(view, R.id.insurance_section_one_description, "field 'mSectionTwoDescription'");
    view = finder.findRequiredView(source, R.id.insurance_section_two_icon, "field 'mSectionTwoIcon'");
    target.mSectionTwoIcon = finder.castView(view, R.id.insurance_section_two_icon, "field 'mSectionTwoIcon'");
    view = finder.findRequiredView(source, R.id.insurance_section_two_description, "field 'mSectionOneDescription'");
    target.mSectionOneDescription = finder.castView(view, R.id.insurance_section_two_description, "field 'mSectionOneDescription'");
    view = finder.findRequiredView(source, R.id.insurance_section_three_icon, "field 'mSectionThreeIcon'");
    target.mSectionThreeIcon = finder.castView(view, R.id.insurance_section_three_icon, "field 'mSectionThreeIcon'");
    view = finder.findRequiredView(source, R.id.insurance_section_three_description, "field 'mSectionThreeDescription'");
    target.mSectionThreeDescription = finder.castView(view, R.id.insurance_section_three_description, "field 'mSectionThreeDescription'");
    view = finder.findRequiredView(source, R.id.legal_mentions_description, "field 'mLegalMentionsDescription'");
    target.mLegalMentionsDescription = finder.castView(view, R.id.legal_mentions_description, "field 'mLegalMentionsDescription'");
    view = finder.findRequiredView(source, R.id.call_insurance_view, "field 'mCallInsuranceView'");
    // call_insurance_view is kept as a plain View, so no castView is needed.
    target.mCallInsuranceView = (View) view;
    // These two views only get listeners; no field holds them, so unbind has nothing to clear for
    // them.
    view = finder.findRequiredView(source, R.id.legal_information_button, "method 'onCLickLegalInformationButton'");
    // Each listener is debouncing: a click that arrives before the previous click's re-enable has
    // run on the main thread is ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLickLegalInformationButton(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.insurance_recall_footer, "method 'onClickFooterView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFooterView(p0);
      }
    });
  }

  @Override
  public void unbind(final T target) {
    // Runs when the fragment's views go away. Afterwards every view field is null, so any code
    // touching them throws NullPointerException until the next bind.
    target.mScrollView = null;
    target.mBackgroundView = null;
    target.mMonthlyAmount = null;
    target.mMonthlyAmountDescription = null;
    target.mDescription = null;
    target.mSectionOneIcon = null;
    target.mSectionTwoDescription = null;
    target.mSectionTwoIcon = null;
    target.mSectionOneDescription = null;
    target.mSectionThreeIcon = null;
    target.mSectionThreeDescription = null;
    target.mLegalMentionsDescription = null;
    target.mCallInsuranceView = null;
  }
}
