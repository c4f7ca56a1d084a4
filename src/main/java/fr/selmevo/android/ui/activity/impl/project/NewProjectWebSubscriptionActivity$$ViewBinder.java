/*
 * Binds the toolbar_main and webview_main views of the activity's layout to mToolbar and mWebView,
 * failing if either view is missing, and clears both fields again in unbind.
 */
package fr.selmevo.android.ui.activity.impl.project;

import android.view.View;

import butterknife.ButterKnife;

import fr.selmevo.android.R;

public class NewProjectWebSubscriptionActivity$$ViewBinder<T extends fr.selmevo.android.ui.activity.impl.project.NewProjectWebSubscriptionActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_main, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar_main, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.webview_main, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.webview_main, "field 'mWebView'");
  }

  /**
   * Nulling the fields drops the references to views of a destroyed layout.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mWebView = null;
  }
}
