/*
 * Binds the contracts screen's tab bar and view pager from the inflated layout, throwing if either
 * id is missing. Both fields are nulled on unbind so the old views are not kept.
 */
package fr.selmevo.android.ui.fragment.impl.contract;

import android.view.View;

import butterknife.ButterKnife;

import fr.selmevo.android.R;

// Generated code from Butter Knife. Do not modify!
public class ContractsFragment$$ViewBinder<T extends fr.selmevo.android.ui.fragment.impl.contract.ContractsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.contracts_tablayout, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.contracts_tablayout, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.contracts_viewpager, "field 'mPagerView'");
    target.mPagerView = finder.castView(view, R.id.contracts_viewpager, "field 'mPagerView'");
  }

  @Override public void unbind(T target) {
    target.mTabLayout = null;
    target.mPagerView = null;
  }
}
