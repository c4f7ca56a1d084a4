/*
 * Wires RecoveryActivity's call and logout buttons to onCallButton and onLogoutButton. Those
 * handlers take no arguments, so the clicked view is not forwarded. The listeners debounce repeat
 * clicks, and unbind has nothing to clear because no view fields are stored.
 */
package fr.selmevo.android.ui.activity.impl;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import fr.selmevo.android.R;

public class RecoveryActivity$$ViewBinder<T extends RecoveryActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recovery_call_button, "method 'onCallButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onCallButton();
      }
    });
    view = finder.findRequiredView(source, R.id.recovery_logout_button, "method 'onLogoutButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onLogoutButton();
      }
    });
  }

  @Override public void unbind(T target) {
  }
}
