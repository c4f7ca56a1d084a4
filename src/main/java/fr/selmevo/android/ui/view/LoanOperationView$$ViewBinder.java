/*
 * Binds the six views of LoanOperationView by id from a source into the view's fields and nulls
 * them on unbind. These are the state image and the date, title, amount, TAEG title and TAEG
 * amount labels. ButterKnife.bind(this) in onFinishInflate runs bind, so bindDetail depends on it
 * having happened.
 */
package fr.selmevo.android.ui.view;

import android.view.View;

import fr.selmevo.android.R;

public class LoanOperationView$$ViewBinder<T extends fr.selmevo.android.ui.view.LoanOperationView> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Required lookup: if the id is absent or is not an ImageView, binding stops with an error
        // naming 'imageTransactionState'. The five labels below are checked the same way against
        // TextView.
        view = finder.findRequiredView(source, R.id.image_transaction_state, "field 'imageTransactionState'");
        target.imageTransactionState = finder.castView(view, R.id.image_transaction_state, "field 'imageTransactionState'");
        view = finder.findRequiredView(source, R.id.label_transaction_date, "field 'labelTransactionDate'");
        target.labelTransactionDate = finder.castView(view, R.id.label_transaction_date, "field 'labelTransactionDate'");
        view = finder.findRequiredView(source, R.id.label_transaction_title, "field 'labelTransactionTitle'");
        target.labelTransactionTitle = finder.castView(view, R.id.label_transaction_title, "field 'labelTransactionTitle'");
        view = finder.findRequiredView(source, R.id.label_transaction_amount, "field 'labelTransactionAmount'");
        target.labelTransactionAmount = finder.castView(view, R.id.label_transaction_amount, "field 'labelTransactionAmount'");
        view = finder.findRequiredView(source, R.id.label_taeg_title, "field 'labelTaegTitle'");
        target.labelTaegTitle = finder.castView(view, R.id.label_taeg_title, "field 'labelTaegTitle'");
        view = finder.findRequiredView(source, R.id.label_taeg_amount, "field 'labelTaegAmount'");
        target.labelTaegAmount = finder.castView(view, R.id.label_taeg_amount, "field 'labelTaegAmount'");
    }

    @Override
    public void unbind(T target) {
        // Clearing all six fields releases the views, so bindDetail must not run after this.
        target.imageTransactionState = null;
        target.labelTransactionDate = null;
        target.labelTransactionTitle = null;
        target.labelTransactionAmount = null;
        target.labelTaegTitle = null;
        target.labelTaegAmount = null;
    }
}
