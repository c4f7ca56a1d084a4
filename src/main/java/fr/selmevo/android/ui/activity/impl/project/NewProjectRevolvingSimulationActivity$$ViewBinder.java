/*
 * Finds the revolving simulation screen's toolbar, tab bar and pager in the source and assigns
 * them to the activity; unbind clears all three.
 */
package fr.selmevo.android.ui.activity.impl.project;

import android.view.View;

import butterknife.ButterKnife;

import fr.selmevo.android.R;

public class NewProjectRevolvingSimulationActivity$$ViewBinder<T extends fr.selmevo.android.ui.activity.impl.project.NewProjectRevolvingSimulationActivity>
    implements ButterKnife.ViewBinder<T>
{
  @Override
  public void bind(final ButterKnife.Finder finder,
                   T target,
                   Object source)
  {
    View view;
    // Each findRequiredView fails if its id is missing from the layout, so all three views must
    // exist there.
    view = finder.findRequiredView(source, R.id.new_projects_revolving_toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.new_projects_revolving_toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.new_projects_agile_tablayout, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.new_projects_agile_tablayout, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.new_projects_agile_viewpager, "field 'mPagerView'");
    target.mPagerView = finder.castView(view, R.id.new_projects_agile_viewpager, "field 'mPagerView'");
  }

  @Override
  public void unbind(T target)
  {
    // Nulling every bound field drops the activity's references to views that belonged to the
    // unbound layout.
    target.mToolbar = null;
    target.mTabLayout = null;
    target.mPagerView = null;
  }
}
