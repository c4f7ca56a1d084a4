/*
 * Binds LegalInformationActivity's web view and toolbar by id from the given source, and
 * findRequiredView fails if either view is missing. unbind clears both fields, so the activity
 * stops holding the views.
 */
package fr.selmevo.android.ui.activity.impl;

import android.view.View;

import butterknife.ButterKnife;

import fr.selmevo.android.R;

public class LegalInformationActivity$$ViewBinder<T extends LegalInformationActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.legal_information_webview, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.legal_information_webview, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.legal_information_toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.legal_information_toolbar, "field 'mToolbar'");
  }

  @Override public void unbind(T target) {
    target.mWebView = null;
    target.mToolbar = null;
  }
}
