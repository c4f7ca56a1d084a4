/*
 * Sends a PIN reset event for an existing transaction in one POST and, on a 2xx status, stores the
 * new PIN salt locally. resetPin builds the events URL from the server URL and the transaction id.
 * It then asks buildRequestBody for a JSON body holding a random salt, an encrypted SRP verifier
 * and an encrypted app key, and adds UNIQUE_ID when present. After executePost, the inherited
 * status code decides between handleResponseError and saving the salt. The salt is read back from
 * the body that was sent, so the stored salt is the one the server received. The returned Bundle
 * carries only the echoed UNIQUE_ID.
 */
package morpho.ccmid.android.sdk.network.modules.pin;

import android.content.Context;
import android.os.Bundle;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import morpho.ccmid.android.sdk.network.NetworkEngine;
import morpho.ccmid.android.sdk.network.NetworkEvent;
import morpho.ccmid.android.sdk.network.NetworkParameter;
import morpho.ccmid.android.sdk.network.modules.GenericNetworkModule;
import morpho.ccmid.android.sdk.network.modules.NetworkRequest;
import morpho.ccmid.android.sdk.storage.AccountSettingsDAO;
import morpho.ccmid.android.sdk.storage.CcmidTerminalPrefs;
import morpho.ccmid.android.sdk.storage.OfflineAuthenticationHolder;
import morpho.etis.android.sdk.deviceauthenticator.client.utils.SP800SecureRandomHelper;
import morpho.ccmid.api.error.exceptions.CcmidException;
import morpho.ccmid.api.error.exceptions.CcmidRequestValidationFailureException;
import morpho.ccmid.api.error.exceptions.CcmidServiceException;
import morpho.ccmid.api.network.CryptoContext;
import morpho.ccmid.api.network.SRPUtil;
import morpho.ccmid.sdk.data.Transaction;
import morpho.ccmid.utils.CryptoUtils;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONException;
import org.json.JSONObject;

public class ResetPinSrpModule extends GenericNetworkModule<Bundle> {

    /**
     * Tag handed to executePost with each request of this module.
     */
    private static final String LOG_TAG = "ResetPinSrpModule";

    /**
     * Binds this module to the RESET_PIN request type and to the HTTP client obtained from
     * NetworkEngine.getInstance(context).
     */
    public ResetPinSrpModule(final Context context) {
        super(NetworkRequest.RESET_PIN,
                NetworkEngine.getInstance(context).getSyncHttpClientCcmid());
    }

    /**
     * The {version} placeholder is filled with the API version that AccountSettingsDAO holds for
     * this server URL. It resolves to the same updateAfs path that the synchronize, update and
     * verify-update modules use.
     */
    @Override
    protected String buildUrlPath(final Context context, final String serverUrl) {
        return resolveVersionedUrl("api/{version}/transactions/updateAfs",
                AccountSettingsDAO.getInstance().getApiVersion(context, serverUrl));
    }

    /**
     * Needs a transaction, a crypto context with a server URL, and a bundle with KEYRING_ID and
     * AUTHENTICATION_DATA. If any of these is missing, an IllegalArgumentException is thrown
     * before anything is sent. No catch-all wraps this method, so those exceptions reach the
     * caller as they are, unlike in the synchronize and update modules.
     */
    public Bundle resetPin(final NetworkParameter networkParameter) throws CcmidException {

        // Build the request
        final Context context = networkParameter.getContext();
        final CryptoContext cryptoContext = networkParameter.getCryptoContext();
        final Bundle requestBundle = networkParameter.getBundle();
        final Transaction transaction = networkParameter.getTransaction();
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction can't be null");
        }
        final String transactionId = transaction.getId();

        final NetworkEvent sessionEvent = NetworkEvent.RESET_PIN_SRP;

        final String urlPath = buildUrlPath(context, cryptoContext.getServerUrl());
        // The event is posted under the transaction's "events" segment: buildUrl combines the
        // server URL, the versioned path, the transaction id and that literal.
        final String url = buildUrl(cryptoContext.getServerUrl(), urlPath, transactionId,
                "events");

        // Builds the body before the post. The new PIN salt is saved locally only once the
        // server has accepted the request.
        final JSONObject requestBody = buildRequestBody(networkParameter, sessionEvent);

        // UNIQUE_ID
        if (requestBundle.containsKey("UNIQUE_ID")) {
            // A JSONException from put is only printed here, so the request still goes out, just
            // without UNIQUE_ID.
            final String uniqueId = requestBundle.getString("UNIQUE_ID");
            if (uniqueId != null) {
                try {
                    requestBody.put("UNIQUE_ID", uniqueId);
                } catch (final JSONException jsonException) {
                    jsonException.printStackTrace();
                }
            }
        }

        // executePost leaves its outcome in the module, and the code reads it back right after
        // through getStatusCode, getFailure and getResponseJson.
        executePost(context, LOG_TAG, url, requestBody);

