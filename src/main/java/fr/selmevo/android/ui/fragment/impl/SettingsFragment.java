/*
 * Settings screen for a signed-in user. It builds a list of Setting entries identified by type
 * strings, shows them through SettingsAdapter in a LinearListView, and maps a tapped entry's type
 * back to an action. setUpSettingsList decides which entries exist and their order, and
 * onItemClick reads the type at the tapped index from the same adapter. Most actions start an
 * activity; the fingerprint entry may show a dialog instead, and the consent entry opens the
 * consent preferences.
 */
package fr.selmevo.android.ui.fragment.impl;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.afollestad.materialdialogs.MaterialDialog;
import com.linearlistview.LinearListView;

import fr.selmevo.android.R;
import fr.selmevo.android.data.model.pojo.Setting;
import fr.selmevo.android.ui.activity.impl.settings.FingerprintSettingsActivity;
import fr.selmevo.android.ui.activity.impl.settings.NotificationsSettingsActivity;
import fr.selmevo.android.ui.adapter.SettingsAdapter;
import fr.selmevo.android.ui.fragment.AbsConnectedFragment;
import fr.selmevo.android.v3.feature.logged.customer.data.CustomerDataActivity;
import fr.selmevo.android.v3.feature.logged.customer.demat.CustomerDematActivity;
import fr.selmevo.android.v3.feature.logged.customer.password.CustomerPasswordActivity;
import fr.selmevo.android.v3.util.provider.BiometryProvider;

import io.didomi.sdk.Didomi;
import io.didomi.sdk.exceptions.DidomiNotReadyException;

import java.util.ArrayList;
import java.util.List;

public class SettingsFragment extends AbsConnectedFragment implements LinearListView.OnItemClickListener {

    @SuppressWarnings("UnusedDeclaration")
    @Bind(R.id.settings_list_view)
    protected LinearListView mSettingsListView;

    private SettingsAdapter adapter;

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_settings, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The listener is attached before the adapter exists, but clicks read the adapter field,
        // and setUpSettingsList on the next line assigns it.
        mSettingsListView.setOnItemClickListener(this);
        setUpSettingsList();
    }

    /**
     * The dialog cannot be cancelled and has only an OK button, so the user must press OK to
     * dismiss it.
     */
    private void showFingerprintEnrollDialog() {
        new MaterialDialog.Builder(requireContext())
                .title(R.string.fingerprint_enroll_suggestion)
                .content(R.string.fingerprint_enroll_suggestion_hint)
                .positiveText(R.string.common_ok)
                .cancelable(false)
                .show();
    }

    private void setUpSettingsList() {
        // Insertion order is display order. With fingerprint permission the list is profile,
        // notification, fingerprint, access_code, demat and user_consent, six items; without it
        // the same list has five items and no fingerprint entry.
        final List<Setting> settingItems = new ArrayList<>();
        settingItems.add(createSetting("profile"));
        settingItems.add(createSetting("notification"));

        if(BiometryProvider.hasFingerprintPermission(requireContext())) {
            settingItems.add(createSetting("fingerprint"));
        }

        settingItems.add(createSetting("access_code"));
        settingItems.add(createSetting("demat"));
        settingItems.add(createSetting("user_consent"));
        adapter = new SettingsAdapter(getContext(), settingItems);
        mSettingsListView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(final LinearListView linearListView, final View itemView, final int index, final long id) {
        // The index counts positions in the adapter's list, so without the fingerprint entry index
        // 2 is access_code. The action is chosen by the type string, not by the position.
        final String type = adapter.getItem(index).getType();
        switch (type) {
            case "profile":
                startActivity(CustomerDataActivity.createIntent(requireContext()).addFlags(16384));
                break;
            case "notification":
                NotificationsSettingsActivity.start(requireContext());
                break;
            case "fingerprint":
                // The fingerprint settings screen opens only when hardware is detected; otherwise
                // the enroll-suggestion dialog appears.
                if(BiometryProvider.isHardwareDetected(requireContext())) {
                    startActivity(FingerprintSettingsActivity.createIntent(getActivity(), false));
                } else {
                    showFingerprintEnrollDialog();
                }
                break;
            case "demat":
                startActivity(CustomerDematActivity.createIntent(requireContext()));
                break;
            case "access_code":
                startActivity(CustomerPasswordActivity.buildIntent(requireContext()));
                break;
            case "user_consent":
                // getInstance throws DidomiNotReadyException while the consent SDK is not
                // initialised; the user then gets a generic error snackbar instead of the
                // preferences.
                try {
                    Didomi.getInstance().showPreferences(getActivity());
                } catch (DidomiNotReadyException e) {
                    showSnackBar(R.string.common_error_default_message);
                }
                break;
            // An unknown type does nothing. Each type that setUpSettingsList adds has its own case
            // above.
            default:
                break;
        }
    }

    /**
     * The icon and title resource ids come from Setting's static helpers keyed by the type, so an
     * entry's appearance depends only on its type string.
     */
    private Setting createSetting(@Setting.SettingType final String pType) {
        return new Setting(pType, Setting.getSettingIconId(pType, requireContext()),
                Setting.getSettingTitleId(pType, requireContext()));
    }

}
