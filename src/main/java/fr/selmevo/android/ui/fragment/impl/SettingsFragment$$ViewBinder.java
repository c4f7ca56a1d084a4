/*
 * Binds the settings list view into mSettingsListView, throwing with the field name in the message
 * if the layout lacks that id, and sets the field back to null on unbind.
 */
package fr.selmevo.android.ui.fragment.impl;

import android.view.View;

import butterknife.ButterKnife;

import fr.selmevo.android.R;

public class SettingsFragment$$ViewBinder<T extends SettingsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.settings_list_view, "field 'mSettingsListView'");
    target.mSettingsListView = finder.castView(view, R.id.settings_list_view, "field 'mSettingsListView'");
  }

  @Override public void unbind(T target) {
    target.mSettingsListView = null;
  }
}
