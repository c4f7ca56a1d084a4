/*
 * Finds the confirm screen's five views by id and stores them in the activity's fields, failing if
 * any id is missing from the layout. It also routes clicks on the action button to onActionClick,
 * and unbind clears the same fields so the views can be released.
 */
package fr.selmevo.android.ui.activity.impl.pause;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import fr.selmevo.android.R;

public class ContractLoanPauseConfirmActivity$$ViewBinder<T extends fr.selmevo.android.ui.activity.impl.pause.ContractLoanPauseConfirmActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.contract_pause_confirm_toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.contract_pause_confirm_toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.contract_loan_pause_confirm_content, "field 'mContentView'");
    target.mContentView = view;
    view = finder.findRequiredView(source, R.id.contract_pause_confirm_description, "field 'mDescriptionTextView'");
    target.mDescriptionTextView = finder.castView(view, R.id.contract_pause_confirm_description, "field 'mDescriptionTextView'");
    view = finder.findRequiredView(source, R.id.contract_pause_confirm_action_container, "field 'mButtonContainer'");
    target.mButtonContainer = view;
    view = finder.findRequiredView(source, R.id.contract_pause_confirm_action_button, "field 'mConfimButton' and method 'onActionClick'");
    target.mConfimButton = finder.castView(view, R.id.contract_pause_confirm_action_button, "field 'mConfimButton'");
    // DebouncingOnClickListener ignores clicks that arrive right after another one, so a fast
    // double tap reaches onActionClick only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View clickedView
        ) {
          target.onActionClick(clickedView);
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Nulls every field that bind assigned; a field added to bind needs a matching line here.
    target.mToolbar = null;
    target.mContentView = null;
    target.mDescriptionTextView = null;
    target.mButtonContainer = null;
    target.mConfimButton = null;
  }
}
