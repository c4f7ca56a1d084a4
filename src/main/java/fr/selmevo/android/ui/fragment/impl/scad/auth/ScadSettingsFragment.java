/*
 * Settings screen with a notifications switch and a fingerprint switch, both synced and given
 * click handlers on each resume. The notification switch only leads to the push settings screen.
 * The fingerprint switch reverts its own toggle, then either requests an update transaction from
 * the server or, when no fingerprint is enrolled, opens biometric settings. A received transaction
 * goes to the listener before navigating to authentication. Missing enrolment data or a server
 * failure ends the activity, while a network failure offers a retry.
 */
package fr.selmevo.android.ui.fragment.impl.scad.auth;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import butterknife.Bind;
import butterknife.OnClick;

import com.mtramin.rxfingerprint.RxFingerprint;

import fr.selmevo.android.R;
import fr.selmevo.android.analytics.eulerian.EulerianHelper;
import fr.selmevo.android.helper.PrefHelper;
import fr.selmevo.android.network.NetworkUtils;
import fr.selmevo.android.util.ui.CrashlyticsUtil;

import morpho.ccmid.android.sdk.service.async.CCMIDUIActions;
import morpho.ccmid.api.error.exceptions.CcmidException;
import morpho.ccmid.sdk.data.Transaction;

public class ScadSettingsFragment extends AbstractAuthFragment {

    @Bind(R.id.toolbar_logo)
    ImageView toolbarLogo;
    @Bind(R.id.toolbar_title)
    TextView toolbarTitle;
    @Bind(R.id.switch_notification)
    Switch switchNotification;
    @Bind(R.id.switch_touchid)
    Switch switchTouchId;

    @OnClick(R.id.back_navigation)
    public void back() {
        CrashlyticsUtil.logClick(this.getResources(), R.id.back_navigation);
        popBackStack();
    }

    /**
     * The click changes no setting itself. The switch's visual toggle is overwritten on the next
     * resume, when refreshSwitches reads the system notification state again.
     */
    private void onNotificationSwitchClick(View v) {
        CrashlyticsUtil.logClick(this.getResources(), v.getId());
        goToPushSettings();
    }

    private void onTouchIdSwitchClick(View v) {
        CrashlyticsUtil.logClick(this.getResources(), v.getId());
        toggleTouchId();
    }

    private void toggleTouchId() {
        // Undo the switch's own toggle until the change is confirmed
        switchTouchId.setChecked(!switchTouchId.isChecked());
        // With the toggle undone, checked means fingerprint is on now and the user is turning it
        // off. Turning it on needs an enrolled fingerprint; without one, the user is sent to
        // the biometric settings screen instead.
        if (switchTouchId.isChecked() || RxFingerprint.hasEnrolledFingerprints(requireContext())) {
            verifyTransaction();
            // The page name is chosen from the restored state: checked (currently on) logs the
            // deactivation entry, and unchecked logs the activation entry. It is sent right after
            // the request starts, not on success.
            EulerianHelper.sendLoggedPage(true,
                    switchTouchId.isChecked() ? "securicle_saisie_code_desactivation_empreinte" : "securicle_saisie_code_activation_empreinte");
        } else {
            navigateWithDirections(ScadSettingsFragmentDirections.toBioSettings());
        }
    }

    private void verifyTransaction() {
        // Only a stored enrolment belonging to the current customer can be updated
        if (TextUtils.isEmpty(PrefHelper.getScadKeyringId()) || TextUtils.isEmpty(PrefHelper.getScadCustomerId()) || !PrefHelper.getScadCustomerId().equals(customerId)) {
            showServerErrorDialogWithRetry(this::finishActivity);
            return;
        }

        // The callbacks bracket the request with the loading dialog: onPreExecute shows it, and
        // each of onCancelled, onError and onSuccess dismisses it.
        terminalService.retrieveUpdateTransaction(PrefHelper.getScadKeyringId(), PrefHelper.getScadUrl(), new CCMIDUIActions<Transaction>() {
            @Override
            public void onCancelled() {
                dismissLoadingDialog();
            }

            @Override
            public void onError(final CcmidException e) {
                dismissLoadingDialog();

                // A network failure can be retried, which reruns verifyTransaction from the start,
                // including its enrolment checks. Any other error ends the activity once the
                // dialog's action is taken.
                if (NetworkUtils.isCcmidNetworkException(e)) {
                    showDefaultNetworkErrorDialog(this::retry);
                } else {
                    showServerErrorDialogWithRetry(this::finishOnError);
                }
            }

            @Override
            public void onPreExecute() {
                showLoading();
            }

            @Override
            public void onSuccess(Transaction transaction) {
                dismissLoadingDialog();

                if (transaction != null) {
                    listener.setTransaction(transaction);
                    // The transaction is stored on the listener before navigation. The value 2 is
                    // passed unchanged to createArguments.
                    Bundle data = ScadAuthenticationFragment.createArguments(2);
                    navigateWithArgs(R.id.gotoAuth, data);
                } else {
                    showServerErrorDialogWithRetry(this::finishOnMissingTransaction);
                }
            }

            private void retry() {
                ScadSettingsFragment.this.retryVerifyTransaction();
            }

            private void finishOnError() {
                ScadSettingsFragment.this.finishActivity();
            }

            private void finishOnMissingTransaction() {
                ScadSettingsFragment.this.finishActivity();
            }
        });
    }

    private void goToPushSettings() {
        navigateWithDirections(ScadSettingsFragmentDirections.toPushSettings());
    }

    /**
     * Runs on every resume, so returning from push or biometric settings updates both switches.
     * The fingerprint switch shows listener.isLocked(), and the notification switch shows the
     * system notification setting.
     */
    private void refreshSwitches() {
        toolbarLogo.setVisibility(View.INVISIBLE);
        toolbarTitle.setText(R.string.parametres_et_options_msg);
        switchNotification.setChecked(NotificationManagerCompat.from(requireContext()).areNotificationsEnabled());
        switchNotification.setOnClickListener(this::onNotificationSwitchClick);
        // The fingerprint switch is hidden completely when fingerprint is unavailable, and then it
        // never gets a click listener.
        if (RxFingerprint.isAvailable(requireContext())) {
            switchTouchId.setChecked(listener.isLocked());
            switchTouchId.setOnClickListener(this::onTouchIdSwitchClick);
        } else {
            switchTouchId.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshSwitches();
        EulerianHelper.sendLoggedPage(true, "securicle_preferences_parametres_et_option");
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_scad_settings, container, false);
    }

    private void finishActivity() {
        requireActivity().finish();
    }

    private void retryVerifyTransaction() {
        ScadSettingsFragment.this.verifyTransaction();
    }
}
