/*
 * Authenticates a device that has already registered. The constructor rebuilds the device's static
 * identifier and environment data using the model recorded at registration. It then checks that
 * data against the stored environment-data signature before any exchange begins. createInitRequest
 * and createAuthenticationRequest must then run in that order, each asserting and advancing the
 * shared State from INIT to PROCESS to VALID. Both append every field sent or received to
 * outputBuffer, so the server signature and the client signature each cover the whole exchange up
 * to that point.
 */
package morpho.etis.android.sdk.deviceauthenticator.client;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import com.google.common.base.Charsets;
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.io.StringReader;
import java.util.Properties;

import morpho.etis.android.sdk.deviceauthenticator.client.external.DataCollector;
import morpho.etis.android.sdk.deviceauthenticator.client.utils.SP800SecureRandomHelper;
import morpho.etis.android.sdk.deviceauthenticator.client.utils.Utils;
import morpho.etis.deviceauthenticator.exceptions.DeviceAuthenticatorException;
import morpho.etis.deviceauthenticator.interfaces.client.DeviceAuthentication;
import morpho.etis.deviceauthenticator.messages.DeviceAuthenticationInitRequest;
import morpho.etis.deviceauthenticator.messages.DeviceAuthenticationInitResponse;
import morpho.etis.deviceauthenticator.messages.DeviceAuthenticationRequest;

public class DeviceAuthenticationImpl extends BaseDeviceAuthenticator implements DeviceAuthentication {

    /**
     * Holds the signature failure that was tolerated because verification was switched off in
     * preferences; it stays null when verification passed, and it is never set when the
     * constructor threw instead.
     */
    DeviceAuthenticatorException signatureException;

