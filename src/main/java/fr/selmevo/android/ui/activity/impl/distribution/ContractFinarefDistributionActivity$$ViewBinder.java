/*
 * Looks up the toolbar, tab layout and view pager in the distribution activity's layout by id and
 * assigns them to its fields. unbind clears the same three fields so the activity no longer holds
 * the views.
 */
package fr.selmevo.android.ui.activity.impl.distribution;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;

import fr.selmevo.android.R;
import fr.selmevo.android.ui.view.ToolbarCenteredTitleLogoView;

public class ContractFinarefDistributionActivity$$ViewBinder<T extends fr.selmevo.android.ui.activity.impl.distribution.ContractFinarefDistributionActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the inflated layout, and castView fails
    // when the view is not of the field's type, so a layout change shows up here at bind time.
    view = finder.findRequiredView(source, R.id.contract_finaref_distribution_toolbar, "field 'mToolbar'");
    target.mToolbar = finder.<ToolbarCenteredTitleLogoView>castView(view, R.id.contract_finaref_distribution_toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.contract_finaref_distribution_tablayout, "field 'mTabLayout'");
    target.mTabLayout = finder.<TabLayout>castView(view, R.id.contract_finaref_distribution_tablayout, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.contract_finaref_distribution_viewpager, "field 'mPagerView'");
    target.mPagerView = finder.<ViewPager>castView(view, R.id.contract_finaref_distribution_viewpager, "field 'mPagerView'");
  }

  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mTabLayout = null;
    target.mPagerView = null;
  }
}
