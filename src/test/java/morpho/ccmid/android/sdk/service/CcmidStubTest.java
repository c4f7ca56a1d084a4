/*
 * Turns the SDK's callback-based asynchronous operations into blocking calls for tests. await
 * hands an operation a CCMIDUIActions that records its end in an Outcome, then waits until a
 * callback sets done. succeeds and fails assert on that outcome. pending, validatePin and enrol
 * chain SDK calls in the order the screens make them. The @Before method binds the SDK service and
 * the stub's CloudCard state before each test; stub and waitUntil are inherited.
 */
package morpho.ccmid.android.sdk.service;

import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.os.Bundle;

import fr.selmevo.android.AppTest;
import fr.selmevo.stub.CloudCardState;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.List;
import java.util.function.Consumer;

import morpho.ccmid.android.sdk.model.AndroidTerminalMetadata;
import morpho.ccmid.android.sdk.network.responses.IEnrolmentData;
import morpho.ccmid.android.sdk.service.async.CCMIDUIActions;
import morpho.ccmid.android.sdk.util.AcodeUtil.QrCodeData;
import morpho.ccmid.api.error.exceptions.CcmidException;
import morpho.ccmid.sdk.data.RegistrationTransaction;
import morpho.ccmid.sdk.data.Transaction;
import morpho.ccmid.sdk.data.authenticators.IAuthenticatorFactor;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/**
 * Base of the tests that drive the CCMID SDK (CcmidTerminalService, as the SCAD screens call it)
 * against the stub's CloudCard server, on the device parts the host's start gives the app
 * (TestSelmevoApplication).
 */
public abstract class CcmidStubTest extends AppTest {

    protected static final String CUSTOMER = "100001";
    protected static final String PIN = "482916";
    protected static final String FRIENDLY_NAME = "Téléphone de Jeanne";

    protected Context context;
    protected CcmidTerminalService service;
    protected CloudCardState cloudCard;

    @Before
    public void service() {
        context = RuntimeEnvironment.getApplication();
        service = CcmidTerminalService.getInstance(context);
        // cloudCard is the stub's live state, so tests change fields on it directly to steer how
        // the server answers.
        cloudCard = stub.state().cloudCard;
    }

    /** The end of one asynchronous SDK operation. */
    protected static final class Outcome<T> {
        /**
         * When the operation is cancelled, done is set while value and error both stay null.
         */
        public T value;
        public CcmidException error;
        boolean done;
    }

    /** Starts an SDK operation and runs the main looper until it reports its end. */
    protected static <T> Outcome<T> await(Consumer<CCMIDUIActions<T>> operation) {
        Outcome<T> outcome = new Outcome<>();
        // onPreExecute records nothing; only the three end callbacks count.
        operation.accept(new CCMIDUIActions<T>() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onSuccess(T result) {
                outcome.value = result;
                outcome.done = true;
            }

            @Override
            public void onError(CcmidException e) {
                outcome.error = e;
                outcome.done = true;
            }

            @Override
            public void onCancelled() {
                outcome.done = true;
            }
        });
        // Each of the three end callbacks sets done, so this one wait covers success, error and
        // cancellation alike.
        waitUntil("the SDK operation's end", () -> outcome.done);
        return outcome;
    }

    protected static <T> T succeeds(Consumer<CCMIDUIActions<T>> operation) {
        Outcome<T> outcome = await(operation);
        // A cancelled operation has no error, so succeeds returns null for it instead of failing.
        if (outcome.error != null) {
            throw new AssertionError("SDK operation failed", outcome.error);
        }
        return outcome.value;
    }

    protected static <T> CcmidException fails(Consumer<CCMIDUIActions<T>> operation) {
        Outcome<T> outcome = await(operation);
        // Only the presence of an error is asserted; callers check its type.
        assertNotNull("the SDK operation should fail", outcome.error);
        return outcome.error;
    }

    /** The operations pending on the keyring, as the pending-operations screen lists them. */
    protected List<Transaction> pending(String keyringId) {
        // Callers take element 0 of this list, so they expect the server to have at least one
        // pending operation.
        return succeeds(ui -> service.retrievePendingTransactions(keyringId, activationUrl(), ui));
    }

    /** Validates the operation with a PIN typed on the keyboard; null when accepted. */
    protected CcmidException validatePin(Transaction transaction, String pin) {
        // This calls await directly rather than succeeds, so a rejected PIN comes back as a value
        // instead of failing the test. The PIN goes in as UTF-8 bytes in NORMAL mode.
        return CcmidStubTest.<Void>await(ui -> service.validateAuthenticationFactor(transaction, pin.getBytes(StandardCharsets.UTF_8),
                IAuthenticatorFactor.TYPE.PIN_SRP, ICcmidBasicTerminalService.AuthenticationMode.NORMAL, null, ui)).error;
    }

    /** Ends every terminal session on the server, so the SDK's cached one is refused. */
    protected void expireSessions() {
        // Holding the state object's monitor keeps this update from interleaving with any other
        // code that synchronises on the same object.
        synchronized (cloudCard) {
            // Sessions are moved into the past rather than removed, so tests can still find and
            // inspect them afterwards.
            cloudCard.sessions.values().forEach(session -> session.expiration = Instant.now().minusSeconds(1));
        }
    }

    protected String activationUrl() {
        return CloudCardState.activationUrl(stub.origin());
    }

    /**
     * Enrols this device for the customer as the enrolment screens do: the activation code
     * (device registration and terminal login included), the PIN, the fingerprint when asked,
     * the friendly name and metadata, then the keyring's activation.
     */
    protected RegistrationTransaction enrol(CloudCardState.ActivationCode code, String pin, boolean fingerprint) {
        // Each step runs only after the previous one succeeded; any failure throws AssertionError
        // and stops the enrolment partway through.
        RegistrationTransaction registration = succeeds(ui -> service.validateActivationCode(
                QrCodeData.newActivationCode(code.code, activationUrl()), ui));
        CcmidStubTest.<IEnrolmentData>succeeds(ui -> service.registerAuthenticatorFactor(registration, pin.getBytes(StandardCharsets.UTF_8),
                IAuthenticatorFactor.TYPE.PIN_SRP, new Bundle(), ui));
        if (fingerprint) {
            CcmidStubTest.<IEnrolmentData>succeeds(ui -> service.registerAuthenticatorFactor(registration,
                    IAuthenticatorFactor.TYPE.FINGER_DEVICE, new Bundle(), ui));
        }
        // The push token given here is the one the enrolment test later finds in the server
        // metadata as pushNotificationId.
        AndroidTerminalMetadata metadata = new AndroidTerminalMetadata(context, "fcm-token-1");
        metadata.setTerminalFriendlyName(FRIENDLY_NAME);
        CcmidStubTest.<Void>succeeds(ui -> service.sendMetadata(registration.getKeyring().getServerUrl(), metadata, ui));
        CcmidStubTest.<Void>succeeds(ui -> service.updateTerminalFriendlyName(FRIENDLY_NAME, ui));
        // Activation comes last, after the factors, metadata and friendly name have been sent.
        CcmidStubTest.<IEnrolmentData>succeeds(ui -> service.activate(registration, ui));
        return registration;
    }

    protected RegistrationTransaction enrol(String customerId, String pin) {
        // Issues a fresh code for the customer and enrols with the PIN only, without a
        // fingerprint.
        return enrol(cloudCard.issueActivationCode(customerId), pin, false);
    }
}
