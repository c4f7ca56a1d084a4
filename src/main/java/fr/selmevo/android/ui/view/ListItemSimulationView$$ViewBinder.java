/*
 * Looks up the title, subtitle and value text views of ListItemSimulationView by id, assigns them
 * to its fields, and nulls them on unbind. ButterKnife.bind(this) in onFinishInflate drives it.
 */
package fr.selmevo.android.ui.view;

import android.view.View;

import fr.selmevo.android.R;

public class ListItemSimulationView$$ViewBinder<T extends fr.selmevo.android.ui.view.ListItemSimulationView> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // A missing id or a view that is not a TextView stops binding with an error naming the
        // quoted field, instead of leaving a null field.
        view = finder.findRequiredView(source, R.id.item_simulation_title, "field 'mTitleView'");
        target.mTitleView = finder.castView(view, R.id.item_simulation_title, "field 'mTitleView'");
        view = finder.findRequiredView(source, R.id.item_simulation_subtitle, "field 'mSubTitleView'");
        target.mSubTitleView = finder.castView(view, R.id.item_simulation_subtitle, "field 'mSubTitleView'");
        view = finder.findRequiredView(source, R.id.item_simulation_value, "field 'mValueView'");
        target.mValueView = finder.castView(view, R.id.item_simulation_value, "field 'mValueView'");
    }

    @Override
    public void unbind(T target) {
        target.mTitleView = null;
        target.mSubTitleView = null;
        target.mValueView = null;
    }
}
