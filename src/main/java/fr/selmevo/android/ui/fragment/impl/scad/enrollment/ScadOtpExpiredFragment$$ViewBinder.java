/*
 * Wires the action_main view of a ScadOtpExpiredFragment to its handleMainAction method through a
 * debouncing click listener; binding fails if the view is absent, and unbind has nothing to
 * release because no field is kept.
 */
package fr.selmevo.android.ui.fragment.impl.scad.enrollment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import fr.selmevo.android.R;

public class ScadOtpExpiredFragment$$ViewBinder<T extends ScadOtpExpiredFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.action_main, "method 'handleMainAction'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleMainAction();
      }
    });
  }

  @Override
  public void unbind(T target) {
  }
}
