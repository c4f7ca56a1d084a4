/*
 * Binds the simulation layout's views to the fragment's fields and wires the info button to
 * showInfos. bind looks up each view by id and, for typed fields, casts it to the field's type.
 * unbind clears the same eleven fields, so the fragment keeps no view references through them. The
 * loan-specific binder extends this class and calls bind and unbind here first.
 */
package fr.selmevo.android.ui.fragment.impl.project;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import fr.selmevo.android.R;

public class AbsNewProjectSimulationFragment$$ViewBinder<T extends fr.selmevo.android.ui.fragment.impl.project.AbsNewProjectSimulationFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when an id is absent from source, so the layout must contain every id
   * listed here, including the info button; the description string only names the field or method
   * in that error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.new_projects_simulation_container, "field 'mGlobalView'");
    target.mGlobalView = view;
    view = finder.findRequiredView(source, R.id.new_projects_vehicle_age_container, "field 'mVehicleAgeView'");
    target.mVehicleAgeView = view;
    view = finder.findRequiredView(source, R.id.new_projects_simulation_title, "field 'mTitleView'");
    // castView returns the view typed to the target field, such as TextView for mTitleView, and
    // reports the id and field in its error if the view has another type.
    target.mTitleView = finder.castView(view, R.id.new_projects_simulation_title, "field 'mTitleView'");
    view = finder.findRequiredView(source, R.id.new_projects_simulation_description, "field 'mDescriptionView'");
    target.mDescriptionView = finder.castView(view, R.id.new_projects_simulation_description, "field 'mDescriptionView'");
    view = finder.findRequiredView(source, R.id.new_projects_simulation_refund_cost, "field 'mPaymentView'");
    target.mPaymentView = finder.castView(view, R.id.new_projects_simulation_refund_cost, "field 'mPaymentView'");
    view = finder.findRequiredView(source, R.id.new_projects_simulation_amount, "field 'mAmountView'");
    target.mAmountView = finder.castView(view, R.id.new_projects_simulation_amount, "field 'mAmountView'");
    view = finder.findRequiredView(source, R.id.new_projects_simulation_report_information_text, "field 'mReportSimulationInformationText'");
    target.mReportSimulationInformationText = finder.castView(view, R.id.new_projects_simulation_report_information_text, "field 'mReportSimulationInformationText'");
    view = finder.findRequiredView(source, R.id.new_projects_simulation_edit_duration, "field 'mSeekBarView'");
    target.mSeekBarView = finder.castView(view, R.id.new_projects_simulation_edit_duration, "field 'mSeekBarView'");
    view = finder.findRequiredView(source, R.id.new_projects_vehicle_age_below, "field 'mVehicleAgeBelowButton'");
    target.mVehicleAgeBelowButton = finder.castView(view, R.id.new_projects_vehicle_age_below, "field 'mVehicleAgeBelowButton'");
    view = finder.findRequiredView(source, R.id.new_projects_vehicle_age_middle, "field 'mVehicleAgeMiddleButton'");
    target.mVehicleAgeMiddleButton = finder.castView(view, R.id.new_projects_vehicle_age_middle, "field 'mVehicleAgeMiddleButton'");
    view = finder.findRequiredView(source, R.id.new_projects_vehicle_age_above, "field 'mVehicleAgeAboveButton'");
    target.mVehicleAgeAboveButton = finder.castView(view, R.id.new_projects_vehicle_age_above, "field 'mVehicleAgeAboveButton'");
    view = finder.findRequiredView(source, R.id.new_projects_simulation_infos, "method 'showInfos'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so one tap opens the
    // help screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.showInfos(clickedView);
      }
    });
  }

  /**
   * Clears the eleven fields that bind assigned; it does not touch the click listeners.
   */
  @Override public void unbind(T target) {
    target.mGlobalView = null;
    target.mVehicleAgeView = null;
    target.mTitleView = null;
    target.mDescriptionView = null;
    target.mPaymentView = null;
    target.mAmountView = null;
    target.mReportSimulationInformationText = null;
    target.mSeekBarView = null;
    target.mVehicleAgeBelowButton = null;
    target.mVehicleAgeMiddleButton = null;
    target.mVehicleAgeAboveButton = null;
  }
}
