/*
 * Wires the relaunch screen's main action view to its handlers: a debounced tap calls
 * askForEnrollment, and a long press calls skipEnroll, whose return value tells Android whether
 * the long press was consumed.
 */
package fr.selmevo.android.ui.fragment.impl.scad.enrollment.launch;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import fr.selmevo.android.R;

public class ScadRelaunchFragment$$ViewBinder<T extends ScadRelaunchFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description if the layout has no action_main view, so
    // both handlers hang on this one view.
    view = finder.findRequiredView(source, R.id.action_main, "method 'askForEnrollment' and method 'skipEnroll'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.askForEnrollment();
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override public boolean onLongClick(View p0) {
        return target.skipEnroll();
      }
    });
  }

  @Override public void unbind(T target) {
  }
}
