/*
 * Connects the synthesis layout to the activity. bind looks up each required view by id, casts it
 * to the type of its field and stores it, then attaches click handlers that forward to the
 * activity's methods. unbind clears the same twenty view fields that bind assigned. bind must run
 * after the layout is set, because every lookup is required and fails if the view is absent.
 */
package fr.selmevo.android.ui.activity.impl.project;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import fr.selmevo.android.R;

/**
 * The type parameter lets one binder serve the activity or any subclass of it, since it touches
 * only fields and methods declared on the activity.
 */
public class NewProjectSynthesisActivity$$ViewBinder<T extends NewProjectSynthesisActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // This single variable is reused for every lookup, so each listener must be attached before
    // the next findRequiredView replaces the reference.
    View view;
    // castView checks the found view against the declared type of the field, for example TextView
    // for mSummaryView and ListItemSimulationView for the numbered item rows.
    view = finder.findRequiredView(source, R.id.new_projects_simulation_summary, "field 'mSummaryView'");
    target.mSummaryView = finder.castView(view, R.id.new_projects_simulation_summary, "field 'mSummaryView'");
    view = finder.findRequiredView(source, R.id.new_projects_synthesis_item_0, "field 'mDateView'");
    target.mDateView = finder.castView(view, R.id.new_projects_synthesis_item_0, "field 'mDateView'");
    view = finder.findRequiredView(source, R.id.new_projects_synthesis_item_1, "field 'mPaymentDayView'");
    target.mPaymentDayView = finder.castView(view, R.id.new_projects_synthesis_item_1, "field 'mPaymentDayView'");
    view = finder.findRequiredView(source, R.id.new_projects_synthesis_item_2, "field 'mAmountView'");
    target.mAmountView = finder.castView(view, R.id.new_projects_synthesis_item_2, "field 'mAmountView'");
    view = finder.findRequiredView(source, R.id.new_projects_synthesis_item_3, "field 'mDurationView'");
    target.mDurationView = finder.castView(view, R.id.new_projects_synthesis_item_3, "field 'mDurationView'");
    view = finder.findRequiredView(source, R.id.new_projects_synthesis_item_4, "field 'mMonthlyView'");
    target.mMonthlyView = finder.castView(view, R.id.new_projects_synthesis_item_4, "field 'mMonthlyView'");
    view = finder.findRequiredView(source, R.id.new_projects_synthesis_item_5, "field 'mLastMonthView'");
    target.mLastMonthView = finder.castView(view, R.id.new_projects_synthesis_item_5, "field 'mLastMonthView'");
    view = finder.findRequiredView(source, R.id.new_projects_synthesis_item_6, "field 'mTAEGView'");
    target.mTAEGView = finder.castView(view, R.id.new_projects_synthesis_item_6, "field 'mTAEGView'");
    view = finder.findRequiredView(source, R.id.new_projects_synthesis_item_7, "field 'mTotalAmontView'");
    target.mTotalAmontView = finder.castView(view, R.id.new_projects_synthesis_item_7, "field 'mTotalAmontView'");
    view = finder.findRequiredView(source, R.id.new_projects_synthesis_item_8, "field 'mLoanFeeView'");
    target.mLoanFeeView = finder.castView(view, R.id.new_projects_synthesis_item_8, "field 'mLoanFeeView'");
    view = finder.findRequiredView(source, R.id.new_projects_synthesis_item_9, "field 'mRateView'");
    target.mRateView = finder.castView(view, R.id.new_projects_synthesis_item_9, "field 'mRateView'");
    view = finder.findRequiredView(source, R.id.legal_notice_text, "field 'mLegalNoticeText'");
    target.mLegalNoticeText = finder.castView(view, R.id.legal_notice_text, "field 'mLegalNoticeText'");
    view = finder.findRequiredView(source, R.id.new_projects_synthesis_insurance_0, "field 'mInsuranceFirstMonthView'");
    target.mInsuranceFirstMonthView = finder.castView(view, R.id.new_projects_synthesis_insurance_0, "field 'mInsuranceFirstMonthView'");
    view = finder.findRequiredView(source, R.id.new_projects_synthesis_insurance_1, "field 'mInsuranceMonthlyView'");
    target.mInsuranceMonthlyView = finder.castView(view, R.id.new_projects_synthesis_insurance_1, "field 'mInsuranceMonthlyView'");
    view = finder.findRequiredView(source, R.id.new_projects_synthesis_insurance_2, "field 'mInsuranceTotalCostView'");
    target.mInsuranceTotalCostView = finder.castView(view, R.id.new_projects_synthesis_insurance_2, "field 'mInsuranceTotalCostView'");
    view = finder.findRequiredView(source, R.id.new_projects_synthesis_email, "field 'mEmailView'");
    target.mEmailView = finder.castView(view, R.id.new_projects_synthesis_email, "field 'mEmailView'");
    // The email button serves both a field and a click method. It is stored first, and the
    // listener is then set on the same view object.
    view = finder.findRequiredView(source, R.id.new_projects_synthesis_send_email, "field 'mEmailButton' and method 'sendEmail'");
    target.mEmailButton = finder.castView(view, R.id.new_projects_synthesis_send_email, "field 'mEmailButton'");
    // ButterKnife's debouncing listener drops a click that closely follows another, so a quick
    // double tap reaches sendEmail only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendEmail(v);
      }
    });
    view = finder.findRequiredView(source, R.id.new_projects_synthesis_agile_description, "field 'mInfosView'");
    target.mInfosView = finder.castView(view, R.id.new_projects_synthesis_agile_description, "field 'mInfosView'");
    view = finder.findRequiredView(source, R.id.new_projects_synthesis_toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.new_projects_synthesis_toolbar, "field 'mToolbar'");
    // The subscription button forwards to askForPermission, which checks the camera permission
    // before the web subscription flow can start.
    view = finder.findRequiredView(source, R.id.btn_web_subscription, "field 'mSubscriptionButton' and method 'askForPermission'");
    target.mSubscriptionButton = finder.castView(view, R.id.btn_web_subscription, "field 'mSubscriptionButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.askForPermission(v);
      }
    });
    // The recontact, more-info and insurance-info views are looked up only to receive click
    // handlers. No field keeps them, so unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.new_projects_synthesis_recontact, "method 'confirmRecontact'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.confirmRecontact(v);
      }
    });
    view = finder.findRequiredView(source, R.id.new_projects_synthesis_show_infos, "method 'showMoreInfos'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showMoreInfos(v);
      }
    });
    view = finder.findRequiredView(source, R.id.new_projects_synthesis_insurance_infos, "method 'showInsuranceDetails'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showInsuranceDetails(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mSummaryView = null;
    target.mDateView = null;
    target.mPaymentDayView = null;
    target.mAmountView = null;
    target.mDurationView = null;
    target.mMonthlyView = null;
    target.mLastMonthView = null;
    target.mTAEGView = null;
    target.mTotalAmontView = null;
    target.mLoanFeeView = null;
    target.mRateView = null;
    target.mLegalNoticeText = null;
    target.mInsuranceFirstMonthView = null;
    target.mInsuranceMonthlyView = null;
    target.mInsuranceTotalCostView = null;
    target.mEmailView = null;
    target.mEmailButton = null;
    target.mInfosView = null;
    target.mToolbar = null;
    target.mSubscriptionButton = null;
  }
}
