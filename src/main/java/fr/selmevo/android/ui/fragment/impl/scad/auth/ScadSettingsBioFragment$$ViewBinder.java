/*
 * Attaches a debouncing click listener to btn_main_action that calls handleMainAction on the
 * fragment. No fields are bound, so unbind has nothing to clear.
 */
package fr.selmevo.android.ui.fragment.impl.scad.auth;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import fr.selmevo.android.R;

// Generated code from Butter Knife. Do not modify!
public class ScadSettingsBioFragment$$ViewBinder<T extends ScadSettingsBioFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If btn_main_action is missing from the layout, bind throws rather than leaving the button
    // without a handler.
    view = finder.findRequiredView(source, R.id.btn_main_action, "method 'handleMainAction'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleMainAction();
      }
    });
  }

  @Override public void unbind(T target) {
  }
}
