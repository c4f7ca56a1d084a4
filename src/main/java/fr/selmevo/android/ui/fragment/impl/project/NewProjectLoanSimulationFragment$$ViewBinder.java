/*
 * Adds the loan screen's click handlers to the shared simulation binder: the synthesis button and
 * the three vehicle-age buttons, each wrapped in a debouncing listener.
 */
package fr.selmevo.android.ui.fragment.impl.project;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import fr.selmevo.android.R;

public class NewProjectLoanSimulationFragment$$ViewBinder<T extends fr.selmevo.android.ui.fragment.impl.project.NewProjectLoanSimulationFragment> extends AbsNewProjectSimulationFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent binds all shared fields and the info button first, so the vehicle-age buttons are
    // already assigned to fields before their listeners are set below.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.new_projects_simulation_synthesis, "method 'showSynthesis'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.showSynthesis(clickedView);
      }
    });
    // These are the same views the parent bound as fields; only a click listener is added here.
    view = finder.findRequiredView(source, R.id.new_projects_vehicle_age_below, "method 'vehicleAgeBelow'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.vehicleAgeBelow(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.new_projects_vehicle_age_middle, "method 'vehicleAgeMiddle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.vehicleAgeMiddle(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.new_projects_vehicle_age_above, "method 'vehicleAgeAbove'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.vehicleAgeAbove(clickedView);
      }
    });
  }

  /**
   * No loan-specific fields are bound, so unbinding only delegates to the parent.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

  }
}
