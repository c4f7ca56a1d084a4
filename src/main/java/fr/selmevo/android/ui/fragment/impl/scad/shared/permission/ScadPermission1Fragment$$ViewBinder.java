/*
 * Binds a debounced click on the required action_main view to handleActionMain of the first
 * permission screen; findRequiredView fails with the given description if the layout has no such
 * view.
 */
package fr.selmevo.android.ui.fragment.impl.scad.shared.permission;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import fr.selmevo.android.R;

public class ScadPermission1Fragment$$ViewBinder<T extends ScadPermission1Fragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.action_main, "method 'handleActionMain'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.handleActionMain();
      }
    });
  }

  @Override public void unbind(T target) {
  }
}
