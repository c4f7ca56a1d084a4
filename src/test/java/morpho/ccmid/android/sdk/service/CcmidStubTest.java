package morpho.ccmid.android.sdk.service;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.Signature;
import android.os.Bundle;
import android.provider.Settings;

import fr.selmevo.android.AppTest;
import fr.selmevo.stub.CloudCardState;

import java.nio.charset.StandardCharsets;
import java.security.Security;
import java.util.function.Consumer;

import morpho.ccmid.android.sdk.model.AndroidTerminalMetadata;
import morpho.ccmid.android.sdk.network.responses.IEnrolmentData;
import morpho.ccmid.android.sdk.service.async.CCMIDUIActions;
import morpho.ccmid.android.sdk.util.AcodeUtil.QrCodeData;
import morpho.ccmid.api.error.exceptions.CcmidException;
import morpho.ccmid.sdk.data.RegistrationTransaction;
import morpho.ccmid.sdk.data.authenticators.IAuthenticatorFactor;
import morpho.etis.android.sdk.deviceauthenticator.client.FakeAndroidKeyStore;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.spongycastle.jce.provider.BouncyCastleProvider;

/**
 * Base of the tests that drive the CCMID SDK (CcmidTerminalService, as the SCAD screens call it)
 * against the stub's CloudCard server. It does the device's part that Robolectric lacks: the
 * Android key store, an Android id and an app signature, and the AES/CCM cipher of the SDK's
 * SpongyCastle.
 */
public abstract class CcmidStubTest extends AppTest {

    protected static final String CUSTOMER = "100001";
    protected static final String PIN = "482916";

    protected Context context;
    protected CcmidTerminalService service;
    protected CloudCardState cloudCard;
    private boolean addedCcmProvider;

    @Before
    public void deviceParts() {
        context = RuntimeEnvironment.getApplication();
        Security.addProvider(new FakeAndroidKeyStore());
        addedCcmProvider = Security.addProvider(new BouncyCastleProvider()) != -1;
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "5e1e7b0c2d4a6f81");
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .signatures = new Signature[]{new Signature(new byte[]{0x30, 0x0d, 0x06, 0x09})};
        service = CcmidTerminalService.getInstance(context);
        cloudCard = stub.state().cloudCard;
    }

    @After
    public void removeDeviceParts() {
        Security.removeProvider("AndroidKeyStore");
        if (addedCcmProvider) {
            Security.removeProvider(BouncyCastleProvider.PROVIDER_NAME);
        }
    }

    /** The end of one asynchronous SDK operation. */
    protected static final class Outcome<T> {
        public T value;
        public CcmidException error;
        boolean done;
    }

    /** Starts an SDK operation and runs the main looper until it reports its end. */
    protected static <T> Outcome<T> await(Consumer<CCMIDUIActions<T>> operation) {
        Outcome<T> outcome = new Outcome<>();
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
        waitUntil("the SDK operation's end", () -> outcome.done);
        return outcome;
    }

    protected static <T> T succeeds(Consumer<CCMIDUIActions<T>> operation) {
        Outcome<T> outcome = await(operation);
        if (outcome.error != null) {
            throw new AssertionError("SDK operation failed", outcome.error);
        }
        return outcome.value;
    }

    protected static <T> CcmidException fails(Consumer<CCMIDUIActions<T>> operation) {
        Outcome<T> outcome = await(operation);
        assertNotNull("the SDK operation should fail", outcome.error);
        return outcome.error;
    }

    protected String activationUrl() {
        return CloudCardState.activationUrl(stub.origin());
    }

    /**
     * Enrols this device for the customer as the enrolment screens do: the activation code
     * (device registration and terminal login included), the PIN, the friendly name and metadata,
     * then the keyring's activation.
     */
    protected RegistrationTransaction enrol(String customerId, String pin) {
        CloudCardState.ActivationCode code = cloudCard.issueActivationCode(customerId);
        RegistrationTransaction registration = succeeds(ui -> service.validateActivationCode(
                QrCodeData.newActivationCode(code.code, activationUrl()), ui));
        CcmidStubTest.<IEnrolmentData>succeeds(ui -> service.registerAuthenticatorFactor(registration, pin.getBytes(StandardCharsets.UTF_8),
                IAuthenticatorFactor.TYPE.PIN_SRP, new Bundle(), ui));
        AndroidTerminalMetadata metadata = new AndroidTerminalMetadata(context, "fcm-token-1");
        metadata.setTerminalFriendlyName("Téléphone de Jeanne");
        CcmidStubTest.<Void>succeeds(ui -> service.sendMetadata(registration.getKeyring().getServerUrl(), metadata, ui));
        CcmidStubTest.<Void>succeeds(ui -> service.updateTerminalFriendlyName("Téléphone de Jeanne", ui));
        CcmidStubTest.<IEnrolmentData>succeeds(ui -> service.activate(registration, ui));
        return registration;
    }
}
