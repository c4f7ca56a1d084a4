/*
 * Looks up the four child views of ContractRevolvingTransferSeekBarView by id in the source,
 * stores them in its package-visible fields, and clears them on unbind. ButterKnife.bind(this) in
 * the view's onFinishInflate runs bind.
 */
package fr.selmevo.android.ui.view;

import android.view.View;

import fr.selmevo.android.R;

public class ContractRevolvingTransferSeekBarView$$ViewBinder<T extends fr.selmevo.android.ui.view.ContractRevolvingTransferSeekBarView> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView stops with an error carrying the quoted field description when the id
        // is absent, and castView does the same when the view is not of the field's type, so a
        // layout mismatch shows up here rather than as a later null.
        view = finder.findRequiredView(source, R.id.contract_revolving_transfer_seekbar_min, "field 'mMinView'");
        target.mMinView = finder.castView(view, R.id.contract_revolving_transfer_seekbar_min, "field 'mMinView'");
        view = finder.findRequiredView(source, R.id.contract_revolving_transfer_seekbar_max, "field 'mMaxView'");
        target.mMaxView = finder.castView(view, R.id.contract_revolving_transfer_seekbar_max, "field 'mMaxView'");
        view = finder.findRequiredView(source, R.id.contract_revolving_transfer_seekbar_current, "field 'mCurrentView'");
        target.mCurrentView = finder.castView(view, R.id.contract_revolving_transfer_seekbar_current, "field 'mCurrentView'");
        view = finder.findRequiredView(source, R.id.contract_revolving_transfer_seekbar, "field 'mSeekBarView'");
        target.mSeekBarView = finder.castView(view, R.id.contract_revolving_transfer_seekbar, "field 'mSeekBarView'");
    }

    @Override
    public void unbind(T target) {
        // After these nulls the target's setters would hit null fields.
        target.mMinView = null;
        target.mMaxView = null;
        target.mCurrentView = null;
        target.mSeekBarView = null;
    }
}
