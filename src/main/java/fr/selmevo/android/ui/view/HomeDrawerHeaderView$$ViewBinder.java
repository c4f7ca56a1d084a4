/*
 * Finds the avatar and name views of HomeDrawerHeaderView by id in the source, stores them in its
 * fields, and clears them on unbind. A missing or mistyped view stops binding with an error naming
 * the field.
 */
package fr.selmevo.android.ui.view;

import android.view.View;

import fr.selmevo.android.R;

public class HomeDrawerHeaderView$$ViewBinder<T extends fr.selmevo.android.ui.view.HomeDrawerHeaderView> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.home_drawer_header_avatar, "field 'mAvatarView'");
        target.mAvatarView = finder.castView(view, R.id.home_drawer_header_avatar, "field 'mAvatarView'");
        view = finder.findRequiredView(source, R.id.home_drawer_header_name, "field 'mNameView'");
        target.mNameView = finder.castView(view, R.id.home_drawer_header_name, "field 'mNameView'");
    }

    @Override
    public void unbind(T target) {
        // After this, refreshAvatar would hit a null field.
        target.mAvatarView = null;
        target.mNameView = null;
    }
}
