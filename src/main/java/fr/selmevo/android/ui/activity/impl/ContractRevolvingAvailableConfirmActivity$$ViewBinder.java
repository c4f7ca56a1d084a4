/*
 * Attaches the confirmation layout's toolbar, content, button container and button to the
 * activity's fields, failing on any missing ID. Debounced clicks on the button are routed to
 * onActionClick, and unbind clears those four fields.
 */
package fr.selmevo.android.ui.activity.impl;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import fr.selmevo.android.R;

public class ContractRevolvingAvailableConfirmActivity$$ViewBinder<T extends ContractRevolvingAvailableConfirmActivity> implements ViewBinder<T> {

  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.contract_revolving_available_confirm_toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.contract_revolving_available_confirm_toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.contract_revolving_available_confirm_content, "field 'mContentView'");
    target.mContentView = view;
    view = finder.findRequiredView(source, R.id.contract_revolving_available_confirm_action_container, "field 'mButtonContainer'");
    target.mButtonContainer = view;
    view = finder.findRequiredView(source, R.id.contract_revolving_available_confirm_action_button, "field 'mConfirmButton' and method 'onActionClick'");
    target.mConfirmButton = finder.castView(view, R.id.contract_revolving_available_confirm_action_button, "field 'mConfirmButton'");
    // Debouncing ignores a second tap delivered before the first is handled, so finish is
    // requested once per burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onActionClick();
      }
    });
  }

  /**
   * The button keeps its listener after unbind; only the field references are dropped.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mContentView = null;
    target.mButtonContainer = null;
    target.mConfirmButton = null;
  }
}
