/*
 * Binds InsurancesFragment's tab layout and view pager as required views, so a missing id fails at
 * bind time. unbind nulls both, after which InsurancesFragment.getTabPosition returns 0.
 */
package fr.selmevo.android.ui.fragment.impl.insurance;

import android.view.View;

import butterknife.ButterKnife;

import fr.selmevo.android.R;

public class InsurancesFragment$$ViewBinder<T extends fr.selmevo.android.ui.fragment.impl.insurance.InsurancesFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.insurances_tablayout, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.insurances_tablayout, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.insurances_viewpager, "field 'mPagerView'");
    target.mPagerView = finder.castView(view, R.id.insurances_viewpager, "field 'mPagerView'");
  }

  @Override
  public void unbind(final T target) {
    target.mTabLayout = null;
    target.mPagerView = null;
  }
}
