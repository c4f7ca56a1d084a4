/*
 * Finds the confirmation screen's toolbar, content container, description text and action button
 * in the source, stores the first three in the target's fields and sends the button's clicks to
 * the target's onActionClick. unbind clears the three fields again. A missing id makes
 * findRequiredView throw, and the exception message names the field or method that needed it.
 */
package fr.selmevo.android.ui.activity.impl.distribution;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class ContractRevolvingDistributionConfirmationActivity$$ViewBinder<T extends fr.selmevo.android.ui.activity.impl.distribution.ContractRevolvingDistributionConfirmationActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, fr.selmevo.android.R.id.contract_revolving_distribution_confirmation_toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, fr.selmevo.android.R.id.contract_revolving_distribution_confirmation_toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, fr.selmevo.android.R.id.contract_revolving_distribution_confirmation_content, "field 'mContentView'");
    // No cast is needed because the field is declared as a plain View.
    target.mContentView = view;
    view = finder.findRequiredView(source, fr.selmevo.android.R.id.contract_revolving_distribution_confirmation_description, "field 'mDescriptionTextView'");
    target.mDescriptionTextView = finder.castView(view, fr.selmevo.android.R.id.contract_revolving_distribution_confirmation_description, "field 'mDescriptionTextView'");
    view = finder.findRequiredView(source, fr.selmevo.android.R.id.contract_revolving_distribution_confirmation_action_button, "method 'onActionClick'");
    // The debouncing listener filters out rapid repeat taps, so a quick double tap does not call
    // onActionClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.onActionClick();
      }
    });
  }

  /**
   * Only the three field references are cleared; the click listener set in bind stays on the
   * button.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mContentView = null;
    target.mDescriptionTextView = null;
  }
}
