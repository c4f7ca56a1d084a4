/*
 * Attaches debouncing click listeners: action_main calls handleMainAction and action_sub calls
 * handleBackAction. No view fields are bound, so unbind has nothing to clear.
 */
package fr.selmevo.android.ui.fragment.impl.scad.auth;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class ScadAuthErrorLockedFragment$$ViewBinder<T extends fr.selmevo.android.ui.fragment.impl.scad.auth.ScadAuthErrorLockedFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, fr.selmevo.android.R.id.action_main, "method 'handleMainAction'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.handleMainAction();
      }
    });
    // The view variable is reused for the second lookup. Each listener captures only target, so
    // overwriting view does not affect the first listener.
    view = finder.findRequiredView(source, fr.selmevo.android.R.id.action_sub, "method 'handleBackAction'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.handleBackAction();
      }
    });
  }

  @Override
  public void unbind(T target) {

  }
}
