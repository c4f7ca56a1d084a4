/*
 * Finds the help screen's toolbar and description views by id and stores them in the activity,
 * failing if either id is absent. unbind sets both fields back to null so the views can be
 * released.
 */
package fr.selmevo.android.ui.activity.impl.pause;

import android.view.View;

import butterknife.ButterKnife;

import fr.selmevo.android.R;

public class ContractPauseHelpActivity$$ViewBinder<T extends fr.selmevo.android.ui.activity.impl.pause.ContractPauseHelpActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.contract_pause_help_toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.contract_pause_help_toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.contract_pause_help_description, "field 'mDescriptionTextView'");
    target.mDescriptionTextView = finder.castView(view, R.id.contract_pause_help_description, "field 'mDescriptionTextView'");
  }

  @Override
  public void unbind(T target) {
    target.mToolbar = null;
    target.mDescriptionTextView = null;
  }
}
