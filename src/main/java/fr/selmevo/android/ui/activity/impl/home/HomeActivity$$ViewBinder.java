/*
 * Binds the home toolbar view into mToolbar for ButterKnife, failing if the layout lacks it;
 * unbind clears that reference.
 */
package fr.selmevo.android.ui.activity.impl.home;

import android.view.View;

import butterknife.ButterKnife;

import fr.selmevo.android.R;

public class HomeActivity$$ViewBinder<T extends fr.selmevo.android.ui.activity.impl.home.HomeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.home_toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.home_toolbar, "field 'mToolbar'");
  }

  @Override public void unbind(T target) {
    // After unbind, getToolbarHeight sees null and reports 0.
    target.mToolbar = null;
  }
}
