/*
 * Wires NoContractActivity's call and logout buttons to onCallButton and onLogoutButton, passing
 * the clicked view through. Each listener debounces, so a rapid repeat click is dropped. unbind
 * has nothing to clear because no view fields are stored.
 */
package fr.selmevo.android.ui.activity.impl;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import fr.selmevo.android.R;

public class NoContractActivity$$ViewBinder<T extends NoContractActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.no_contract_call_button, "method 'onCallButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onCallButton(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.no_contract_logout_button, "method 'onLogoutButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onLogoutButton(p0);
      }
    });
  }

  @Override public void unbind(T target) {
  }
}
