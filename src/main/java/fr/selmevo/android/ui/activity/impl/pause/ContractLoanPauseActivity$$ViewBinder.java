/*
 * Finds the pause screen's toolbar, content area, question and description texts, info button,
 * action container and confirm button in the source by id, and stores each in its activity field.
 * castView adapts a view to its field type, and findRequiredView fails on any missing id. The info
 * and confirm views also get debouncing click listeners that forward the clicked view to
 * onInfoClick and onActionClick. unbind clears all seven references, so the activity no longer
 * holds its views once unbound.
 */
package fr.selmevo.android.ui.activity.impl.pause;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class ContractLoanPauseActivity$$ViewBinder<T extends fr.selmevo.android.ui.activity.impl.pause.ContractLoanPauseActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, fr.selmevo.android.R.id.contract_loan_pause_toolbar, "field 'mToolbar'");
        target.mToolbar = finder.castView(view, fr.selmevo.android.R.id.contract_loan_pause_toolbar, "field 'mToolbar'");
        view = finder.findRequiredView(source, fr.selmevo.android.R.id.contract_loan_pause_content, "field 'mContentView'");
        target.mContentView = view;
        view = finder.findRequiredView(source, fr.selmevo.android.R.id.contract_pause_question, "field 'mQuestionTextView'");
        target.mQuestionTextView = finder.castView(view, fr.selmevo.android.R.id.contract_pause_question, "field 'mQuestionTextView'");
        view = finder.findRequiredView(source, fr.selmevo.android.R.id.contract_pause_description, "field 'mDescriptionTextView'");
        target.mDescriptionTextView = finder.castView(view, fr.selmevo.android.R.id.contract_pause_description, "field 'mDescriptionTextView'");
        // The description given for the info lookup names both the field and the click handler, so
        // an error for a missing id reports both uses.
        view = finder.findRequiredView(source, fr.selmevo.android.R.id.contract_pause_info_button, "field 'mInfoView' and method 'onInfoClick'");
        target.mInfoView = finder.castView(view, fr.selmevo.android.R.id.contract_pause_info_button, "field 'mInfoView'");
        // The listener is attached to the same found view that is cast into mInfoView. It passes
        // that view on so the handler can log the click against it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onInfoClick(p0);
            }
        });
        view = finder.findRequiredView(source, fr.selmevo.android.R.id.contract_pause_action_container, "field 'mBottomContainer'");
        target.mBottomContainer = view;
        view = finder.findRequiredView(source, fr.selmevo.android.R.id.contract_pause_action_button, "field 'mConfirmButton' and method 'onActionClick'");
        target.mConfirmButton = finder.castView(view, fr.selmevo.android.R.id.contract_pause_action_button, "field 'mConfirmButton'");
        // Confirm taps are debounced like the info button, so a second tap arriving before the
        // listener re-enables is ignored rather than launching the confirmation screen again.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onActionClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mToolbar = null;
        target.mContentView = null;
        target.mQuestionTextView = null;
        target.mDescriptionTextView = null;
        target.mInfoView = null;
        target.mBottomContainer = null;
        target.mConfirmButton = null;
    }
}
