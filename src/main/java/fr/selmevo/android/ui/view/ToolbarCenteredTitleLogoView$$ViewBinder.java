/*
 * Binds the logo image and title text children of a ToolbarCenteredTitleLogoView by id, and clears
 * both fields on unbind.
 */
package fr.selmevo.android.ui.view;

import android.view.View;

import butterknife.ButterKnife;

import fr.selmevo.android.R;

public class ToolbarCenteredTitleLogoView$$ViewBinder<T extends ToolbarCenteredTitleLogoView> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, final Object source) {
        // The logo view must be present in the source; a missing id fails here with the field name
        // in the message.
        target.mLogoView = finder.castView((View) finder.findRequiredView(source, R.id.toolbar_logo, "field 'mLogoView'"), R.id.toolbar_logo, "field 'mLogoView'");
        target.mTitleView = finder.castView((View) finder.findRequiredView(source, R.id.toolbar_title, "field 'mTitleView'"), R.id.toolbar_title, "field 'mTitleView'");
    }

    @Override
    public void unbind(final T target) {
        target.mLogoView = null;
        target.mTitleView = null;
    }
}