    public DeviceAuthenticationImpl(final Context context, final String hashedIdentity, final String profile, boolean useHwBlacklist, boolean useStrongBox) throws DeviceAuthenticatorException {
        super(context, hashedIdentity, profile, useHwBlacklist, useStrongBox, false);
        cryptoManager.rotateKeys(false);
        // A non-deleting reset loads the device token and the environment-data signature from disk
        // into the cache, so a read or decryption failure surfaces here during construction.
        storageManager.reset(false);

        final byte[] signature = storageManager.getEnvDataSignature();
        // The model recorded by DeviceRegistrationImpl chooses how the data is rebuilt; if no
        // model was recorded, the default "1.0" sends control to the version-1 branches.
        final String envDataModel = Utils.getPreferenceWithDefault("envDataModel", context, this.hashedIdentity, "1.0");
        DataCollector dataCollector = new DataCollector(context);

        // Model "2.0" always uses the V2 payload and the Android ID hash, whatever the current API
        // level is.
        if ("2.0".equals(envDataModel)) {
            sessionKeyB = dataCollector.buildPayloadV2();
            sessionKeyA = dataCollector.getAndroidIdHash();
        } else if (Build.VERSION.SDK_INT >= 29) {
            // On API 29 or higher with model "1.0", the data is rebuilt from the Serial and IMEI
            // properties in the reference text saved by an earlier successful verification.
            String deviceEnvDataRef = Utils.getPreferenceValue("deviceEnvironmentData", context, this.hashedIdentity);
            if (deviceEnvDataRef != null) {
                // The saved text is parsed as a Java Properties document with keys such as Serial
                // and IMEI; getProperty returns null for any key that is missing.
                Properties properties = new Properties();
                try {
                    properties.load(new StringReader(deviceEnvDataRef));
                } catch (IOException ex) {
                    throw new DeviceAuthenticatorException("Could not load deviceEnvironmentDataRef", ex);
                }
                String serial = properties.getProperty("Serial");
                String imei = properties.getProperty("IMEI");
                // The two values are copied into the "common" preference group only when both are
                // present; if one is null, it still flows into buildPayloadV1 and getStaticId
                // below.
                if (serial != null && imei != null) {
                    Utils.putPreference("serial", serial, context, "common");
                    Utils.putPreference("imei", imei, context, "common");
                }
                sessionKeyB = dataCollector.buildPayloadV1(serial, imei);
                sessionKeyA = dataCollector.getStaticId(serial, imei);
            } else {
                // With no saved reference, the placeholder serial "unknown" and a null IMEI are
                // used, so the rebuilt data matches the signed data only if that data was built
                // from the same values.
                sessionKeyB = dataCollector.buildPayloadV1("unknown", null);
                sessionKeyA = dataCollector.getStaticId("unknown", null);
            }
        } else {
            // Below API 29 with model "1.0", the non-legacy collectors are used.
            sessionKeyA = dataCollector.getStaticIdentifier(false);
            sessionKeyB = dataCollector.getPayloadV1(false);
        }

        // The rebuilt environment data must verify against the signature stored at registration.
        // On a mismatch, an exception carrying diagnostic details is assembled before deciding
        // whether to throw it.
        if (!cryptoManager.verifySignature(sessionKeyB, signature)) {
            DeviceAuthenticatorException caught = new DeviceAuthenticatorException("Invalid environment data signature");
            Utils.addTextInfo(caught, "deviceauth.deviceEnvironmentData", sessionKeyB);
            Utils.addBase64Info(caught, "deviceauth.deviceEnvironmentDataSignature", signature);
            Utils.addBase64Info(caught, "deviceauth.deviceStaticId", sessionKeyA);
            // The key is null-checked before getEncoded, so a missing key is recorded as null
            // instead of raising NullPointerException.
            Utils.addBase64Info(caught, "deviceauth.serverPublicKey", cryptoManager.getPublicKey() != null ? cryptoManager.getPublicKey().getEncoded() : null);
            Utils.addStringInfo(caught, "deviceauth.verifySigProvider", cryptoManager.getProviderName());
            Utils.addStringInfo(caught, "deviceauth.deviceEnvironmentDataRef", Utils.getPreferenceValue("deviceEnvironmentData", context, this.hashedIdentity));
            Utils.addStringInfo(caught, "deviceauth.keyId", getKeyId());
            Utils.addStringInfo(caught, "deviceauth.deviceids", new DataCollector(context).getDeviceIdentifiers());

            // A legacy retry is attempted only with no hardware blacklist and no StrongBox, on API
            // 26 to 28, and with model "1.0"; every other case goes straight to the bypass check.
            if (!useHwBlacklist && !useStrongBox && Build.VERSION.SDK_INT >= 26 && Build.VERSION.SDK_INT <= 28 && "1.0".equals(envDataModel)) {
                // Retry with the legacy environment data
                final byte[] sessionKeyALegacy = dataCollector.getStaticIdentifier(true);
                final byte[] sessionKeyBLegacy = dataCollector.getPayloadV1(true);
                boolean ok = cryptoManager.verifySignature(sessionKeyBLegacy, signature);
                // When the legacy data verifies, it replaces the current values and the
                // constructor returns before the bypass check. The legacy data is saved as the
                // reference only if no reference is stored yet.
                if (ok) {
                    sessionKeyA = sessionKeyALegacy;
                    sessionKeyB = sessionKeyBLegacy;
                    if (!Utils.hasPreference("deviceEnvironmentData", context, this.hashedIdentity)) {
                        Utils.putPreference("deviceEnvironmentData", new String(sessionKeyB), context, this.hashedIdentity);
                    }
                    return;
                } else {
                    // A failed legacy check only adds the legacy static id to the exception, then
                    // falls through to the bypass check.
                    Utils.addBase64Info(caught, "deviceauth.deviceStaticIdLegacy", sessionKeyALegacy);
                }
            }

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            boolean bypass;
            try {
                // A boolean in the default shared preferences can switch verification off. If
                // reading it throws, for example because a non-boolean value is stored under that
                // key, it counts as false and the exception is thrown.
                bypass = prefs.getBoolean("idemia.ccmid.disableDeviceEnvironmentDataSignatureVerification", false);
            } catch (Exception exBool) {
                bypass = false;
            }
            if (!bypass) {
                throw caught;
            } else {
                // With the bypass on, construction succeeds and the failure is kept for
                // getSignatureException.
                this.signatureException = caught;
            }
        } else if (!Utils.hasPreference("deviceEnvironmentData", context, this.hashedIdentity)) {
            Utils.putPreference("deviceEnvironmentData", new String(sessionKeyB), context, this.hashedIdentity);
        }
    }

