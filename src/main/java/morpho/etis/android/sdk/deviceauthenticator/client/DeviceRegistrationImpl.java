/*
 * Registers a device in three steps. The constructor records the environment data model, builds
 * the static identifier and environment data, and clears any earlier stored token, signature and
 * reference preferences. createKeygenRequest, createRegistrationRequest and finishRegistration
 * must run in that order, moving the shared State from INIT through PROCESS and FINISH to VALID.
 * Fields are appended to outputBuffer so the signatures cover the exchange. finishRegistration
 * stores the device token and the server's signature over the environment data, and
 * DeviceAuthenticationImpl later checks its rebuilt data against that signature.
 */
package morpho.etis.android.sdk.deviceauthenticator.client;

import android.content.Context;
import android.os.Build;
import android.util.Base64;

import com.google.common.base.Charsets;
import com.google.common.base.Preconditions;

import java.util.Arrays;

import morpho.etis.android.sdk.deviceauthenticator.client.external.DataCollector;
import morpho.etis.android.sdk.deviceauthenticator.client.utils.SP800SecureRandomHelper;
import morpho.etis.android.sdk.deviceauthenticator.client.utils.Utils;
import morpho.etis.deviceauthenticator.exceptions.DeviceAuthenticatorException;
import morpho.etis.deviceauthenticator.interfaces.client.DeviceRegistration;
import morpho.etis.deviceauthenticator.messages.DeviceRegistrationKeygenRequest;
import morpho.etis.deviceauthenticator.messages.DeviceRegistrationKeygenResponse;
import morpho.etis.deviceauthenticator.messages.DeviceRegistrationRequest;
import morpho.etis.deviceauthenticator.messages.DeviceRegistrationResponse;

public class DeviceRegistrationImpl extends BaseDeviceAuthenticator implements DeviceRegistration {

    public DeviceRegistrationImpl(final Context context, final String hashedIdentity, final String profile, boolean useHwBlacklist, boolean useStrongBox) throws DeviceAuthenticatorException {
        super(context, hashedIdentity, profile, useHwBlacklist, useStrongBox, true);

        final DataCollector dataCollector = new DataCollector(context);

        // On API 26 or higher, model "2.0" is recorded, so later authentications rebuild V2 data
        // whatever the API level is then; lower levels record "1.0" and version-1 data.
        if (Build.VERSION.SDK_INT >= 26) {
            Utils.putPreference("envDataModel", "2.0", context, this.hashedIdentity);

            sessionKeyA = dataCollector.getAndroidIdHash();
            sessionKeyB = dataCollector.buildPayloadV2();

        } else {
            Utils.putPreference("envDataModel", "1.0", context, this.hashedIdentity);
            sessionKeyA = dataCollector.getStaticIdentifier(false);
            sessionKeyB = dataCollector.getPayloadV1(false);
        }

        cryptoManager.rotateKeys(true);
        // reset(true) deletes the token and signature files and clears their cache.
        storageManager.reset(true);
        // The reference data and key id are cleared here; finishRegistration writes them again
        // only after its checks pass.
        Utils.putPreference("deviceEnvironmentData", null, context, this.hashedIdentity);
        Utils.putPreference("keyId", null, context, this.hashedIdentity);
    }

    /**
     * Applies the same checks as the authentication init response, and also requires a non-null
     * server certificate; failures go to Utils.throwException.
     */
    private static void checkKeygenResponse(DeviceRegistrationKeygenResponse response) throws DeviceAuthenticatorException {
        try {
            Preconditions.checkNotNull(response.getServerRandom(), "serverRandom");
            Preconditions.checkArgument(response.getServerRandom().length >= 32, "serverRandom length too small");
            Preconditions.checkNotNull(response.getServerCertificate(), "serverCertificate");
            Preconditions.checkNotNull(response.getSignature(), "signature");
            Preconditions.checkArgument(response.getSignature().length == 256, "signature length invalid");
        } catch (Exception ex) {
            Utils.throwException("Invalid response", ex);
        }
    }

    /**
     * Requires an encrypted signature of at least 256 bytes and an encrypted token of at least 64
     * bytes, and rejects the same bytes being supplied for both.
     */
    private static void checkRegistrationResponse(DeviceRegistrationResponse response) throws DeviceAuthenticatorException {
        try {
            Preconditions.checkNotNull(response.getEncryptedDeviceEnvironmentDataSignature(), "encryptedDeviceEnvironmentDataSignature");
            Preconditions.checkArgument(response.getEncryptedDeviceEnvironmentDataSignature().length >= 256, "deviceEnvironmentDataSignature length invalid");
            Preconditions.checkNotNull(response.getEncryptedDeviceToken(), "encryptedDeviceToken");
            Preconditions.checkArgument(response.getEncryptedDeviceToken().length >= 64, "encryptedDeviceToken length too small");
            Preconditions.checkArgument(!Arrays.equals(response.getEncryptedDeviceEnvironmentDataSignature(), response.getEncryptedDeviceToken()), "deviceEnvironmentDataSignature cannot be equal to encryptedDeviceToken");
        } catch (Exception ex) {
            Utils.throwException("Invalid response", ex);
        }
    }

