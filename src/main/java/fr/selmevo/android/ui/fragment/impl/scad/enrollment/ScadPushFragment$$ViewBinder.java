/*
 * Wires a ScadPushFragment to its inflated view. bind looks up the modal container and four action
 * views by id. It stores the container in layoutModal and sends each action's clicks to the
 * matching handler. unbind clears the stored container.
 */
package fr.selmevo.android.ui.fragment.impl.scad.enrollment;

import android.view.View;

import fr.selmevo.android.R;

@SuppressWarnings("ALL")
public class ScadPushFragment$$ViewBinder<T extends ScadPushFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent, so the layout must
    // contain every id bound here.
    target.layoutModal = finder.castView((View) finder.findRequiredView(source, R.id.layout_modal, "field 'layoutModal'"), R.id.layout_modal, "field 'layoutModal'");
    view = (View) finder.findRequiredView(source, R.id.action_main_1, "method 'handleMainAction1'");
    ((View) view).setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      // DebouncingOnClickListener drops repeated clicks until it re-enables itself, so a rapid
      // double tap calls the handler once.
      @Override public void doClick(View v) {
        target.handleMainAction1();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.action_main_2, "method 'handleMainAction2'");
    ((View) view).setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.handleMainAction2();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.action_modal_1, "method 'handleModalAction1'");
    ((View) view).setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.handleModalAction1();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.action_modal_2, "method 'handleModalAction2'");
    ((View) view).setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.handleModalAction2();
      }
    });
  }

  @Override public void unbind(T target) {
    // Only the field is cleared; the listeners set in bind are not removed here.
    target.layoutModal = null;
  }
}