        // Integer division groups statuses by hundreds: 204 / 100 = 2 counts as success, while 302
        // / 100 = 3 and 401 / 100 = 4 go to handleResponseError. On success, zkPinSalt is
        // Base64-decoded back to the raw bytes buildRequestBody generated and saved under the
        // bundle's KEYRING_ID.
        if (this.getStatusCode() / 100 != 2) {
            handleResponseError(cryptoContext, this.getStatusCode(), this.getFailure(),
                    this.getResponseJson());
        } else {
            // Save pin salt
            OfflineAuthenticationHolder.getInstance(context).savePinSaltData(
                    Base64.decodeBase64(requestBody.optString("zkPinSalt").getBytes()),
                    requestBundle.getString("KEYRING_ID"));
        }

        // If the server request succeeded
        final Bundle networkResultBundle = new Bundle();

        // Return UNIQUE_ID
        if (requestBundle.containsKey("UNIQUE_ID")) {
            // UNIQUE_ID is echoed into the result. An absent key or a null value leaves the
            // returned bundle empty.
            final String uniqueId = requestBundle.getString("UNIQUE_ID");
            if (uniqueId != null) {
                networkResultBundle.putString("UNIQUE_ID", uniqueId);
            }
        }

        return networkResultBundle;
    }

    /**
     * Build the JSON body of the request
     */
    protected JSONObject buildRequestBody(final NetworkParameter networkParameter,
            final NetworkEvent sessionEvent) throws SecurityException, CcmidException {

        final Context context = networkParameter.getContext();
        final CryptoContext cryptoContext = networkParameter.getCryptoContext();
        final Bundle paramsBundle = networkParameter.getBundle();

        final String keyringId;
        final byte[] authenticationData;

        // buildEventJson starts the body from the event and the params bundle, and the fields
        // below are added onto it.
        final JSONObject eventBody = buildEventJson(sessionEvent, paramsBundle);
        try {
            // The preceding SRP context supplies the password that is hashed together with the
            // authentication data further down.
            final CryptoContext precedentCryptoContext = cryptoContext.getPrecedentSRPContext();
            authenticationData = paramsBundle.getByteArray("AUTHENTICATION_DATA");
            keyringId = paramsBundle.getString("KEYRING_ID");

            // IllegalArgumentException is not among the caught types below, so it leaves this
            // method unwrapped.
            if (keyringId == null) {
                throw new IllegalArgumentException("Keyring can't be null");
            }

            if (authenticationData == null) {
                throw new IllegalArgumentException("Authentication data can't be null");
            }

            // SRP key from the terminal prefs when present, else from the crypto context
            final String srpKey;
            if (CcmidTerminalPrefs.getInstance(context).isSrpKeySizeSaved()) {
                srpKey = CcmidTerminalPrefs.getInstance(context).getSrpKeySize();
            } else {
                srpKey = cryptoContext.getSrpKey();
            }

            // Create zkPin
            final MessageDigest digest = SRPUtil.getMessageDigest();
            // Each call draws new random bytes, so building the body twice would give two
            // different salts. That is why resetPin decodes the salt from the body it actually
            // posted instead of generating one again.
            final byte[] zkSalt = SP800SecureRandomHelper.generateRandomBytes();
            eventBody.put("zkPinSalt",
                    new String(Base64.encodeBase64(zkSalt)));
            // SRPUtil derives the verifier from the keyring id bytes, the authentication data, the
            // salt and the selected SRP key. String.getBytes() here uses the platform default
            // charset.
            BigInteger verifierValue = SRPUtil.computeVerifier(digest, keyringId.getBytes(),
                    authenticationData, zkSalt, srpKey);
            byte[] verifier = SRPUtil.asUnsignedByteArray(verifierValue);

            // Encrypt zk pin
            final byte[] encryptedZkPin = cryptoContext.encryptData(verifier, this.useKeyDerivation);
            // Both encryptions pass the inherited useKeyDerivation flag to encryptData, and each
            // result is sent Base64-encoded.
            eventBody.put("encryptedZkPin",
                    new String(Base64.encodeBase64(encryptedZkPin)));

            // The app key is CryptoUtils.sha256Concat of the preceding context's password and the
            // new authentication data, encrypted with the current crypto context.
            final byte[] encryptedKdfAppKey = cryptoContext.encryptData(
                    CryptoUtils.sha256Concat(precedentCryptoContext.getPassword(), authenticationData),
                    this.useKeyDerivation);
            eventBody.put("encryptedKdfAppKeyPin",
                    new String(Base64.encodeBase64(encryptedKdfAppKey)));
        } catch (final NoSuchAlgorithmException noSuchAlgorithmException) {
            // Checked failures become Ccmid exceptions. A missing algorithm or a
            // GeneralSecurityException becomes CcmidServiceException, and a JSONException from put
            // becomes CcmidRequestValidationFailureException.
            throw new CcmidServiceException("Unable to instanciate algorithm",
                    noSuchAlgorithmException);
        } catch (final JSONException jsonException) {
            throw new CcmidRequestValidationFailureException("Unable to parse server response",
                    jsonException);
        } catch (final GeneralSecurityException generalSecurityException) {
            throw new CcmidServiceException("Unable to secure data", generalSecurityException);
        }
        return eventBody;
    }
}
