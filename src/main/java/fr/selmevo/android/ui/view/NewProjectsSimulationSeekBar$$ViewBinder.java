/*
 * Attaches the six child views of a NewProjectsSimulationSeekBar. bind finds each required view by
 * id in the source, casts it to the field type and stores it on the target, failing with the field
 * name in the message if one is absent. unbind sets the same six fields back to null. There are no
 * click bindings here; the seek bar's change listener is set by the view itself after binding.
 */
package fr.selmevo.android.ui.view;

import android.view.View;

import butterknife.ButterKnife;

import fr.selmevo.android.R;

public class NewProjectsSimulationSeekBar$$ViewBinder<T extends NewProjectsSimulationSeekBar> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, final Object source) {
        target.mValueView = finder.castView((View) finder.findRequiredView(source, R.id.new_projects_simulation_seekbar_textview, "field 'mValueView'"), R.id.new_projects_simulation_seekbar_textview, "field 'mValueView'");
        target.mMinValueView = finder.castView((View) finder.findRequiredView(source, R.id.new_projects_simulation_seekbar_min, "field 'mMinValueView'"), R.id.new_projects_simulation_seekbar_min, "field 'mMinValueView'");
        target.mMaxValueView = finder.castView((View) finder.findRequiredView(source, R.id.new_projects_simulation_seekbar_max, "field 'mMaxValueView'"), R.id.new_projects_simulation_seekbar_max, "field 'mMaxValueView'");
        // The field is typed SelmevoSeekBar, so the view under this id must be of that type or the
        // cast fails.
        target.mSeekBarView = finder.castView((View) finder.findRequiredView(source, R.id.new_projects_simulation_seekbar, "field 'mSeekBarView'"), R.id.new_projects_simulation_seekbar, "field 'mSeekBarView'");
        target.mSubMinValueView = finder.castView((View) finder.findRequiredView(source, R.id.new_projects_simulation_seekbar_sub_min, "field 'mSubMinValueView'"), R.id.new_projects_simulation_seekbar_sub_min, "field 'mSubMinValueView'");
        target.mSubMaxValueView = finder.castView((View) finder.findRequiredView(source, R.id.new_projects_simulation_seekbar_sub_max, "field 'mSubMaxValueView'"), R.id.new_projects_simulation_seekbar_sub_max, "field 'mSubMaxValueView'");
    }

    @Override
    public void unbind(final T target) {
        target.mValueView = null;
        target.mMinValueView = null;
        target.mMaxValueView = null;
        // Only the fields are cleared; the change listener the view set on the seek bar remains
        // attached to it.
        target.mSeekBarView = null;
        target.mSubMinValueView = null;
        target.mSubMaxValueView = null;
    }
}
