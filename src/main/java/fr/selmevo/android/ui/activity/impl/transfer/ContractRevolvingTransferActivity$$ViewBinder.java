/*
 * Binds the toolbar, tab layout, view pager and progress bar from the inflated layout into the
 * transfer activity's fields, and clears those fields again on unbind.
 */
package fr.selmevo.android.ui.activity.impl.transfer;

import android.view.View;

import butterknife.ButterKnife;

import fr.selmevo.android.R;

public class ContractRevolvingTransferActivity$$ViewBinder<T extends fr.selmevo.android.ui.activity.impl.transfer.ContractRevolvingTransferActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView throws when the id is not found in the source, so all four views must exist
    // in the layout. castView then converts each view to the type of the target field.
    View view;
    view = finder.findRequiredView(source, R.id.contract_revolving_transfer_toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.contract_revolving_transfer_toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.contract_revolving_transfer_tablayout, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.contract_revolving_transfer_tablayout, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.contract_revolving_transfer_viewpager, "field 'mPagerView'");
    target.mPagerView = finder.castView(view, R.id.contract_revolving_transfer_viewpager, "field 'mPagerView'");
    view = finder.findRequiredView(source, R.id.contract_revolving_transfer_progress, "field 'mProgressView'");
    target.mProgressView = finder.castView(view, R.id.contract_revolving_transfer_progress, "field 'mProgressView'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the four fields drops the activity's references to the views once they are unbound.
    target.mToolbar = null;
    target.mTabLayout = null;
    target.mPagerView = null;
    target.mProgressView = null;
  }
}
