/*
 * Finds the loan simulation toolbar in the source and assigns it to the activity's mToolbar;
 * unbind clears it.
 */
package fr.selmevo.android.ui.activity.impl.project;

import android.view.View;

import butterknife.ButterKnife;

import fr.selmevo.android.R;

public class NewProjectLoanSimulationActivity$$ViewBinder<T extends fr.selmevo.android.ui.activity.impl.project.NewProjectLoanSimulationActivity>
    implements ButterKnife.ViewBinder<T>
{
  @Override
  public void bind(final ButterKnife.Finder finder,
                   T target,
                   Object source)
  {
    View view;
    // The view lookup fails if the layout lacks this id.
    view = finder.findRequiredView(source, R.id.new_projects_loan_toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.new_projects_loan_toolbar, "field 'mToolbar'");
  }

  @Override
  public void unbind(T target)
  {
    target.mToolbar = null;
  }
}
