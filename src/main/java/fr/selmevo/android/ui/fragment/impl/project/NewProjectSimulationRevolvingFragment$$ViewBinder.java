/*
 * Wires the synthesis button of the revolving simulation fragment to showSynthesis, after the
 * parent binder has bound the shared simulation views. Unbinding only delegates to the parent,
 * since no field is set here.
 */
package fr.selmevo.android.ui.fragment.impl.project;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import fr.selmevo.android.R;

public class NewProjectSimulationRevolvingFragment$$ViewBinder<T extends NewProjectSimulationRevolvingFragment> extends fr.selmevo.android.ui.fragment.impl.project.AbsNewProjectSimulationFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.new_projects_simulation_synthesis, "method 'showSynthesis'");
    // The debouncing listener ignores further clicks until the main thread has handled the first
    // one, which limits duplicate simulation requests from a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.showSynthesis(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

  }
}
