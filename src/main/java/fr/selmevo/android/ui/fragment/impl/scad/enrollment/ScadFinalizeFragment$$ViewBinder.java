/*
 * Hooks the success screen's main button up to its fragment through a debounced click listener
 * that calls handleMainAction. unbind has nothing to clear because no view field is stored.
 */
package fr.selmevo.android.ui.fragment.impl.scad.enrollment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import fr.selmevo.android.R;

public class ScadFinalizeFragment$$ViewBinder<T extends ScadFinalizeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, using this description, when the inflated layout has no
    // btn_main_action view.
    view = finder.findRequiredView(source, R.id.btn_main_action, "method 'handleMainAction'");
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
