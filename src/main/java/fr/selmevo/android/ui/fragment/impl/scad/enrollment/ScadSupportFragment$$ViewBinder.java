/*
 * Wires ScadSupportFragment to its view. bind stores the label_sub view in labelSub and sends
 * clicks on action_main_1 and action_sub_1 to handleMainAction and handleSubAction through
 * debouncing listeners.
 */
package fr.selmevo.android.ui.fragment.impl.scad.enrollment;

import android.view.View;

import fr.selmevo.android.R;

@SuppressWarnings("ALL")
public class ScadSupportFragment$$ViewBinder<T extends ScadSupportFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // castView casts the found view to the field's type, so label_sub must be a TextView.
    target.labelSub = finder.castView((View) finder.findRequiredView(source, R.id.label_sub, "field 'labelSub'"), R.id.label_sub, "field 'labelSub'");
    view = (View) finder.findRequiredView(source, R.id.action_main_1, "method 'handleMainAction'");
    ((View) view).setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.handleMainAction();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.action_sub_1, "method 'handleSubAction'");
    ((View) view).setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.handleSubAction();
      }
    });
  }

  @Override public void unbind(T target) {
    // Clears labelSub so the fragment holds no reference to the unbound view.
    target.labelSub = null;
  }
}
