/*
 * Binds the five views of the new-project screen to the fragment's fields by id, and clears them
 * on unbind so the fragment keeps no view references once its view is gone. findRequiredView fails
 * when an id is missing from the layout. castView converts each view to its field's declared type:
 * TextView for the description and NewProjectTileView for the four tiles.
 */
package fr.selmevo.android.ui.fragment.impl.project;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import fr.selmevo.android.R;
import fr.selmevo.android.ui.view.NewProjectTileView;

public class ProjectNewFragment$$ViewBinder<T extends ProjectNewFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.new_projects_description, "field 'mDescriptionView'");
    target.mDescriptionView = finder.castView(view, R.id.new_projects_description, "field 'mDescriptionView'");
    view = finder.findRequiredView(source, R.id.new_projects_agile_view, "field 'mAgileView'");
    target.mAgileView = finder.castView(view, R.id.new_projects_agile_view, "field 'mAgileView'");
    view = finder.findRequiredView(source, R.id.new_projects_personal_view, "field 'mPersonalView'");
    target.mPersonalView = finder.castView(view, R.id.new_projects_personal_view, "field 'mPersonalView'");
    view = finder.findRequiredView(source, R.id.new_projects_vehicle_view, "field 'mVehicleView'");
    target.mVehicleView = finder.castView(view, R.id.new_projects_vehicle_view, "field 'mVehicleView'");
    view = finder.findRequiredView(source, R.id.new_projects_work_view, "field 'mWorkView'");
    target.mWorkView = finder.castView(view, R.id.new_projects_work_view, "field 'mWorkView'");
  }

  /**
   * Nulling every bound field lets the old view hierarchy be released. Any use of these fields
   * after unbind sees null.
   */
  @Override public void unbind(T target) {
    target.mDescriptionView = null;
    target.mAgileView = null;
    target.mPersonalView = null;
    target.mVehicleView = null;
    target.mWorkView = null;
  }
}
