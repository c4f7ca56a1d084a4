/*
 * Connects ScadResetMailFragment's single action_main_1 view to handleMainAction1 through a
 * debouncing click listener; no view fields are bound, so unbind has nothing to clear.
 */
package fr.selmevo.android.ui.fragment.impl.scad.enrollment;

import android.view.View;

import fr.selmevo.android.R;

@SuppressWarnings("ALL")
public class ScadResetMailFragment$$ViewBinder<T extends ScadResetMailFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Fails at bind time if the layout lacks action_main_1.
    view = (View) finder.findRequiredView(source, R.id.action_main_1, "method 'handleMainAction1'");
    ((View) view).setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.handleMainAction1();
      }
    });
  }

  @Override public void unbind(T target) {
  }
}
