/*
 * Binds TutorialActivity's view pager, page indicator, arrow images and page icon, and wires three
 * click areas. The close button calls onClickToCloseButton and then clickOnClose from one
 * listener, because both handlers are bound to the same id. The previous and next zones call
 * clickOnPrevious and clickOnNext. All listeners debounce repeat taps. unbind clears the five view
 * fields but leaves the listeners attached to their views.
 */
package fr.selmevo.android.ui.activity.impl;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import fr.selmevo.android.R;

public class TutorialActivity$$ViewBinder<T extends TutorialActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tutorial_viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.tutorial_viewpager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.tutorial_pager_indicator, "field 'mCirclePageIndicator'");
    target.mCirclePageIndicator = finder.castView(view, R.id.tutorial_pager_indicator, "field 'mCirclePageIndicator'");
    view = finder.findRequiredView(source, R.id.tutorial_previous, "field 'mPreviousImageView'");
    target.mPreviousImageView = finder.castView(view, R.id.tutorial_previous, "field 'mPreviousImageView'");
    view = finder.findRequiredView(source, R.id.tutorial_next, "field 'mNextImageView'");
    target.mNextImageView = finder.castView(view, R.id.tutorial_next, "field 'mNextImageView'");
    view = finder.findRequiredView(source, R.id.tutorial_page_icon, "field 'mTutorialIcon'");
    target.mTutorialIcon = finder.castView(view, R.id.tutorial_page_icon, "field 'mTutorialIcon'");
    // Both handlers bound to this id run, in this order, on every click.
    view = finder.findRequiredView(source, R.id.tutorial_button_close, "method 'onClickToCloseButton' and method 'clickOnClose'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClickToCloseButton();
        target.clickOnClose();
      }
    });
    // The arrow images only show state; taps are taken by these separate zone views.
    view = finder.findRequiredView(source, R.id.tutorial_previous_zone, "method 'clickOnPrevious'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.clickOnPrevious();
      }
    });
    view = finder.findRequiredView(source, R.id.tutorial_next_zone, "method 'clickOnNext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.clickOnNext();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mViewPager = null;
    target.mCirclePageIndicator = null;
    target.mPreviousImageView = null;
    target.mNextImageView = null;
    target.mTutorialIcon = null;
  }
}
