/*
 * Finds the insurance help screen's toolbar and description web view and assigns them to the
 * activity; unbind sets both fields back to null.
 */
package fr.selmevo.android.ui.activity.impl.project;

import android.view.View;

import butterknife.ButterKnife;

import fr.selmevo.android.R;

public class NewProjectInsuranceHelpActivity$$ViewBinder<T extends fr.selmevo.android.ui.activity.impl.project.NewProjectInsuranceHelpActivity>
    implements ButterKnife.ViewBinder<T>
{
  @Override
  public void bind(final ButterKnife.Finder finder,
                   T target,
                   Object source)
  {
    View view;
    // Each lookup fails if its id is missing from the inflated layout, so the layout must define
    // both views.
    view = finder.findRequiredView(source, R.id.new_projects_insurance_toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.new_projects_insurance_toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.new_projects_insurance_description, "field 'mDescriptionView'");
    target.mDescriptionView = finder.castView(view, R.id.new_projects_insurance_description, "field 'mDescriptionView'");
  }

  @Override
  public void unbind(T target)
  {
    target.mToolbar = null;
    target.mDescriptionView = null;
  }
}
