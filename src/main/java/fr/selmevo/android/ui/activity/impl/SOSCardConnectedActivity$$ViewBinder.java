/*
 * Binds SOSCardConnectedActivity's toolbar field and wires two call buttons to clickOnCallVisa and
 * clickOnCallMastercard, forwarding the clicked view. A missing view makes findRequiredView fail
 * during binding. The listeners debounce, so a quick double tap triggers one call. unbind clears
 * only the toolbar, since it is the one view stored in a field.
 */
package fr.selmevo.android.ui.activity.impl;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import fr.selmevo.android.R;

public class SOSCardConnectedActivity$$ViewBinder<T extends SOSCardConnectedActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_toolbar, "field 'viewToolbar'");
    target.viewToolbar = finder.castView(view, R.id.view_toolbar, "field 'viewToolbar'");
    view = finder.findRequiredView(source, R.id.action_call_visa, "method 'clickOnCallVisa'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.clickOnCallVisa(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.action_call_mastercard, "method 'clickOnCallMastercard'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.clickOnCallMastercard(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.viewToolbar = null;
  }
}
