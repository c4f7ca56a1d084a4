/*
 * Binds the confirmation screen's toolbar, container and confirm button to their fields and sends
 * button clicks to onActionClick. unbind nulls the three fields but leaves the click listener set
 * on the button.
 */
package fr.selmevo.android.ui.activity.impl.distribution;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import fr.selmevo.android.R;
import fr.selmevo.android.ui.view.ToolbarCenteredTitleLogoView;

public class ContractFinarefDistributionConfirmationActivity$$ViewBinder<T extends fr.selmevo.android.ui.activity.impl.distribution.ContractFinarefDistributionConfirmationActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.arbitration_toolbar, "field 'mToolbar'");
    target.mToolbar = finder.<ToolbarCenteredTitleLogoView>castView(view, R.id.arbitration_toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.arbitration_confirm_container, "field 'mConfirmContainer'");
    target.mConfirmContainer = finder.<RelativeLayout>castView(view, R.id.arbitration_confirm_container, "field 'mConfirmContainer'");
    // The description names both the field and the click method, so an error for a missing button
    // mentions both.
    view = finder.findRequiredView(source, R.id.arbitration_confirm_action_button, "field 'mConfirmButton' and method 'onActionClick'");
    target.mConfirmButton = finder.<Button>castView(view, R.id.arbitration_confirm_action_button, "field 'mConfirmButton'");
    // DebouncingOnClickListener ignores clicks that arrive right after one it has just handled, so
    // rapid taps call onActionClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onActionClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mConfirmContainer = null;
    target.mConfirmButton = null;
  }
}
