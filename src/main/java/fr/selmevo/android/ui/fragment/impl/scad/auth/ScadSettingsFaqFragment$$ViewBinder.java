/*
 * Wires a ScadSettingsFaqFragment to its inflated layout. bind looks up the toolbar title, toolbar
 * logo and FAQ web view by id, casts each into the matching target field, and routes clicks on the
 * back control to target.back(). unbind clears the three fields so the fragment stops holding
 * those views.
 */
package fr.selmevo.android.ui.fragment.impl.scad.auth;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import fr.selmevo.android.R;

public class ScadSettingsFaqFragment$$ViewBinder<T extends ScadSettingsFaqFragment> implements ButterKnife.ViewBinder<T> {

   @Override
   public void bind(ButterKnife.Finder finder, final T target, Object source) {
      View view;
      view = (View) finder.findRequiredView(source, R.id.toolbar_title, "field \'toolbarTitle\'");
      target.toolbarTitle = (TextView) finder.castView(view, R.id.toolbar_title, "field \'toolbarTitle\'");
      view = (View) finder.findRequiredView(source, R.id.toolbar_logo, "field \'toolbarLogo\'");
      target.toolbarLogo = (ImageView) finder.castView(view, R.id.toolbar_logo, "field \'toolbarLogo\'");
      view = (View) finder.findRequiredView(source, R.id.faq_webview, "field \'webView\'");
      target.webView = (WebView) finder.castView(view, R.id.faq_webview, "field \'webView\'");
      // The quoted label is only used in the error that findRequiredView raises when the id is
      // absent. The debouncing listener ignores rapid repeat clicks, so back runs once per tap
      // burst.
      view = (View) finder.findRequiredView(source, R.id.back_navigation, "method \'back\'");
      ((View) view).setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View p0) {
            target.back();
         }
      });
   }

   @Override
   public void unbind(T target) {
      target.toolbarTitle = null;
      target.toolbarLogo = null;
      target.webView = null;
   }
}
