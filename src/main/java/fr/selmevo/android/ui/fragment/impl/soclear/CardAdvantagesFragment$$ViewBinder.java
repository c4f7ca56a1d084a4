/*
 * Binds the title TextView and the WebView of CardAdvantagesFragment by id, and sends taps on the
 * back button to back(). findRequiredView throws when an id is missing, and castView throws when a
 * view has the wrong type; both put the quoted description in the message.
 */
package fr.selmevo.android.ui.fragment.impl.soclear;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import fr.selmevo.android.R;

public class CardAdvantagesFragment$$ViewBinder<T extends CardAdvantagesFragment> implements ButterKnife.ViewBinder<T> {
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view = (View)finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbarTitle'");
        target.toolbarTitle = (TextView)finder.castView(view, R.id.toolbar_title, "field 'toolbarTitle'");
        view = (View)finder.findRequiredView(source, R.id.webview_main, "field 'mWebView'");
        target.mWebView = (WebView)finder.castView(view, R.id.webview_main, "field 'mWebView'");
        view = (View)finder.findRequiredView(source, R.id.back_navigation, "method 'back'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.back();
            }
        });
    }

    /**
     * Drops the fragment's references to the two bound views. The back button was never stored in
     * a field, so there is nothing to clear for it.
     */
    public void unbind(T target) {
        target.toolbarTitle = null;
        target.mWebView = null;
    }
}
