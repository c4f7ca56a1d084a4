/*
 * Connects a ScadSettingsFragment to its layout. bind resolves the toolbar title, the toolbar logo
 * and the notification and fingerprint switches by id, casting each into the target's field. It
 * then attaches a click listener on the back control that calls target.back(). Click handling for
 * the switches is not set here; the fragment installs it when it refreshes them. unbind nulls the
 * four fields but leaves the back listener on its view.
 */
package fr.selmevo.android.ui.fragment.impl.scad.auth;

import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import fr.selmevo.android.R;

public class ScadSettingsFragment$$ViewBinder<T extends ScadSettingsFragment> implements ButterKnife.ViewBinder<T> {

   @Override
   public void bind(ButterKnife.Finder finder, final T target, Object source) {
      View view;
      view = (View) finder.findRequiredView(source, R.id.toolbar_title, "field \'toolbarTitle\'");
      target.toolbarTitle = (TextView) finder.castView(view, R.id.toolbar_title, "field \'toolbarTitle\'");
      view = (View) finder.findRequiredView(source, R.id.toolbar_logo, "field \'toolbarLogo\'");
      target.toolbarLogo = (ImageView) finder.castView(view, R.id.toolbar_logo, "field \'toolbarLogo\'");
      // A missing id, or a view of another type, fails the bind with the quoted field name in the
      // message.
      view = (View) finder.findRequiredView(source, R.id.switch_notification, "field \'switchNotification\'");
      target.switchNotification = (Switch) finder.castView(view, R.id.switch_notification, "field \'switchNotification\'");
      view = (View) finder.findRequiredView(source, R.id.switch_touchid, "field \'switchTouchId\'");
      target.switchTouchId = (Switch) finder.castView(view, R.id.switch_touchid, "field \'switchTouchId\'");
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
      target.switchNotification = null;
      target.switchTouchId = null;
   }
}
