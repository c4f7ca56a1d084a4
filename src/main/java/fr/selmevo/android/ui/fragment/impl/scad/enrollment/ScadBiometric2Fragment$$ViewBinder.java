/*
 * ButterKnife binder that wires the main and sub action views of ScadBiometric2Fragment to
 * handleMainAction and handleSubAction, using debouncing listeners so a quick double tap does not
 * run a handler twice.
 */
package fr.selmevo.android.ui.fragment.impl.scad.enrollment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import fr.selmevo.android.R;

public class ScadBiometric2Fragment$$ViewBinder<T extends ScadBiometric2Fragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the layout lacks this id, and the description string names the
    // method in the error.
    view = finder.findRequiredView(source, R.id.btn_main_action, "method 'handleMainAction'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleMainAction();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_sub_action, "method 'handleSubAction'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleSubAction();
      }
    });
  }

  /**
   * Nothing to clear, because bind sets only click listeners and no fields of the target.
   */
  @Override
  public void unbind(T target) {
  }
}
