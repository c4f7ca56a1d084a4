/*
 * Connects a NewProjectTileView to its child views by resource id. bind looks up each required
 * child in the source, casts it to the field's type and stores it on the target. It also puts a
 * debounced click handler on the show-more button that calls showDetails. unbind clears the four
 * view fields so the target no longer holds them.
 */
package fr.selmevo.android.ui.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import fr.selmevo.android.R;

public class NewProjectTileView$$ViewBinder<T extends NewProjectTileView> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, final Object source) {
        target.mTitleView = finder.castView((View) finder.findRequiredView(source, R.id.new_projects_tile_title, "field 'mTitleView'"), R.id.new_projects_tile_title, "field 'mTitleView'");
        target.mDescriptionView = finder.castView((View) finder.findRequiredView(source, R.id.new_projects_tile_description, "field 'mDescriptionView'"), R.id.new_projects_tile_description, "field 'mDescriptionView'");
        target.mSimulateButton = finder.castView((View) finder.findRequiredView(source, R.id.new_projects_simulate, "field 'mSimulateButton'"), R.id.new_projects_simulate, "field 'mSimulateButton'");

        // One lookup serves both the mNoticesButton field and the click listener, so the
        // description names both for the error raised when the view is missing.
        View view = (View) finder.findRequiredView(source, R.id.new_projects_show_more, "field 'mNoticesButton' and method 'showDetails'");
        target.mNoticesButton = finder.castView(view, R.id.new_projects_show_more, "field 'mNoticesButton'");

        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View view) {
                target.showDetails();
            }
        });
    }

    @Override
    public void unbind(final T target) {
        // Only the fields are cleared here; the click listener set in bind stays on the view.
        target.mTitleView = null;
        target.mDescriptionView = null;
        target.mSimulateButton = null;
        target.mNoticesButton = null;
    }
}
