/*
 * Binds two required views of the second permission screen to debounced click handlers:
 * action_main to handleActionMain and action_sub to handleActionSub.
 */
package fr.selmevo.android.ui.fragment.impl.scad.shared.permission;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import fr.selmevo.android.R;

public class ScadPermission2Fragment$$ViewBinder<T extends ScadPermission2Fragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.action_main, "method 'handleActionMain'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.handleActionMain();
      }
    });
    // The view variable is reused, so each listener goes on the view found just before it.
    view = finder.findRequiredView(source, R.id.action_sub, "method 'handleActionSub'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.handleActionSub();
      }
    });
  }

  @Override public void unbind(T target) {
  }
}