    /**
     * Valid only in FINISH. The token is decrypted against its label, must be at least 32 bytes,
     * and is written to disk before the environment signature is checked. If that check throws,
     * the state stays FINISH.
     */
    public void finishRegistration(DeviceRegistrationResponse response) throws DeviceAuthenticatorException {
        state.assertState(State.Value.FINISH);
        checkRegistrationResponse(response);

        final byte[] token = cryptoManager.verifyAndDecrypt(response.getEncryptedDeviceToken(), "deviceAuthenticator.deviceToken");
        if (token.length < 32) {
            throw new DeviceAuthenticatorException("deviceToken length too small");
        }
        storageManager.setDeviceToken(token);

        final byte[] envDataSignature = response.getEncryptedDeviceEnvironmentDataSignature();
        final byte[] signature = cryptoManager.verifyAndDecrypt(envDataSignature, "deviceAuthenticator.deviceEnvironmentDataSignature");
        // The decrypted server signature must verify over the same environment data that
        // createRegistrationRequest sent.
        if (!cryptoManager.verifySignature(sessionKeyB, signature)) {
            throw new DeviceAuthenticatorException("Invalid environment data signature");
        }

        storageManager.setEnvDataSignature(signature);
        cryptoManager.resetKeys();
        // Saves the reference text that authentication later parses. keyIdBytes is always set by
        // this point, because the FINISH state is set only after createRegistrationRequest
        // computed it.
        Utils.putPreference("deviceEnvironmentData", new String(sessionKeyB), context, hashedIdentity);
        Utils.putPreference("keyId", keyIdBytes != null ? Base64.encodeToString(keyIdBytes, Base64.NO_WRAP) : null, context, hashedIdentity);
        state.setState(State.Value.VALID);
    }

    /**
     * Valid only in INIT. Resets the signing key, fills sessionSecret with fresh random bytes as
     * the client random, and sends the device encryption public key. It starts the transcript with
     * the UTF-8 identity, the client random and that key.
     */
    public DeviceRegistrationKeygenRequest createKeygenRequest() throws DeviceAuthenticatorException {
        state.assertState(State.Value.INIT);
        cryptoManager.resetSigningKey();

        SP800SecureRandomHelper.fillRandom(sessionSecret);
        DeviceRegistrationKeygenRequest request = new DeviceRegistrationKeygenRequest();
        request.setIdentity(this.identity);
        request.setClientRandom(sessionSecret);
        request.setDevicePublicKey(cryptoManager.getEncryptionPublicKey().getEncoded());
        Utils.writeBytes(request.getIdentity().getBytes(Charsets.UTF_8), outputBuffer);
        Utils.writeBytes(request.getClientRandom(), outputBuffer);
        Utils.writeBytes(request.getDevicePublicKey(), outputBuffer);
        state.setState(State.Value.PROCESS);

        return request;
    }

    public DeviceRegistrationRequest createRegistrationRequest(DeviceRegistrationKeygenResponse response) throws DeviceAuthenticatorException {
        // Valid only in PROCESS. keyIdBytes is computed after refreshKeys has taken the received
        // certificate.
        state.assertState(State.Value.PROCESS);
        checkKeygenResponse(response);

        final byte[] sessionServerRandom = response.getServerRandom();
        final byte[] loginKeyCertificate = response.getServerCertificate();
        cryptoManager.refreshKeys(loginKeyCertificate);
        keyIdBytes = cryptoManager.getPublicKeyHash(useSha512);

        Utils.writeBytes(sessionServerRandom, outputBuffer);
        Utils.writeBytes(loginKeyCertificate, outputBuffer);
        final byte[] serverSignature = response.getSignature();
        // The transcript, extended with the server random and certificate, must verify against the
        // server signature; that signature is then appended.
        if (!cryptoManager.verifySignature(outputBuffer.toByteArray(), serverSignature)) {
            throw new DeviceAuthenticatorException("Invalid response signature");
        }
        Utils.writeBytes(serverSignature, outputBuffer);

        // A fresh random MAC key is encrypted for the server. Keys and clientNonce are derived
        // from it together with the client and server randoms.
        SP800SecureRandomHelper.fillRandom(sessionMacKey);
        final byte[] cipher = cryptoManager.rsaEncrypt(sessionMacKey);
        cryptoManager.deriveSessionKeys(sessionMacKey, sessionSecret, sessionServerRandom, serverNonce);
        clientNonce = cryptoManager.hmacSha256(sessionMacKey, sessionSecret, sessionServerRandom);

        final byte[] encryptedDeviceStaticId = cryptoManager.encryptWithMac(sessionKeyA, "deviceAuthenticator.deviceStaticId");
        final byte[] encryptedDeviceEnvironmentData = cryptoManager.encryptWithMac(sessionKeyB, "deviceAuthenticator.deviceEnvironmentData");
        final DeviceRegistrationRequest request = new DeviceRegistrationRequest();
        request.setEncryptedMasterSecret(cipher);
        request.setEncryptedDeviceStaticId(encryptedDeviceStaticId);
        request.setEncryptedDeviceEnvironmentData(encryptedDeviceEnvironmentData);
        // Only the encrypted secret joins the transcript before signing; the encrypted static id
        // and environment data are outside it, and the client signature is not appended.
        Utils.writeBytes(request.getEncryptedMasterSecret(), outputBuffer);
        request.setSignature(cryptoManager.sign(outputBuffer.toByteArray()));
        state.setState(State.Value.FINISH);

        return request;
    }
}
