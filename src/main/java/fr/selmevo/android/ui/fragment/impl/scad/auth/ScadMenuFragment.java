/*
 * Shows a menu screen whose items navigate to other destinations, and decides which items are
 * visible through callbacks it registers on resume. onResume resets the toolbar. It then either
 * installs a CustomListener on the shared listener or, without phone state permission, navigates
 * to the permission screen. The listener's three callbacks switch the two bound view groups:
 * primary shows whenLoadedViews, secondary shows whenNotLoadedViews and clears a stored key, and
 * dismiss hides both. Clicks wired by the view binder either navigate or finish the activity.
 */
package fr.selmevo.android.ui.fragment.impl.scad.auth;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import fr.selmevo.android.R;
import fr.selmevo.android.analytics.eulerian.EulerianHelper;
import fr.selmevo.android.helper.PrefHelper;
import fr.selmevo.android.ui.fragment.impl.scad.shared.permission.ScadPermission2Fragment;
import fr.selmevo.android.util.listener.CustomListener;
import fr.selmevo.android.util.ui.ButterKnifeUtil;
import fr.selmevo.android.v3.util.provider.PermissionProvider;

import java.util.List;

public class ScadMenuFragment extends AbstractAuthFragment {

    /**
     * Shown together by onPrimaryAction and hidden by the two other callbacks; the group holds the
     * first two menu items and three separators.
     */
    @Bind({R.id.action_item_1, R.id.action_item_2, R.id.separator_0, R.id.separator_1, R.id.separator_2})
    List<View> whenLoadedViews;

    /**
     * Shown only by onSecondaryAction and hidden by the other two callbacks.
     */
    @Bind({R.id.action_item_3, R.id.separator_3, R.id.separator_4})
    List<View> whenNotLoadedViews;

    @Bind(R.id.toolbar_logo)
    ImageView toolbarLogo;

    @Bind(R.id.toolbar_title)
    TextView toolbarTitle;

    @Override
    public void onResume(){
        super.onResume();

        // Update the toolbar & somes views
        toolbarLogo.setVisibility(View.INVISIBLE);
        toolbarTitle.setText(R.string.ma_securicle_msg);

        // A new listener is registered on every resume, so the callback that fires last decides
        // visibility. Without the permission no listener is installed, and the screen moves to the
        // permission destination with the argument src_5.
        if(PermissionProvider.hasPhoneStatePermission(requireContext())) {
            listener.setCustomListener(new CustomListener() {
                @Override
                public void onPrimaryAction() {
                    ButterKnife.apply(whenLoadedViews, ButterKnifeUtil.SHOW);
                    ButterKnife.apply(whenNotLoadedViews, ButterKnifeUtil.HIDE);
                }

                @Override
                public void onSecondaryAction() {
                    ButterKnife.apply(whenLoadedViews, ButterKnifeUtil.HIDE);
                    ButterKnife.apply(whenNotLoadedViews, ButterKnifeUtil.SHOW);

                    // Clear the SL when the customer has no scad account
                    PrefHelper.clearFdlSlKey();
                }

                @Override
                public void onDismiss() {
                    // By default, no view is displayed, we force the hide in case of (biometric op != loaded) dialog is dismissed
                    ButterKnife.apply(whenLoadedViews, ButterKnifeUtil.HIDE);
                    ButterKnife.apply(whenNotLoadedViews, ButterKnifeUtil.HIDE);
                }
            });
        } else{
            navigateWithArgs(R.id.gotoPermission2, ScadPermission2Fragment.createArguments("src_5"));
        }

        // Runs on every resume, on both the permission and no-permission paths.
        EulerianHelper.sendLoggedPage(true, "securicle_menu");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_scad_menu, container, false);
    }

    @OnClick(R.id.back_navigation)
    void back(){
        // Finishes the host activity rather than popping this fragment off the back stack.
        requireActivity().finish();
    }

    @OnClick(R.id.action_item_1)
    void handleItem1() {
        navigateWithDirections(ScadMenuFragmentDirections.actionToTransactions());
    }

    @OnClick(R.id.action_item_2)
    void handleItem2() {
        navigateWithDirections(ScadMenuFragmentDirections.actionToSettings());
    }

    @OnClick(R.id.action_item_3)
    void handleItem3() {
        navigateWithDirections(ScadMenuFragmentDirections.actionToFaq());
    }
}
