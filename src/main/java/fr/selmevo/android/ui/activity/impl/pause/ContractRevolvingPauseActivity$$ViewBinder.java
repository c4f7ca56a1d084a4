/*
 * Binds the pause screen's layout views to the activity's fields by id and wires the info and
 * action buttons to the activity's click handlers, while unbind clears the same ten fields. bind
 * has to run after the layout is set, because each lookup is a required one and fails when its id
 * is missing from the hierarchy. The description string passed with each lookup names the field,
 * or the field and method, in that failure message.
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
public class ContractRevolvingPauseActivity$$ViewBinder<T extends fr.selmevo.android.ui.activity.impl.pause.ContractRevolvingPauseActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object whose views are searched; ButterKnife.bind(this) in the activity passes
   * the activity itself, and target is that same activity.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.contract_pause_toolbar, "field 'mToolbar'");
    // castView casts the found view to the field's declared type, here
    // ToolbarCenteredTitleLogoView; mContentView, mSpecificDataView and mBottomContainer are plain
    // View fields and take the found view without a cast.
    target.mToolbar = finder.castView(view, R.id.contract_pause_toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.contract_revolving_pause_content, "field 'mContentView'");
    target.mContentView = view;
    view = finder.findRequiredView(source, R.id.contract_pause_question, "field 'mQuestionTextView'");
    target.mQuestionTextView = finder.castView(view, R.id.contract_pause_question, "field 'mQuestionTextView'");
    view = finder.findRequiredView(source, R.id.contract_pause_description, "field 'mDescriptionTextView'");
    target.mDescriptionTextView = finder.castView(view, R.id.contract_pause_description, "field 'mDescriptionTextView'");
    view = finder.findRequiredView(source, R.id.contract_revolving_pause_specific, "field 'mSpecificDataView'");
    target.mSpecificDataView = view;
    view = finder.findRequiredView(source, R.id.contract_pause_remaining_monthly_payment, "field 'mRemainingMonthlyPaymentTextView'");
    target.mRemainingMonthlyPaymentTextView = finder.castView(view, R.id.contract_pause_remaining_monthly_payment, "field 'mRemainingMonthlyPaymentTextView'");
    view = finder.findRequiredView(source, R.id.contract_pause_remaining_due_number, "field 'mRemainingDueNumberTextView'");
    target.mRemainingDueNumberTextView = finder.castView(view, R.id.contract_pause_remaining_due_number, "field 'mRemainingDueNumberTextView'");
    view = finder.findRequiredView(source, R.id.contract_pause_action_container, "field 'mBottomContainer'");
    target.mBottomContainer = view;
    view = finder.findRequiredView(source, R.id.contract_pause_action_button, "field 'mConfirmButton' and method 'onActionClick'");
    target.mConfirmButton = finder.castView(view, R.id.contract_pause_action_button, "field 'mConfirmButton'");
    // The debouncing listener drops further clicks until it re-enables itself, so a quick double
    // tap on the action button calls onActionClick once and opens a single confirmation screen.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.onActionClick(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.contract_pause_info_button, "field 'mInfoView' and method 'onInfoClick'");
    target.mInfoView = finder.castView(view, R.id.contract_pause_info_button, "field 'mInfoView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.onInfoClick(clickedView);
        }
      });
  }

  /**
   * Nulls each of the ten view fields that bind assigned, so the activity stops referencing the
   * view hierarchy after unbinding.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mContentView = null;
    target.mQuestionTextView = null;
    target.mDescriptionTextView = null;
    target.mSpecificDataView = null;
    target.mRemainingMonthlyPaymentTextView = null;
    target.mRemainingDueNumberTextView = null;
    target.mBottomContainer = null;
    target.mConfirmButton = null;
    target.mInfoView = null;
  }
}
