/*
 * Connects the expired-error layout to its fragment. bind looks up label_sub into labelSub and
 * attaches a debouncing click listener that sends action_main clicks to handleBackAction. unbind
 * clears labelSub so the fragment stops holding the view.
 */
package fr.selmevo.android.ui.fragment.impl.scad.auth;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class ScadAuthErrorExpiredFragment$$ViewBinder<T extends fr.selmevo.android.ui.fragment.impl.scad.auth.ScadAuthErrorExpiredFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    // findRequiredView fails when the id is missing from the inflated layout, so both views must
    // exist in the layout.
    view = finder.findRequiredView(source, fr.selmevo.android.R.id.label_sub, "field 'labelSub'");
    target.labelSub = finder.castView(view, fr.selmevo.android.R.id.label_sub, "field 'labelSub'");
    view = finder.findRequiredView(source, fr.selmevo.android.R.id.action_main, "method 'handleBackAction'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.handleBackAction();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.labelSub = null;
  }
}
