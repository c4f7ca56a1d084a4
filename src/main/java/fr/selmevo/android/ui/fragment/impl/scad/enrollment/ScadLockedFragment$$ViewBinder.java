/*
 * Connects the locked screen to its fragment. labelSub is stored for the spanned message, and two
 * buttons get debounced click listeners: the main one calls handleMainAction and the secondary one
 * calls handleSubAction. unbind clears labelSub, the only stored view.
 */
package fr.selmevo.android.ui.fragment.impl.scad.enrollment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import fr.selmevo.android.R;

public class ScadLockedFragment$$ViewBinder<T extends ScadLockedFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.label_sub, "field 'labelSub'");
    target.labelSub = (TextView) finder.castView(view, R.id.label_sub, "field 'labelSub'");

    // findRequiredView fails, using the description string, when the layout lacks this id, so both
    // button ids must exist in the locked layout.
    view = finder.findRequiredView(source, R.id.action_main_1, "method 'handleMainAction'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.handleMainAction();
      }
    });
    // The debouncing listener ignores a click that comes too soon after one it has just handled,
    // which keeps a double tap from running an action twice.
    view = finder.findRequiredView(source, R.id.action_sub_1, "method 'handleSubAction'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.handleSubAction();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.labelSub = null;
  }
}
