/*
 * Binds the fragment's layout to its four view fields and wires the reset and cancel buttons to
 * the fragment's handler methods. Every lookup is required, so a missing id fails binding instead
 * of leaving a null field. unbind later clears only the view fields.
 */
package fr.selmevo.android.ui.fragment.impl.scad.auth;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import fr.selmevo.android.R;

public class ScadAuthenticationFragment$$ViewBinder<T extends ScadAuthenticationFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_code, "field 'code'");
    target.code = finder.castView(view, R.id.view_code, "field 'code'");
    view = finder.findRequiredView(source, R.id.view_keyboard, "field 'keyboard'");
    target.keyboard = finder.castView(view, R.id.view_keyboard, "field 'keyboard'");
    view = finder.findRequiredView(source, R.id.label_description, "field 'labelDesc'");
    target.labelDesc = finder.castView(view, R.id.label_description, "field 'labelDesc'");
    view = finder.findRequiredView(source, R.id.label_error, "field 'labelError'");
    target.labelError = finder.castView(view, R.id.label_error, "field 'labelError'");
    view = finder.findRequiredView(source, R.id.action_reset, "method 'handleResetAction'");
    // ButterKnife's debouncing listener ignores further clicks until the current one has gone
    // through, so a quick double tap runs the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.handleResetAction(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.action_cancel, "method 'handleCancelAction'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.handleCancelAction(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Drops the view references so the fragment holds none of its old views after unbinding; the
    // click listeners set in bind are not removed here.
    target.code = null;
    target.keyboard = null;
    target.labelDesc = null;
    target.labelError = null;
  }
}
