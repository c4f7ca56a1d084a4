/*
 * Binds the confirmation screen's six view fields by id and routes clicks on the action button to
 * the activity's onActionClick, while unbind nulls the same fields. Each lookup is required, so
 * bind must follow setContentView. The label passed with each lookup names the field in the
 * failure message.
 */
package fr.selmevo.android.ui.activity.impl.pause;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import fr.selmevo.android.R;
import fr.selmevo.android.ui.view.ToolbarCenteredTitleLogoView;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class ContractRevolvingPauseConfirmActivity$$ViewBinder<T extends fr.selmevo.android.ui.activity.impl.pause.ContractRevolvingPauseConfirmActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.contract_pause_confirm_toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.contract_pause_confirm_toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.contract_revolving_pause_confirm_content, "field 'mContentView'");
    target.mContentView = view;
    view = finder.findRequiredView(source, R.id.contract_pause_confirm_description, "field 'mDescriptionTextView'");
    target.mDescriptionTextView = finder.castView(view, R.id.contract_pause_confirm_description, "field 'mDescriptionTextView'");
    view = finder.findRequiredView(source, R.id.contract_pause_confirm_next_date, "field 'mNextDateTextView'");
    target.mNextDateTextView = finder.castView(view, R.id.contract_pause_confirm_next_date, "field 'mNextDateTextView'");
    view = finder.findRequiredView(source, R.id.contract_pause_confirm_action_container, "field 'mButtonContainer'");
    target.mButtonContainer = view;
    // The field keeps the spelling mConfimButton, which must match the activity's field; the
    // debouncing listener lets a quick double tap reach onActionClick once.
    view = finder.findRequiredView(source, R.id.contract_pause_confirm_action_button, "field 'mConfimButton' and method 'onActionClick'");
    target.mConfimButton = finder.castView(view, R.id.contract_pause_confirm_action_button, "field 'mConfimButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.onActionClick(clickedView);
        }
      });
  }

  /**
   * Clears every field set in bind, so the activity holds no view references after unbinding.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mContentView = null;
    target.mDescriptionTextView = null;
    target.mNextDateTextView = null;
    target.mButtonContainer = null;
    target.mConfimButton = null;
  }
}
