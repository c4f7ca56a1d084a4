/*
 * Hooks the server-error screen's main button up to its fragment through a debounced click
 * listener that calls handleMainAction. unbind has no view fields to clear.
 */
package fr.selmevo.android.ui.fragment.impl.scad.enrollment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import fr.selmevo.android.R;

public class ScadErrorServerFragment$$ViewBinder<T extends ScadErrorServerFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, using this description string, if the layout has no view with this
    // id, so the layout and the fragment's @OnClick must keep the same id.
    view = finder.findRequiredView(source, R.id.action_main_1, "method 'handleMainAction'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.handleMainAction();
      }
    });
  }

  @Override
  public void unbind(T target) {
  }
}