    /**
     * Rejects a malformed init response before any field is used. serverRandom must be at least 32
     * bytes and the signature exactly 256 bytes. Any failure, including a NullPointerException
     * from a null response, goes to Utils.throwException with "Invalid response".
     */
    private static void checkInitResponse(DeviceAuthenticationInitResponse response) throws DeviceAuthenticatorException {
        try {
            Preconditions.checkNotNull(response.getServerRandom(), "serverRandom");
            Preconditions.checkArgument(response.getServerRandom().length >= 32, "serverRandom length too small");
            Preconditions.checkNotNull(response.getSignature(), "signature");
            Preconditions.checkArgument(response.getSignature().length == 256, "signature length invalid");
        } catch (Exception ex) {
            Utils.throwException("Invalid response", ex);
        }
    }

    /**
     * Valid only in INIT. Fills sessionSecret with fresh random bytes to use as the client random,
     * and keeps the public key hash in keyIdBytes. It starts the transcript with the UTF-8
     * identity, the client random and the key id, in that order. Moving to PROCESS makes a second
     * call fail.
     */
    public DeviceAuthenticationInitRequest createInitRequest() throws DeviceAuthenticatorException {
        state.assertState(State.Value.INIT);

        DeviceAuthenticationInitRequest request = new DeviceAuthenticationInitRequest();
        request.setIdentity(identity);
        keyIdBytes = cryptoManager.getPublicKeyHash(useSha512);
        request.setKeyId(keyIdBytes);
        SP800SecureRandomHelper.fillRandom(sessionSecret);
        request.setClientRandom(sessionSecret);
        Utils.writeBytes(request.getIdentity().getBytes(Charsets.UTF_8), outputBuffer);
        Utils.writeBytes(request.getClientRandom(), outputBuffer);
        Utils.writeBytes(request.getKeyId(), outputBuffer);
        state.setState(State.Value.PROCESS);

        return request;
    }

    public DeviceAuthenticationRequest createAuthenticationRequest(DeviceAuthenticationInitResponse response) throws DeviceAuthenticatorException {
        // Valid only in PROCESS. After the server random is appended, the transcript must verify
        // against the server's signature, so a response signed over any other transcript is
        // rejected.
        state.assertState(State.Value.PROCESS);
        checkInitResponse(response);

        final byte[] sessionServerRandom = response.getServerRandom();
        Utils.writeBytes(sessionServerRandom, outputBuffer);
        final byte[] clientSignature = response.getSignature();

        if (!cryptoManager.verifySignature(outputBuffer.toByteArray(), clientSignature)) {
            throw new DeviceAuthenticatorException("Invalid response signature");
        }
        // The server signature joins the transcript so that the client signature below covers it
        // too.
        Utils.writeBytes(clientSignature, outputBuffer);

        DeviceAuthenticationRequest request = new DeviceAuthenticationRequest();
        SP800SecureRandomHelper.fillRandom(sessionMacKey);
        // The fresh session key is encrypted with the server key and the result is sent as the
        // encrypted session key, then appended to the transcript before signing.
        request.setEncryptedMasterSecret(cryptoManager.rsaEncrypt(sessionMacKey));
        Utils.writeBytes(request.getEncryptedMasterSecret(), outputBuffer);
        // The client signs the whole transcript, including the encrypted secret, then appends its
        // own signature.
        request.setSignature(cryptoManager.sign(outputBuffer.toByteArray()));
        Utils.writeBytes(request.getSignature(), outputBuffer);
        // The session keys and clientNonce are derived from the same three inputs: the fresh
        // random MAC key, the client random and the server random.
        cryptoManager.deriveSessionKeys(sessionMacKey, sessionSecret, sessionServerRandom, serverNonce);
        clientNonce = cryptoManager.hmacSha256(sessionMacKey, sessionSecret, sessionServerRandom);

        // The static id and the stored device token are sent encrypted under the derived keys,
        // each bound to its own label; getDeviceToken returns a copy of the cached token.
        final byte[] encryptedDeviceStaticId = cryptoManager.encryptWithMac(sessionKeyA, "deviceAuthenticator.deviceStaticId");
        final byte[] deviceToken = storageManager.getDeviceToken();
        final byte[] encryptedDeviceToken = cryptoManager.encryptWithMac(deviceToken, "deviceAuthenticator.deviceToken");
        request.setEncryptedDeviceStaticId(encryptedDeviceStaticId);
        request.setEncryptedDeviceToken(encryptedDeviceToken);
        // SessionImpl operations require VALID, which is reached only once this request is built.
        state.setState(State.Value.VALID);
        return request;
    }

    /**
     * Returns the tolerated verification failure, or null when none was tolerated.
     */
    public DeviceAuthenticatorException getSignatureException() {
        return signatureException;
    }

}
