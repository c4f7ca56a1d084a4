/*
 * Attaches the views of the revolving available-amount layout to the activity's fields and wires
 * the confirm button to onActionClick. bind looks up each view by its ID and casts it to the
 * field's type, failing when a required view is missing. unbind clears the same eight fields so
 * the activity no longer holds references to the views.
 */
package fr.selmevo.android.ui.activity.impl;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import fr.selmevo.android.R;

public class ContractRevolvingAvailableActivity$$ViewBinder<T extends ContractRevolvingAvailableActivity> implements ViewBinder<T> {

  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the field description when the ID is absent from the inflated
    // layout, so a renamed ID fails at bind time instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.contract_revolving_available_toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.contract_revolving_available_toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.contract_revolving_available_content, "field 'mContent'");
    // Fields declared as plain View are assigned without a cast.
    target.mContent = view;
    view = finder.findRequiredView(source, R.id.contract_revolving_available_seekbar_amount, "field 'mAmountSeekbarView'");
    target.mAmountSeekbarView = finder.castView(view, R.id.contract_revolving_available_seekbar_amount, "field 'mAmountSeekbarView'");
    view = finder.findRequiredView(source, R.id.contract_revolving_available_current, "field 'mCurrentView'");
    target.mCurrentView = finder.castView(view, R.id.contract_revolving_available_current, "field 'mCurrentView'");
    view = finder.findRequiredView(source, R.id.contract_revolving_available_new, "field 'mNewView'");
    target.mNewView = finder.castView(view, R.id.contract_revolving_available_new, "field 'mNewView'");
    view = finder.findRequiredView(source, R.id.contract_revolving_available_example, "field 'mExampleView'");
    target.mExampleView = finder.castView(view, R.id.contract_revolving_available_example, "field 'mExampleView'");
    view = finder.findRequiredView(source, R.id.contract_revolving_available_action_container, "field 'mButtonContainer'");
    target.mButtonContainer = view;
    view = finder.findRequiredView(source, R.id.contract_revolving_available_action_button, "field 'mConfirmButton' and method 'onActionClick'");
    target.mConfirmButton = finder.castView(view, R.id.contract_revolving_available_action_button, "field 'mConfirmButton'");
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // so a quick double tap calls onActionClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onActionClick();
      }
    });
  }

  /**
   * Only the fields are cleared; the click listener stays attached to the button view.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mContent = null;
    target.mAmountSeekbarView = null;
    target.mCurrentView = null;
    target.mNewView = null;
    target.mExampleView = null;
    target.mButtonContainer = null;
    target.mConfirmButton = null;
  }
}
