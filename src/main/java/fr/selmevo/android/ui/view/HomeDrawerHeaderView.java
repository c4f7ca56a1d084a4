/*
 * Drawer header that shows an avatar and a name, both read from PrefHelper session values. It
 * fills itself once, right after inflation. Afterwards only the avatar can be reloaded, through
 * refreshAvatar, so the name keeps its inflation-time value.
 */
package fr.selmevo.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import fr.selmevo.android.R;
import fr.selmevo.android.helper.CustomerHelper;
import fr.selmevo.android.helper.PrefHelper;
import fr.selmevo.android.v3.util.widget.CircleImageView;

public class HomeDrawerHeaderView extends LinearLayout {

    @Bind(R.id.home_drawer_header_avatar)
    CircleImageView mAvatarView;

    @Bind(R.id.home_drawer_header_name)
    TextView mNameView;

    public HomeDrawerHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
        // Must follow ButterKnife.bind, because refreshHeader writes to the bound views.
        refreshHeader();
    }

    private void refreshHeader() {
        CustomerHelper.loadAvatar(getContext(), mAvatarView, PrefHelper.getCurrentSessionToken(), PrefHelper.getSessionKeyD(), false);
        mNameView.setText(PrefHelper.getSessionSecretB());
    }

    public void refreshAvatar() {
        // Same avatar load as in refreshHeader with the same arguments, but mNameView is left
        // untouched.
        CustomerHelper.loadAvatar(getContext(), mAvatarView, PrefHelper.getCurrentSessionToken(), PrefHelper.getSessionKeyD(), false);
    }
}
