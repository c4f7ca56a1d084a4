/*
 * Checks the customer-data update confirmed in the app with the secure key. Each test enrols and
 * logs in, then opens an advanced-authentication transaction through the repository and starts the
 * authentication activity on it. A PIN entry, a cancel or repeated wrong PINs then drive the
 * activity. The test asserts the activity's result, and then what finalizing the same transaction
 * returns from the repository or the stub.
 */
package fr.selmevo.android.v3.feature.logged.customer.scad.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import fr.selmevo.android.R;
import fr.selmevo.android.Screens;
import fr.selmevo.android.helper.PrefHelper;
import fr.selmevo.android.ui.activity.impl.scad.ScadTest;
import fr.selmevo.android.v3.data.container.ResultBox;
import fr.selmevo.android.v3.data.repository.advanced_auth.AdvancedAuthRepository;
import fr.selmevo.android.v3.data.repository.advanced_auth.dto.AAFinalizeData;
import fr.selmevo.android.v3.data.repository.advanced_auth.dto.AATransactionData;
import fr.selmevo.android.v3.feature.logged.customer.scad.authentication.authenticate.SAAAuthenticateFragment;
import fr.selmevo.android.v3.feature.logged.customer.scad.authentication.authenticate.dialog.transaction_cancel.SAATransactionCancelDialog;
import fr.selmevo.android.v3.feature.logged.customer.scad.authentication.result.locked.SAALockedFragment;
import fr.selmevo.android.v3.feature.logged.customer.scad.authentication.result.success.SAASuccessFragment;

import io.realm.Realm;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

import morpho.ccmid.sdk.data.TransactionType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** G-6: a sensitive change confirmed in the app with the secure key, and the proof that follows. */
@RunWith(RobolectricTestRunner.class)
public class ScadAppAuthenticationActivityTest extends ScadTest {

    /**
     * Blocks the test thread on the flow's first emission, so each repository call has finished
     * before the next step runs.
     */
    private static <T> T first(Flow<T> flow) throws InterruptedException {
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> FlowKt.first(flow, continuation));
    }

    /** The advanced-authentication transaction the customer-data update opens before it asks for the key. */
    private AATransactionData authenticationTransaction() throws InterruptedException {
        // The cast assumes a Success box; any other result fails the test with a
        // ClassCastException rather than an assertion.
        ResultBox<AATransactionData> created = first(AdvancedAuthRepository.INSTANCE.triggerTransactionAuthentication(
                Realm.getDefaultInstance(), "updateCustomerInformations", "IN_APP_UPDATE_CUSTOMER_1234"));
        return ((ResultBox.Success<AATransactionData>) created).getData();
    }

    /**
     * The intent reuses the app and keyring ids stored in preferences, so enrolment must have
     * stored them first.
     */
    private ScadAppAuthenticationActivity start(AATransactionData transaction) {
        ScadAppAuthenticationActivity activity = Robolectric.buildActivity(ScadAppAuthenticationActivity.class,
                ScadAppAuthenticationActivity.Companion.createIntent(home, new InAppScadCaller.UPDATE_CUSTOMER(transaction, "Adresse"),
                        PrefHelper.getScadUrl(), PrefHelper.getScadAppId(), PrefHelper.getScadKeyringId(),
                        TransactionType.AUTHENTICATION)).setup().get();
        // setup() only resumes the activity; this waits until the PIN screen is shown, so callers
        // can type at once.
        waitFor(activity, SAAAuthenticateFragment.class);
        return activity;
    }

    /**
     * Repeated calls on one transaction are allowed and report its current state, as the first
     * test does before and after the PIN.
     */
    private AAFinalizeData finalizeTransaction(AATransactionData transaction) throws InterruptedException {
        return ((ResultBox.Success<AAFinalizeData>) first(AdvancedAuthRepository.INSTANCE.finalizeTransactionAuthentication(
                Realm.getDefaultInstance(), transaction))).getData();
    }

    @Test
    public void changeIsConfirmedWithThePinAndFinalizedWithAProof() throws Exception {
        enrolled();
        login();
        AATransactionData transaction = authenticationTransaction();
        // Finalizing before any PIN gives PENDING, which shows the transaction is open and not yet
        // approved.
        assertTrue(finalizeTransaction(transaction) instanceof AAFinalizeData.PENDING);
        ScadAppAuthenticationActivity activity = start(transaction);

        tap(activity, R.id.fingerprint_keyboard, CODE);
        waitFor(activity, SAASuccessFragment.class);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        // Once the PIN has been accepted, the same finalize call returns OK with a proof id.
        AAFinalizeData.OK done = (AAFinalizeData.OK) finalizeTransaction(transaction);
        // The proof id indexes the stub's recorded proofs, and the proof must belong to the
        // enrolled customer.
        assertEquals(CUSTOMER, stub.state().customerData.proofs.get(done.getAdvancedAuthProof()).customerId());
    }

    /** Wrong PINs up to the lock: the locked result, and the secure key is forgotten on this device. */
    @Test
    public void lockedKeyringIsForgotten() throws Exception {
        enrolled();
        login();
        ScadAppAuthenticationActivity activity = start(authenticationTransaction());

        // The loop runs for attempts 1 and 2, so two wrong PINs only show the error, and the third
        // tap below reaches the lock.
        for (int attempt = 1; attempt < 3; attempt++) {
            tap(activity, R.id.fingerprint_keyboard, "0000");
            // Waiting for the error before the next tap keeps each wrong PIN a separate, counted
            // attempt.
            waitUntil("the error shows", () -> Screens.view(activity, R.id.label_error).getVisibility() == View.VISIBLE);
        }
        tap(activity, R.id.fingerprint_keyboard, "0000");
        waitFor(activity, SAALockedFragment.class);

        assertTrue(shadowOf(activity).getResultIntent().getSerializableExtra("sark_result") instanceof AppScadAuthenticationResult.LOCKED);
        // When the key locks, both stored ids are cleared, so the app no longer holds a keyring on
        // this device.
        assertNull(PrefHelper.getScadKeyringId());
        assertNull(PrefHelper.getScadAppId());
    }

    /** Cancelled in the app, the operation is refused and the change cannot be finalized. */
    @Test
    public void cancelledChangeIsNotFinalized() throws Exception {
        enrolled();
        login();
        AATransactionData transaction = authenticationTransaction();
        ScadAppAuthenticationActivity activity = start(transaction);

        click(activity, R.id.action_cancel);
        // The dialog's view must exist before action_ok can be clicked, so the wait checks both
        // the dialog and its view.
        waitUntil("the confirmation shows", () -> Screens.current(activity) instanceof SAATransactionCancelDialog
                && Screens.current(activity).getView() != null);
        click(activity, R.id.action_ok);
        waitUntil("the screen closes", activity::isFinishing);

        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getSerializableExtra("sark_result") instanceof AppScadAuthenticationResult.CANCELED);
        // A cancelled transaction finalizes to the KO singleton, so identity is checked rather
        // than equality.
        assertSame(AAFinalizeData.KO.INSTANCE, finalizeTransaction(transaction));
    }
}
