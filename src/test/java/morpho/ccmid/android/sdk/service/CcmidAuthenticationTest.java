/*
 * Drives the CloudCard SDK service against the stub server for an enrolled device. Tests enrol
 * first, then create operations on the stub's state and list or load them through the service.
 * They approve them by PIN or a fingerprint signature and check the stub's transaction and factor
 * records directly. Callback calls are wrapped by succeeds, fails and await from the base class,
 * which return the result or the CcmidException. A null error means the call succeeded.
 */
package morpho.ccmid.android.sdk.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import fr.selmevo.stub.CloudCardState;
import fr.selmevo.stub.CloudCardState.Factor;

import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Signature;
import java.time.Instant;
import java.util.List;

import morpho.ccmid.android.sdk.network.responses.IEnrolmentData;
import morpho.ccmid.api.error.exceptions.CcmidCredentialsLockedException;
import morpho.ccmid.api.error.exceptions.CcmidException;
import morpho.ccmid.api.error.exceptions.CcmidInvalidCredentialsException;
import morpho.ccmid.api.error.exceptions.CcmidTransactionNotFoundException;
import morpho.ccmid.api.error.exceptions.CcmidUnauthorizedStateException;
import morpho.ccmid.sdk.data.RegistrationTransaction;
import morpho.ccmid.sdk.data.Transaction;
import morpho.ccmid.sdk.data.TransactionType;
import morpho.ccmid.sdk.data.authenticators.IAuthenticatorFactor;
import morpho.ccmid.sdk.model.Keyring;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * An enrolled device's use of the SDK against the stub's CloudCard server: keyrings, pending
 * operations approved by PIN or fingerprint, attempts and lock, cancel and expiry, a pushed
 * operation, and the settings' update transaction (the SDK part of jobs G-2 … G-6).
 */
@RunWith(RobolectricTestRunner.class)
public class CcmidAuthenticationTest extends CcmidStubTest {

    /**
     * JSON the stub stores as the operation's description; the SDK returns it unchanged.
     */
    private static final String TRANSFER = "{\"context_displayed_message\":\"Virement de 150,00 EUR\"}";

    @Test
    public void keyringsListTheActiveKeyringWithThisDevicesPin() {
        RegistrationTransaction registration = enrol(CUSTOMER, PIN);

        // succeeds returns the callback's result, so the keyring list can be asserted directly.
        List<Keyring> keyrings = succeeds(ui -> service.retrieveKeyrings(activationUrl(), ui));

        assertEquals(1, keyrings.size());
        Keyring keyring = keyrings.get(0);
        assertEquals(registration.getKeyring().getId(), keyring.getId());
        assertEquals("ACTIVE", keyring.getKeyringStatus().name());
        // Factors are per application instance, so the PIN is looked up with this device's
        // instance id; a new enrolment has 3 attempts.
        IAuthenticatorFactor pin = keyring.getAuthenticatorFactor(IAuthenticatorFactor.TYPE.PIN_SRP,
                registration.getApplicationInstance().getId());
        assertEquals(IAuthenticatorFactor.STATUS.VALID, pin.getStatus());
        assertEquals(3, pin.getRemainingAuthenticationAttempts());
        assertEquals(FRIENDLY_NAME, keyring.getAppInstanceTerminalsMetadata().get(0).getTerminalFriendlyName());
    }

    @Test
    public void pendingOperationIsApprovedWithThePinAfterAMistypedOne() {
        String keyringId = enrol(CUSTOMER, PIN).getKeyring().getId();
        CloudCardState.Transaction created = cloudCard.createAuthenticationTransaction(CUSTOMER, TRANSFER);

        List<Transaction> operations = pending(keyringId);
        assertEquals(1, operations.size());
        Transaction operation = operations.get(0);
        assertEquals(created.id, operation.getId());
        assertEquals(TRANSFER, operation.getDescription());

        // A wrong PIN returns InvalidCredentials and the server count drops from 3 to 2.
        assertTrue(validatePin(operation, "000000") instanceof CcmidInvalidCredentialsException);
        CloudCardState.KeyringFactor pin = cloudCard.keyrings.get(keyringId).factor(Factor.PIN_SRP, operation.getApplicationInstance().getId());
        assertEquals(2, pin.remainingAttempts);
        assertNull(validatePin(operation, PIN));

        assertEquals("FINISHED", created.status);
        assertEquals(Factor.PIN_SRP, created.validatedWith);
        // The correct PIN finishes the operation and restores the count to 3.
        assertEquals(3, pin.remainingAttempts);
        assertTrue(pending(keyringId).isEmpty());
    }

