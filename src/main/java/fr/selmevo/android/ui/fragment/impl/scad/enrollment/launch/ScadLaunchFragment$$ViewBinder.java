/*
 * Connects ScadLaunchFragment to its launch layout. bind fetches the pager and the motion layout
 * with a cast, and stores the three action views as plain View. It then attaches listeners so that
 * clicks and long clicks reach the fragment's handlers. unbind clears the five fields but leaves
 * the listeners on the views.
 */
package fr.selmevo.android.ui.fragment.impl.scad.enrollment.launch;

import android.view.View;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import fr.selmevo.android.R;

// Generated code from Butter Knife. Do not modify!
public class ScadLaunchFragment$$ViewBinder<T extends ScadLaunchFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pager_main, "field 'pagerMain'");
    target.pagerMain = finder.castView(view, R.id.pager_main, "field 'pagerMain'");
    view = finder.findRequiredView(source, R.id.action_main_1, "field 'actionMain1', method 'handleMainAction1', and method 'skipEnroll'");
    target.actionMain1 = view;
    // The debouncing listener ignores a second click that arrives before the first has been
    // handled, so handleMainAction1 does not advance the pager twice for a double tap.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.handleMainAction1();
        }
      });
    // The long-click result is passed through unchanged, so skipEnroll returning true marks the
    // event as consumed and suppresses the click that would otherwise follow.
    view.setOnLongClickListener(
      new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View p0) {
          return target.skipEnroll();
        }
      });
    // action_main_2 and action_sub both send clicks to askForEnrollmentOnClick, which receives the
    // clicked view so it can log the click.
    view = finder.findRequiredView(source, R.id.action_main_2, "field 'actionMain2', method 'askForEnrollmentOnClick', and method 'skipEnroll'");
    target.actionMain2 = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.askForEnrollmentOnClick(p0);
        }
      });
    view.setOnLongClickListener(
      new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View p0) {
          return target.skipEnroll();
        }
      });
    // Unlike the two main actions, action_sub gets only a click listener and no long-click
    // handler.
    view = finder.findRequiredView(source, R.id.action_sub, "field 'actionSub' and method 'askForEnrollmentOnClick'");
    target.actionSub = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.askForEnrollmentOnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.view_motion, "field 'viewMotion'");
    target.viewMotion = finder.castView(view, R.id.view_motion, "field 'viewMotion'");
  }

  @Override public void unbind(T target) {
    target.pagerMain = null;
    target.actionMain1 = null;
    target.actionMain2 = null;
    target.actionSub = null;
    target.viewMotion = null;
  }
}
