/*
 * Wires the preferences fragment's views and click handlers. bind finds each view by id in source
 * and casts the toolbar title, logo, notifications switch and notification layout into their
 * fields. It attaches debouncing listeners that forward clicks to enableNotifications,
 * operationsSettings, faq, recoverSecuriCleCode and back. unbind nulls the four fields.
 */
package fr.selmevo.android.ui.fragment.impl.scad.auth;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import fr.selmevo.android.R;

// Generated code from Butter Knife. Do not modify!
public class ScadPreferencesFragment$$ViewBinder<T extends ScadPreferencesFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbarTitle'");
    target.toolbarTitle = finder.castView(view, R.id.toolbar_title, "field 'toolbarTitle'");
    view = finder.findRequiredView(source, R.id.toolbar_logo, "field 'toolbarLogo'");
    target.toolbarLogo = finder.castView(view, R.id.toolbar_logo, "field 'toolbarLogo'");
    // The switch is both a field and a click target, so one lookup serves both. Its listener runs
    // after the switch has toggled its own checked state, which is the state enableNotifications
    // reads.
    view = finder.findRequiredView(source, R.id.notifications_enabled, "field 'notificationsEnabled' and method 'enableNotifications'");
    target.notificationsEnabled = finder.castView(view, R.id.notifications_enabled, "field 'notificationsEnabled'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enableNotifications();
      }
    });
    view = finder.findRequiredView(source, R.id.linearLayout_notification, "field 'linearLayoutNotification'");
    target.linearLayoutNotification = finder.castView(view, R.id.linearLayout_notification, "field 'linearLayoutNotification'");
    // The params, faq and reset-code layouts are looked up only to attach listeners, so they get
    // no fields and unbind does not touch them.
    view = finder.findRequiredView(source, R.id.linearLayout_params, "method 'operationsSettings'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.operationsSettings();
      }
    });
    view = finder.findRequiredView(source, R.id.linearLayout_faq, "method 'faq'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.faq();
      }
    });
    view = finder.findRequiredView(source, R.id.linearLayout_reset_code, "method 'recoverSecuriCleCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.recoverSecuriCleCode();
      }
    });
    view = finder.findRequiredView(source, R.id.back_navigation, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  /**
   * Only the fragment's references are dropped; listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.toolbarTitle = null;
    target.toolbarLogo = null;
    target.notificationsEnabled = null;
    target.linearLayoutNotification = null;
  }
}