    @Test
    public void wrongPinsCountDownThenLockThePin() {
        RegistrationTransaction registration = enrol(CUSTOMER, PIN);
        String keyringId = registration.getKeyring().getId();
        String tid = registration.getApplicationInstance().getId();
        cloudCard.createAuthenticationTransaction(CUSTOMER, TRANSFER);
        Transaction operation = pending(keyringId).get(0);
        // The operation's own factor copy tracks the server count: it reads 2 after one wrong PIN
        // and 1 after two.
        IAuthenticatorFactor localPin = operation.getAuthenticatorFactor(IAuthenticatorFactor.TYPE.PIN_SRP);
        CloudCardState.KeyringFactor pin = cloudCard.keyrings.get(keyringId).factor(Factor.PIN_SRP, tid);

        assertTrue(validatePin(operation, "111111") instanceof CcmidInvalidCredentialsException);
        assertEquals(2, pin.remainingAttempts);
        assertEquals(2, localPin.getRemainingAuthenticationAttempts());
        assertTrue(validatePin(operation, "222222") instanceof CcmidInvalidCredentialsException);
        assertEquals(1, localPin.getRemainingAuthenticationAttempts());
        // The third wrong PIN takes the count from 1 to 0, which locks the PIN and gives a Locked
        // error instead of InvalidCredentials.
        assertTrue(validatePin(operation, "333333") instanceof CcmidCredentialsLockedException);
        assertEquals("LOCKED", pin.status);

        // Once locked, even the right PIN is refused, and the keyring list reports the factor as
        // LOCKED.
        assertTrue(validatePin(operation, PIN) instanceof CcmidCredentialsLockedException);
        // An explicit type witness is needed because the result is used directly and the lambda
        // gives no type to infer from.
        Keyring keyring = CcmidStubTest.<List<Keyring>>succeeds(ui -> service.retrieveKeyrings(activationUrl(), ui)).get(0);
        assertEquals(IAuthenticatorFactor.STATUS.LOCKED, keyring.getAuthenticatorFactor(IAuthenticatorFactor.TYPE.PIN_SRP, tid).getStatus());
    }

    @Test
    public void cancelledOrExpiredOperationIsNoLongerPendingNorApproved() {
        String keyringId = enrol(CUSTOMER, PIN).getKeyring().getId();
        CloudCardState.Transaction cancelled = cloudCard.createAuthenticationTransaction(CUSTOMER, TRANSFER);
        CloudCardState.Transaction expired = cloudCard.createAuthenticationTransaction(CUSTOMER, TRANSFER);
        List<Transaction> operations = pending(keyringId);
        assertEquals(2, operations.size());

        CcmidStubTest.<Void>succeeds(ui -> service.cancelTransaction(operations.get(0), ui));
        // Expiry is forced by moving the expiration one second into the past, with no SDK call.
        expired.expiration = Instant.now().minusSeconds(1);

        assertEquals("CANCELED", cancelled.status);
        assertTrue(pending(keyringId).isEmpty());
        // Both operations are refused with UnauthorizedState, whether cancelled or expired.
        assertTrue(validatePin(operations.get(0), PIN) instanceof CcmidUnauthorizedStateException);
        assertTrue(validatePin(operations.get(1), PIN) instanceof CcmidUnauthorizedStateException);
        // An expired operation keeps CREATED status, so expiry is judged from the timestamp, not
        // from a status change.
        assertEquals("CREATED", expired.status);
    }

    @Test
    public void pushedOperationIsLoadedByItsIdAndApproved() {
        enrol(CUSTOMER, PIN);
        CloudCardState.Transaction created = cloudCard.createAuthenticationTransaction(CUSTOMER, TRANSFER);

        // Loads an operation by id, as a push would supply it, instead of listing pending ones.
        Transaction operation = succeeds(ui -> service.retrieveExistingTransaction(
                cloudCard.latestTransactionId(), TransactionType.AUTHENTICATION, activationUrl(), ui));
        assertEquals(TRANSFER, operation.getDescription());
        assertNull(validatePin(operation, PIN));
        assertEquals("FINISHED", created.status);

        // fails returns the exception, and an unknown id gives TransactionNotFound.
        CcmidException unknown = CcmidStubTest.<Transaction>fails(ui -> service.retrieveExistingTransaction(
                "no-such-operation", TransactionType.AUTHENTICATION, activationUrl(), ui));
        assertTrue(unknown instanceof CcmidTransactionNotFoundException);
    }

