/*
 * Handles an authentication transaction received for a keyring. It reads the keyring id,
 * transaction id and transaction type from the intent extras and checks them against the stored
 * SCAD settings. When they match, it starts the authentication navigation graph with the
 * transaction id; otherwise it shows an error dialog that closes the activity. As an AuthListener
 * it lets fragments store the transaction and an in-progress flag, and ask whether a valid device
 * fingerprint factor exists. setCustomListener loads the server's keyrings and keeps the one whose
 * id matches the stored id, so fingerprint checks return false until that load succeeds.
 */
package fr.selmevo.android.ui.activity.impl.scad;

import android.os.Bundle;
import android.text.TextUtils;

import butterknife.ButterKnife;

import com.f2prateek.dart.Dart;
import com.mtramin.rxfingerprint.RxFingerprint;

import fr.selmevo.android.R;
import fr.selmevo.android.helper.PrefHelper;
import fr.selmevo.android.ui.fragment.impl.scad.auth.AuthListener;
import fr.selmevo.android.ui.fragment.impl.scad.auth.ScadPushLoaderFragment;
import fr.selmevo.android.util.listener.CustomListener;

import java.util.List;
import java.util.NoSuchElementException;

import morpho.ccmid.android.sdk.service.async.CCMIDUIActions;
import morpho.ccmid.api.error.exceptions.CcmidException;
import morpho.ccmid.sdk.data.Transaction;
import morpho.ccmid.sdk.data.TransactionType;
import morpho.ccmid.sdk.data.authenticators.IAuthenticatorFactor;
import morpho.ccmid.sdk.model.Keyring;

public class AuthenticationActivity extends AbstractScadActivity implements AuthListener {

    /**
     * Null until setCustomListener finds the matching keyring; it is not saved across recreation.
     */
    private Keyring keyring;
    private Transaction transaction;
    private boolean authInProgress = false;

    /**
     * The keys must match the ones read in onCreate. transactionType is compared with the
     * TransactionType enum name, so a launch only passes when it is exactly "AUTHENTICATION".
     */
    public static Bundle createArguments(final String keyringId, final String transactionId, final String transactionType) {
        final Bundle bundle = new Bundle();

        bundle.putString("evar_1", keyringId);
        bundle.putString("evar_2", transactionId);
        bundle.putString("evar_3", transactionType);

        return bundle;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_scad_authentication);

        setupToolbar(true);
        ButterKnife.bind(this);

        Dart.inject(this);

        // With no extras at all, the activity cannot identify a transaction, so it goes straight
        // to the error dialog.
        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            final String keyringId = extras.getString("evar_1");
            final String transactionId = extras.getString("evar_2");
            final String transactionType = extras.getString("evar_3");

            final String scadUrl = PrefHelper.getScadUrl();
            final String scadKeyringId = PrefHelper.getScadKeyringId();
            // Every check must pass: the stored URL and keyring id are set, the three extras are
            // non-empty, the type is AUTHENTICATION, and the keyring id from the extras equals the
            // stored one. For example, extras naming keyring "K2" while the stored id is "K1" lead
            // to the error dialog.
            if (!TextUtils.isEmpty(scadUrl) && !TextUtils.isEmpty(scadKeyringId) && !TextUtils.isEmpty(keyringId) && !TextUtils.isEmpty(transactionId) && !TextUtils.isEmpty(transactionType) && TransactionType.AUTHENTICATION.name().equals(transactionType) && keyringId.equals(scadKeyringId)) {

                final Bundle arguments = ScadPushLoaderFragment.buildArguments(transactionId);

                // The arguments reach the graph's start destination, which reads the transaction
                // id from them.
                getNavController().setGraph(R.navigation.scad_authentication_old, arguments);
            } else {
                // finish is used as the RetryListener, so pressing OK in the error dialog closes
                // the activity instead of retrying.
                showErrorDialog(this::finish);
            }
        } else {
            showErrorDialog(this::finish);
        }
    }

    @Override
    public boolean hasPendingFactor() throws NoSuchElementException {
        final IAuthenticatorFactor factor = getFingerprintFactor();

        // Fingerprint hardware availability is checked first, so the factor's status is read only
        // on devices where fingerprint is available and a factor was found.
        return RxFingerprint.isAvailable(requireContext()) && factor != null && factor.getStatus() == IAuthenticatorFactor.STATUS.VALID;
    }

    private IAuthenticatorFactor getFingerprintFactor()
            throws NoSuchElementException {
        // The SDK lookup may throw NoSuchElementException when the keyring has no such factor;
        // isLocked turns that into false.
        return keyring == null ? null : keyring.getAuthenticatorFactor(IAuthenticatorFactor.TYPE.FINGER_DEVICE, PrefHelper.getScadAppId());
    }

    @Override
    public Transaction getTransaction() {
        return transaction;
    }

    @Override
    public void setTransaction(final Transaction transaction) {
        this.transaction = transaction;
    }

    @Override
    public boolean isEnrollRequired() {
        // Reads the same flag that setEnrollRequired writes; it starts as false.
        return authInProgress;
    }

    @Override
    public boolean isLocked() {
        try {
            // A keyring without a fingerprint factor counts as not locked rather than as an error.
            return hasPendingFactor();
        } catch (NoSuchElementException e) {
            return false;
        }
    }

    @Override
    public void setEnrollRequired(final boolean enrollRequired) {
        authInProgress = enrollRequired;
    }

    @Override
    public void setCustomListener(final CustomListener customListener) {
        // The request runs asynchronously, and its callbacks drive the listener. onDismiss fires
        // when the request starts, onPrimaryAction fires once a matching keyring is stored, and
        // onSecondaryAction fires on error, on a null list or when no keyring matches.
        terminalService.retrieveKeyrings(PrefHelper.getScadUrl(), new CCMIDUIActions<List<Keyring>>() {

            @Override
            public void onPreExecute() {
                showLoadingDefault();

                customListener.onDismiss();
            }

            @Override
            public void onSuccess(final List<Keyring> res) {
                dismissLoading();

                // A null result is handled the same way as a list with no matching keyring.
                if (res == null) {
                    customListener.onSecondaryAction();

                    return;
                }

                for (final Keyring keyring : res) {
                    // Null keyrings and null ids are skipped. The first keyring whose id equals
                    // the stored SCAD keyring id is kept and ends the loop.
                    if (keyring != null && keyring.getId() != null && keyring.getId().equals(PrefHelper.getScadKeyringId())) {
                        setKeyring(AuthenticationActivity.this, keyring);

                        customListener.onPrimaryAction();

                        return;
                    }
                }

                customListener.onSecondaryAction();
            }

            @Override
            public void onError(final CcmidException ex) {
                dismissLoading();

                customListener.onSecondaryAction();
            }

            // Cancellation only hides the loader; the listener gets no callback.
            @Override
            public void onCancelled() {
                dismissLoading();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back never finishes the activity directly; it only shows a message dialog.
        showMessageDialog(R.string.scad_auth_dialog_back_label_main);
    }

    /**
     * Static setter that lets the anonymous callback store the keyring on this activity.
     */
    static void setKeyring(final AuthenticationActivity authenticationActivity, final Keyring keyring) {
        authenticationActivity.keyring = keyring;
    }
}
