/*
 * Sends a PIN synchronization event for a transaction. On a 2xx reply that includes
 * encryptedPinSalt, it decrypts that salt and stores it locally. synchronizePin builds the events
 * URL and takes its body from buildRequestBody. That body adds two encrypted app keys: one from
 * the previous password with the authentication data, one from the previous and current passwords.
 * No salt or verifier is generated here, and any stored salt comes from the server's response.
 * Every exception that is not a CcmidException is wrapped into
 * CcmidRequestValidationFailureException before it leaves synchronizePin.
 */
package morpho.ccmid.android.sdk.network.modules.pin;

import android.content.Context;
import android.os.Bundle;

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
import morpho.ccmid.android.sdk.util.VersionUtils;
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

public class SynchronizePinModule extends GenericNetworkModule<Bundle> {

    /**
     * Tag handed to executePost with each request of this module.
     */
    private static final String LOG_TAG = "SynchronizePinModule";

    /**
     * Binds this module to the SYNCHRONIZE_PIN request type and to the HTTP client obtained from
     * NetworkEngine.getInstance(context).
     */
    public SynchronizePinModule(final Context context) {
        super(NetworkRequest.SYNCHRONIZE_PIN,
                NetworkEngine.getInstance(context).getSyncHttpClientCcmid());
    }

    /**
     * Same updateAfs path as the reset and update modules, with {version} taken from the API
     * version stored for this server URL.
     */
    @Override
    protected String buildUrlPath(final Context context, final String serverUrl) {
        return resolveVersionedUrl("api/{version}/transactions/updateAfs",
                AccountSettingsDAO.getInstance().getApiVersion(context, serverUrl));
    }

    /**
     * Needs a transaction, a crypto context with a server URL, and a bundle with KEYRING_ID and
     * AUTHENTICATION_DATA. A missing item raises IllegalArgumentException, which the outer catch
     * turns into CcmidRequestValidationFailureException, as it does for any JSONException.
     */
    public Bundle synchronizePin(final NetworkParameter networkParameter)
            throws CcmidException {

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

            final NetworkEvent sessionEvent = NetworkEvent.SYNCH_PIN_SRP;

            final String urlPath = buildUrlPath(context, cryptoContext.getServerUrl());
            // buildUrl appends the transaction id and the literal "events" to the server URL and
            // the versioned path.
            final String url = buildUrl(cryptoContext.getServerUrl(), urlPath, transactionId,
                    "events");

            // The body is fully built before the post, and nothing is stored locally until the
            // status has been checked.
            final JSONObject eventRequestJson = buildRequestBody(networkParameter, sessionEvent);

            // UNIQUE_ID
            if (requestBundle.containsKey("UNIQUE_ID")) {
                final String uniqueId = requestBundle.getString(
                        "UNIQUE_ID");
                if (uniqueId != null) {
                    eventRequestJson.put("UNIQUE_ID", uniqueId);
                }
            }

            executePost(context, LOG_TAG, url, eventRequestJson);

            // Only statuses 200 to 299 give 2 after integer division: for example 201 / 100 = 2 is
            // handled here, while 500 / 100 = 5 goes to handleResponseError.
            if (this.getStatusCode() / 100 == 2) {

                // If the server request succeeded

                // Save zk pin salt if provided
                if (responseJson.has("encryptedPinSalt")) {
                    // responseJson is the inherited field, read directly. The salt arrives
                    // Base64-encoded and encrypted, and it is decrypted with a flag telling
                    // whether VersionUtils reports DEVICE_AUTH_SHA256 support for this server URL.
                    // A successful reply without encryptedPinSalt leaves the stored salt
                    // untouched.
                    final byte[] zkPinSalt = cryptoContext.decryptData(Base64.decodeBase64(
                            responseJson.getString("encryptedPinSalt").getBytes()),
                            VersionUtils.serverSupportsFunctionality(context,
                                    cryptoContext.getServerUrl(),
                                    VersionUtils.ServerFunctionality.DEVICE_AUTH_SHA256));
                    // Saved under the id of the transaction's keyring, not under the bundle's
                    // KEYRING_ID entry that the reset and update modules use.
                    OfflineAuthenticationHolder
                            .getInstance(context)
                            .savePinSaltData(zkPinSalt, transaction.getKeyring().getId());
                }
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
            // CcmidExceptions, including those from buildRequestBody, are rethrown as they are, so
            // the general catch below does not wrap them a second time.
            throw ccmidException;
        } catch (final Exception exception) {
            throw new CcmidRequestValidationFailureException("Error when calling to server",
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

        // buildEventJson starts the body from the event and the params bundle, and the two keys
        // below are added onto it.
        final JSONObject eventBodyJson = buildEventJson(sessionEvent, paramsBundle);
        try {
            final CryptoContext precedentCryptoContext = cryptoContext.getPrecedentSRPContext();
            final byte[] authenticationData =
                    paramsBundle.getByteArray("AUTHENTICATION_DATA");
            final String keyringId =
                    paramsBundle.getString("KEYRING_ID");

            // The null checks run inside the try block, but IllegalArgumentException is not caught
            // here, so synchronizePin's outer catch is what wraps it.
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

            final MessageDigest digest = SRPUtil.getMessageDigest();

            // Encrypt KDF app key of the old pin
            final byte[] encryptedAppKeyOldPin = cryptoContext.encryptData(CryptoUtils
                    .sha256Concat(precedentCryptoContext.getPassword(), authenticationData),
                    this.useKeyDerivation);
            // The key labelled old pin is CryptoUtils.sha256Concat of the preceding context's
            // password and the authentication data, encrypted with the current context.
            eventBodyJson.put("encryptedKdfAppKeyOldPin",
                    new String(Base64.encodeBase64(encryptedAppKeyOldPin)));

            // Encrypt KDF app key of the pin
            final byte[] encryptedKdfAppKey = cryptoContext.encryptData(CryptoUtils
                            .sha256Concat(precedentCryptoContext.getPassword(),
                                    cryptoContext.getPassword()),
                    this.useKeyDerivation);
            // The key labelled pin is CryptoUtils.sha256Concat of the preceding and the current
            // context passwords, also encrypted with the inherited useKeyDerivation flag.
            eventBodyJson.put("encryptedKdfAppKeyPin",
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
        return eventBodyJson;
    }
}