    @Test
    public void fingerprintEnrolledWithThePinApprovesAnOperationAndAFailedScanCounts() throws Exception {
        // This enrol overload takes an explicit activation code and enrols the fingerprint factor
        // alongside the PIN.
        RegistrationTransaction registration = enrol(cloudCard.issueActivationCode(CUSTOMER), PIN, true);
        String keyringId = registration.getKeyring().getId();
        CloudCardState.KeyringFactor finger = cloudCard.keyrings.get(keyringId)
                .factor(Factor.FINGER_DEVICE, registration.getApplicationInstance().getId());
        assertEquals("VALID", finger.status);
        CloudCardState.Transaction approved = cloudCard.createAuthenticationTransaction(CUSTOMER, TRANSFER);
        Transaction operation = pending(keyringId).get(0);

        assertNull(validateFingerprint(operation, sensorSignature(keyringId)));
        assertEquals(Factor.FINGER_DEVICE, approved.validatedWith);

        cloudCard.createAuthenticationTransaction(CUSTOMER, TRANSFER);
        // A null signature reports a failed scan, so the fingerprint's count drops from 3 to 2.
        assertTrue(validateFingerprint(pending(keyringId).get(0), null) instanceof CcmidInvalidCredentialsException);
        assertEquals(2, finger.remainingAttempts);
    }

    @Test
    public void settingsSuspendTheFingerprintOnlyOnceThePinApprovedTheUpdate() {
        RegistrationTransaction registration = enrol(cloudCard.issueActivationCode(CUSTOMER), PIN, true);
        String keyringId = registration.getKeyring().getId();
        CloudCardState.KeyringFactor finger = cloudCard.keyrings.get(keyringId)
                .factor(Factor.FINGER_DEVICE, registration.getApplicationInstance().getId());

        Transaction unapproved = succeeds(ui -> service.retrieveUpdateTransaction(keyringId, activationUrl(), ui));
        // Suspending through an update transaction the PIN has not approved is refused.
        assertTrue(suspendFingerprint(unapproved) instanceof CcmidUnauthorizedStateException);
        // A fresh update transaction is fetched for the PIN approval after the refused attempt.
        Transaction update = succeeds(ui -> service.retrieveUpdateTransaction(keyringId, activationUrl(), ui));
        assertNull(validatePin(update, PIN));
        assertNull(suspendFingerprint(update));

        assertEquals("SUSPENDED", finger.status);
        cloudCard.createAuthenticationTransaction(CUSTOMER, TRANSFER);
        // With the fingerprint suspended, a new operation offers one factor combination.
        assertEquals(1, pending(keyringId).get(0).listAuthenticatorFactorCombination().size());
    }

    @Test
    public void settingsRegisterAFingerprintOnceThePinApprovedTheUpdate() throws Exception {
        String keyringId = enrol(CUSTOMER, PIN).getKeyring().getId();

        Transaction update = succeeds(ui -> service.retrieveUpdateTransaction(keyringId, activationUrl(), ui));
        assertNull(validatePin(update, PIN));
        // The fingerprint is registered on the update transaction only after the PIN approved it.
        CcmidStubTest.<IEnrolmentData>succeeds(ui -> service.registerAuthenticatorFactor(update,
                IAuthenticatorFactor.TYPE.FINGER_DEVICE, new Bundle(), ui));

        CloudCardState.Transaction approved = cloudCard.createAuthenticationTransaction(CUSTOMER, TRANSFER);
        assertNull(validateFingerprint(pending(keyringId).get(0), sensorSignature(keyringId)));
        assertEquals(Factor.FINGER_DEVICE, approved.validatedWith);
    }

    /** The signature the sensor unlocks: the fingerprint key the SDK made under the keyring id. */
    private static Signature sensorSignature(String keyringId) throws Exception {
        // The fingerprint key is looked up under the keyring id in the Android key store, which
        // load(null) opens without a password.
        KeyStore store = KeyStore.getInstance("AndroidKeyStore");
        store.load(null);
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign((PrivateKey) store.getKey(keyringId, null));
        return signature;
    }

    /** A scan that succeeded (with the unlocked signature) or failed (null). */
    private CcmidException validateFingerprint(Transaction operation, Signature signature) {
        Bundle status = new Bundle();
        // The scan counts as successful exactly when a signature is given.
        status.putBoolean("FINGERPRINT_AUTH_SUCCESS_STATUS", signature != null);
        // await returns the outcome whether or not the call fails, and only its error field is
        // kept.
        return CcmidStubTest.<Void>await(ui -> service.validateAuthenticationFactor(operation,
                "authData".getBytes(StandardCharsets.UTF_8), IAuthenticatorFactor.TYPE.FINGER_DEVICE,
                ICcmidBasicTerminalService.AuthenticationMode.NORMAL, signature, status, ui)).error;
    }

    private CcmidException suspendFingerprint(Transaction update) {
        // The status change is made through the update transaction, so it depends on that
        // transaction's PIN approval.
        return CcmidStubTest.<Void>await(ui -> service.updateAuthenticatorFactorStatus(update, IAuthenticatorFactor.TYPE.FINGER_DEVICE,
                IAuthenticatorFactor.STATUS.SUSPENDED, new Bundle(), ui)).error;
    }
}
