/*
 * Binds the legal-information WebView into the fragment's mWebView field and sets that field back
 * to null on unbind, so it holds a view only between bind and unbind.
 */
package fr.selmevo.android.ui.fragment.impl;

import android.view.View;

import butterknife.ButterKnife;

import fr.selmevo.android.R;

public class LegalInformationFragment$$ViewBinder<T extends LegalInformationFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.legal_information_webview, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.legal_information_webview, "field 'mWebView'");
  }

  @Override public void unbind(T target) {
    target.mWebView = null;
  }
}
