/*
 * Menu screen for SCAD that offers the same AuthListener services as the authentication activity
 * but takes no launch extras. The keyring and transaction are saved across recreation, so
 * fingerprint checks keep working afterward. Before any network call, setCustomListener requires a
 * stored SCAD URL, keyring id and customer id, and the stored customer id must equal customerId.
 * When any check fails it reports onSecondaryAction at once; otherwise it loads the keyrings and
 * keeps the one matching the stored id.
 */
package fr.selmevo.android.ui.activity.impl.scad;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import butterknife.ButterKnife;

import com.f2prateek.dart.Dart;
import com.mtramin.rxfingerprint.RxFingerprint;

import fr.selmevo.android.R;
import fr.selmevo.android.helper.PrefHelper;
import fr.selmevo.android.ui.fragment.impl.scad.auth.AuthListener;
import fr.selmevo.android.util.listener.CustomListener;

import java.util.List;
import java.util.NoSuchElementException;

import morpho.ccmid.android.sdk.service.async.CCMIDUIActions;
import morpho.ccmid.api.error.exceptions.CcmidException;
import morpho.ccmid.sdk.data.Transaction;
import morpho.ccmid.sdk.data.authenticators.IAuthenticatorFactor;
import morpho.ccmid.sdk.model.Keyring;

public class MenuActivity extends AbstractScadActivity implements AuthListener {

    /**
     * Keys for the saved instance state; they only need to be unique within this activity's
     * bundle.
     */
    private static final String SIS_TRANSACTION = "sv_1";
    private static final String SIS_KEYRING = "sv_2";

    private Keyring keyring;
    private Transaction transaction;
    private boolean authInProgress = false;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            transaction = (Transaction) savedInstanceState.getSerializable(SIS_TRANSACTION);
            // Restoring the keyring lets hasPendingFactor answer after recreation without loading
            // the keyrings again.
            keyring = (Keyring) savedInstanceState.getSerializable(SIS_KEYRING);
        }

        setContentView(R.layout.activity_scad_menu);

        ButterKnife.bind(this);

        Dart.inject(this);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        outState.putSerializable(SIS_TRANSACTION, transaction);
        outState.putSerializable(SIS_KEYRING, keyring);

        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean hasPendingFactor() throws NoSuchElementException {
        final IAuthenticatorFactor factor = getFingerprintFactor();

        // Same rule as in the authentication activity: fingerprint available, factor found and
        // status VALID.
        return RxFingerprint.isAvailable(requireContext()) && factor != null && factor.getStatus() == IAuthenticatorFactor.STATUS.VALID;
    }

    private IAuthenticatorFactor getFingerprintFactor()
            throws NoSuchElementException {
        // May throw NoSuchElementException when the keyring has no such factor; isLocked turns
        // that into false.
        return keyring == null ? null : keyring.getAuthenticatorFactor(IAuthenticatorFactor.TYPE.FINGER_DEVICE, PrefHelper.getScadAppId());
    }

    public static Intent createIntent(final Context context) {
        return new Intent(context, MenuActivity.class);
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
        // Reads the flag that setEnrollRequired writes; it starts as false and is not saved across
        // recreation.
        return authInProgress;
    }

    @Override
    public boolean isLocked() {
        try {
            // A missing factor counts as not locked.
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
        // Any empty setting, or a customer mismatch, goes to the secondary action without a
        // request. For example, a stored customer id "A" with customerId "B" calls
        // onSecondaryAction immediately.
        if (TextUtils.isEmpty(PrefHelper.getScadUrl())
                || TextUtils.isEmpty(PrefHelper.getScadKeyringId())
                || TextUtils.isEmpty(PrefHelper.getScadCustomerId())
                || !PrefHelper.getScadCustomerId().equals(customerId)) {
            customListener.onSecondaryAction();

            return;
        }

        terminalService.retrieveKeyrings(PrefHelper.getScadUrl(), new CCMIDUIActions<List<Keyring>>() {

            @Override
            public void onPreExecute() {
                // The loader is shown and onDismiss is called before the result arrives;
                // onSuccess, onError and onCancelled each hide the loader again.
                showLoadingDefault();

                customListener.onDismiss();
            }

            @Override
            public void onSuccess(final List<Keyring> res) {
                dismissLoading();

                // A null list is handled like a list with no matching keyring.
                if (res == null) {
                    customListener.onSecondaryAction();

                    return;
                }

                for (final Keyring keyring : res) {
                    // The first keyring whose id equals the stored keyring id is kept and ends the
                    // loop.
                    if (keyring.getId().equals(PrefHelper.getScadKeyringId())) {
                        setKeyring(MenuActivity.this, keyring);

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

    /**
     * Static setter that lets the anonymous callback store the keyring on this activity.
     */
    static void setKeyring(final MenuActivity menuActivity, final Keyring keyring) {
        menuActivity.keyring = keyring;
    }
}
