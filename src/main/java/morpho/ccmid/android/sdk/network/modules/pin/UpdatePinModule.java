/*
 * Sends a PIN update event for a transaction. On a 2xx status, it stores the new PIN salt and
 * calls saveOfflineAuthData for the transaction's keyring. updatePin builds the events URL and
 * gets a body from buildRequestBody carrying a random salt, an encrypted SRP verifier and two
 * encrypted app keys. It adds UNIQUE_ID and posts the body. The saved salt is decoded from that
 * same posted body, so local state changes only after the server has accepted the value it
 * received. Any non-Ccmid exception is wrapped into CcmidRequestValidationFailureException.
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

public class UpdatePinModule extends GenericNetworkModule<Bundle> {

    /**
     * Tag handed to executePost with each request of this module.
     */
    private static final String LOG_TAG = "UpdatePinModule";

    /**
     * Binds this module to the UPDATE_PIN request type and to the HTTP client obtained from
     * NetworkEngine.getInstance(context).
     */
    public UpdatePinModule(final Context context) {
        super(NetworkRequest.UPDATE_PIN,
                NetworkEngine.getInstance(context).getSyncHttpClientCcmid());
    }

    /**
     * Shares the updateAfs path with the reset and synchronize modules; only the event type and
     * body differ.
     */
    @Override
    protected String buildUrlPath(Context context, String serverUrl) {
        return resolveVersionedUrl("api/{version}/transactions/updateAfs",
                AccountSettingsDAO.getInstance().getApiVersion(context, serverUrl));
    }

    /**
     * Needs a transaction, a crypto context with a server URL, and a bundle with KEYRING_ID and
     * AUTHENTICATION_DATA. A missing item raises IllegalArgumentException, which reaches the
     * caller as CcmidRequestValidationFailureException through the outer catch.
     */
    public Bundle updatePin(final NetworkParameter networkParameter) throws CcmidException {

        try {
            // Build the request
            final Context context = networkParameter.getContext();
            final CryptoContext cryptoContext = networkParameter.getCryptoContext();
            final Bundle requestBundle = networkParameter.getBundle();
            final Transaction transaction = networkParameter.getTransaction();
            if (transaction == null) {
                throw new IllegalArgumentException("Transaction can't be null");
            }

            final String transactionId = transaction.getId();
            final NetworkEvent sessionEvent = NetworkEvent.UPDATE_PIN_SRP;

            final String urlPath = buildUrlPath(context, cryptoContext.getServerUrl());
            // buildUrl appends the transaction id and the literal "events" to the server URL and
            // the versioned path.
            final String url = buildUrl(cryptoContext.getServerUrl(), urlPath, transactionId,
                    "events");

            // Building the body generates the new salt.
            final JSONObject requestBody = buildRequestBody(networkParameter, sessionEvent);

            // UNIQUE_ID
            if (requestBundle.containsKey("UNIQUE_ID")) {
                final String uniqueId = requestBundle.getString(
                        "UNIQUE_ID");
                if (uniqueId != null) {
                    requestBody.put("UNIQUE_ID", uniqueId);
                }
            }

            executePost(context, LOG_TAG, url, requestBody);

            // Integer division maps 200 to 299 onto 2: for example 200 / 100 = 2 takes the save
            // branch, and 409 / 100 = 4 goes to handleResponseError. In the save branch, the salt
            // is keyed by the bundle's KEYRING_ID, while saveOfflineAuthData receives the
            // transaction keyring's id.
            if (this.getStatusCode() / 100 == 2) {

                // Offline authentication data is saved only after a 2xx response.
                OfflineAuthenticationHolder.getInstance(context).savePinSaltData(
                        Base64.decodeBase64(requestBody.getString("zkPinSalt").getBytes()),
                        requestBundle.getString("KEYRING_ID"));
                // saveOfflineAuthData is not shown here.
                saveOfflineAuthData(context, cryptoContext, transaction.getKeyring().getId());
            } else {
                handleResponseError(cryptoContext, this.getStatusCode(), this.getFailure(),
                        this.getResponseJson());
            }

            // If the server request succeeded
            final Bundle networkResultBundle = new Bundle();

            // Return UNIQUE_ID
            if (requestBundle.containsKey("UNIQUE_ID")) {
                // UNIQUE_ID is echoed into the result. An absent key or a null value leaves the
                // returned bundle empty.
                final String uniqueId = requestBundle.getString(
                        "UNIQUE_ID");
                if (uniqueId != null) {
                    networkResultBundle.putString("UNIQUE_ID", uniqueId);
                }
            }

            return networkResultBundle;
        } catch (CcmidException ccmidException) {
            // CcmidExceptions pass through as they are; anything else, JSONException included, is
            // wrapped below.
            throw ccmidException;
        } catch (final Exception exception) {
            throw new CcmidRequestValidationFailureException("Unable to parse server response",
                    exception);
        }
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

        // buildEventJson starts the body from the event and the params bundle, and the salt,
        // verifier and keys are added onto it.
        final JSONObject eventBody = buildEventJson(sessionEvent, paramsBundle);
        try {
            final CryptoContext precedentCryptoContext = cryptoContext.getPrecedentSRPContext();
            authenticationData = paramsBundle.getByteArray("AUTHENTICATION_DATA");
            keyringId = paramsBundle.getString("KEYRING_ID");

            // These IllegalArgumentExceptions are not caught here, so they propagate to
            // updatePin's outer catch.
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
            // A new random salt on every call, sent Base64-encoded. updatePin later decodes this
            // exact value instead of generating another one.
            final byte[] zkSalt = SP800SecureRandomHelper.generateRandomBytes();
            eventBody.put("zkPinSalt",
                    new String(Base64.encodeBase64(zkSalt)));
            // SRPUtil derives the verifier from the keyring id bytes (platform default charset),
            // the authentication data, the salt and the selected SRP key.
            BigInteger verifierValue = SRPUtil.computeVerifier(digest, keyringId.getBytes(),
                    authenticationData, zkSalt, srpKey);
            byte[] verifier = SRPUtil.asUnsignedByteArray(verifierValue);

            // Encrypt zk pin
            final byte[] encryptedZkPin = cryptoContext.encryptData(verifier, this.useKeyDerivation);
            // The verifier is encrypted with the current crypto context and the inherited
            // useKeyDerivation flag.
            eventBody.put("encryptedZkPin",
                    new String(Base64.encodeBase64(encryptedZkPin)));

            // Encrypt KDF app key of the old pin
            final byte[] encryptedAppKeyOldPin = cryptoContext.encryptData(CryptoUtils
                    .sha256Concat(precedentCryptoContext.getPassword(),
                            cryptoContext.getPassword()), this.useKeyDerivation);
            // The key labelled old pin is CryptoUtils.sha256Concat of the preceding and the
            // current context passwords.
            eventBody.put("encryptedKdfAppKeyOldPin",
                    new String(Base64.encodeBase64(encryptedAppKeyOldPin)));

            // Encrypt KDF app key of the new pin
            final byte[] encryptedKdfAppKey = cryptoContext.encryptData(CryptoUtils
                            .sha256Concat(precedentCryptoContext.getPassword(), authenticationData),
                    this.useKeyDerivation);
            // The key labelled new pin is CryptoUtils.sha256Concat of the preceding context's
            // password and the authentication data.
            eventBody.put("encryptedKdfAppKeyPin",
                    new String(Base64.encodeBase64(encryptedKdfAppKey)));

        } catch (final NoSuchAlgorithmException noSuchAlgorithmException) {
            // A missing algorithm or a GeneralSecurityException becomes CcmidServiceException, and
            // a JSONException from put becomes CcmidRequestValidationFailureException.
            throw new CcmidServiceException("Unable to instanciate algorithm",
                    noSuchAlgorithmException);
        } catch (final JSONException jsonException) {
            throw new CcmidRequestValidationFailureException("Unable to parse server response",
                    jsonException);
        } catch (GeneralSecurityException generalSecurityException) {
            throw new CcmidServiceException("Unable to secure data", generalSecurityException);
        }
        return eventBody;
    }

}
