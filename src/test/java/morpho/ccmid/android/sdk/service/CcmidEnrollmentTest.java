/*
 * Checks device enrolment end to end through the SDK. Each test takes activation codes from the
 * stub's CloudCard state and drives the SDK through the inherited enrol helper. It then reads the
 * server-side records and the stub's request log to confirm what the SDK sent and what the server
 * kept. The base class rebinds the service and cloudCard fields before each test. Setting
 * cloudCard.apiVersions before enrolling steers which API version the SDK uses.
 */
package morpho.ccmid.android.sdk.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import fr.selmevo.stub.CloudCardState;

import java.time.Instant;
import java.util.List;

import morpho.ccmid.android.sdk.util.AcodeUtil.QrCodeData;
import morpho.ccmid.api.error.exceptions.CcmidTransactionNotFoundException;
import morpho.ccmid.api.error.exceptions.CcmidUnauthorizedStateException;
import morpho.ccmid.sdk.data.RegistrationTransaction;
import morpho.ccmid.sdk.data.Transaction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Device enrolment through the SDK against the stub's CloudCard server (the SDK part of job G-1). */
@RunWith(RobolectricTestRunner.class)
public class CcmidEnrollmentTest extends CcmidStubTest {

    @Test
    public void enrolmentRegistersTheDeviceAndActivatesTheKeyringWithThePin() {
        // The code is issued here rather than inside enrol, so the test can check its used flag
        // afterwards; enrol(code, ...) consumes exactly this code.
        CloudCardState.ActivationCode code = cloudCard.issueActivationCode(CUSTOMER);

        RegistrationTransaction registration = enrol(code, PIN, false);

        CloudCardState.Keyring keyring = cloudCard.activeKeyring(CUSTOMER);
        assertEquals(keyring.id, registration.getKeyring().getId());
        String tid = registration.getApplicationInstance().getId();
        // The PIN factor is looked up by the application instance id, so this also proves the
        // keyring's factor is bound to the device that enrolled.
        CloudCardState.KeyringFactor pin = keyring.factor(CloudCardState.Factor.PIN_SRP, tid);
        // A freshly registered PIN is VALID with 3 attempts left; any failed PIN check during
        // enrolment would show here as a lower count.
        assertEquals("VALID", pin.status);
        assertEquals(3, pin.remainingAttempts);
        assertEquals(FRIENDLY_NAME, cloudCard.appInstances.get(tid).metadata.get("friendlyName"));
        assertEquals("fcm-token-1", cloudCard.appInstances.get(tid).metadata.get("pushNotificationId"));
        assertTrue(code.used);
        // The request log shows the SDK chose v5 against this stub: it addressed the app instance
        // under v5 and sent nothing under v4.
        assertTrue(stub.state().requests.stream().anyMatch(r -> r.contains("/ccmid/api/v5/appInstances/" + tid)));
        assertFalse(stub.state().requests.stream().anyMatch(r -> r.contains("/ccmid/api/v4/")));
    }

    @Test
    public void anActivationCodeEnrolsOnceBeforeItsExpiryAndOnlyIfIssued() {
        CloudCardState.ActivationCode code = cloudCard.issueActivationCode(CUSTOMER);
        enrol(code, PIN, false);
        CloudCardState.ActivationCode late = cloudCard.issueActivationCode(CUSTOMER);
        // Moving the expiry one second into the past makes this code already expired while it is
        // still issued and unused.
        late.expiration = Instant.now().minusSeconds(1);

        // An already used code and an expired code both come back as an unauthorized state, but a
        // code the server never issued comes back as transaction-not-found.
        assertTrue(validateCodeFails(code.code) instanceof CcmidUnauthorizedStateException);
        assertTrue(validateCodeFails(late.code) instanceof CcmidUnauthorizedStateException);
        assertTrue(validateCodeFails("0123456789ABCDEF") instanceof CcmidTransactionNotFoundException);
        // The attempt with the expired code suspends the keyring that the code was issued for.
        assertEquals("SUSPENDED", cloudCard.keyrings.get(late.keyringId).status);
    }

    @Test
    public void enrollingAgainOnTheSameDeviceKeepsItsApplicationInstance() {
        RegistrationTransaction first = enrol(CUSTOMER, PIN);

        // The second enrolment uses a different PIN, so the later PIN check can tell which keyring
        // the PIN was registered on.
        RegistrationTransaction second = enrol(CUSTOMER, "135790");

        assertEquals(first.getApplicationInstance().getId(), second.getApplicationInstance().getId());
        // There is still only one application instance, so the re-enrolment reused the device's
        // registration instead of adding a new one.
        assertEquals(1, cloudCard.appInstances.size());
        assertEquals(second.getKeyring().getId(), cloudCard.activeKeyring(CUSTOMER).id);
        cloudCard.createAuthenticationTransaction(CUSTOMER, "{\"context_displayed_message\":\"Connexion\"}");
        // A null result means the new PIN was accepted on the second keyring's pending operation.
        assertNull(validatePin(pending(second.getKeyring().getId()).get(0), "135790"));
    }

    @Test
    public void atApiLevel4TheSdkEnrolsAndApprovesWithoutKeyDerivation() {
        // Limiting the versions the stub advertises to v4 forces the SDK onto its v4 paths for
        // both enrolment and approval.
        cloudCard.apiVersions = List.of("v4");

        RegistrationTransaction registration = enrol(CUSTOMER, PIN);
        cloudCard.createAuthenticationTransaction(CUSTOMER, "{\"context_displayed_message\":\"Connexion\"}");
        Transaction operation = pending(registration.getKeyring().getId()).get(0);

        assertNull(validatePin(operation, PIN));
        // Both checks read the same request log: no v5 path was ever requested, and the approval
        // went through the v4 authentications endpoint.
        assertFalse(stub.state().requests.stream().anyMatch(r -> r.contains("/ccmid/api/v5/")));
        assertTrue(stub.state().requests.stream().anyMatch(r -> r.contains("/ccmid/api/v4/transactions/authentications/")));
    }

    /**
     * Wraps validateActivationCode around an activation-code QR payload for the given code. It
     * returns the SDK's error, and the base fails helper fails the test if the operation succeeds
     * instead.
     */
    private Exception validateCodeFails(String code) {
        return CcmidStubTest.<RegistrationTransaction>fails(ui -> service.validateActivationCode(QrCodeData.newActivationCode(code, activationUrl()), ui));
    }
}
