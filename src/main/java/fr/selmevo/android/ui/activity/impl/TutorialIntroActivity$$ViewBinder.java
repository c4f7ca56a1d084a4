/*
 * Wires the two buttons of the tutorial intro screen to the activity, so the go-on button calls
 * goOn and the later view calls seeLater, each through a debounced click listener. No views are
 * stored on the target, so unbind has nothing to clear.
 */
package fr.selmevo.android.ui.activity.impl;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import fr.selmevo.android.R;

public class TutorialIntroActivity$$ViewBinder<T extends TutorialIntroActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if this id is absent from the inflated layout, and target is final
    // because the listeners capture it.
    view = finder.findRequiredView(source, R.id.tutorial_intro_go_on_button, "method 'goOn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.goOn();
      }
    });
    view = finder.findRequiredView(source, R.id.view_tutorial_later, "method 'seeLater'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.seeLater();
      }
    });
  }

  @Override public void unbind(T target) {
  }
}
