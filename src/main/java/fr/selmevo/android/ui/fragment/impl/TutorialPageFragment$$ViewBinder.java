/*
 * Binds the tutorial page's text view and background image view into the fragment's fields. Each
 * lookup throws with the field name in its message when the id is missing, and unbind sets both
 * fields back to null.
 */
package fr.selmevo.android.ui.fragment.impl;

import android.view.View;

import butterknife.ButterKnife;

import fr.selmevo.android.R;

public class TutorialPageFragment$$ViewBinder<T extends TutorialPageFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_tutorial_textView, "field 'mTutorialTextView'");
    target.mTutorialTextView = finder.castView(view, R.id.view_tutorial_textView, "field 'mTutorialTextView'");
    view = finder.findRequiredView(source, R.id.tutorial_background_view, "field 'mBackgroundView'");
    target.mBackgroundView = finder.castView(view, R.id.tutorial_background_view, "field 'mBackgroundView'");
  }

  @Override public void unbind(T target) {
    target.mTutorialTextView = null;
    target.mBackgroundView = null;
  }
}
