/*
 * Activates a keyring on a new device with the ROAM_KEYRING event. buildActivationJson derives an
 * SRP verifier from the keyring id, the unlock key held by TidTkHolder and a fresh salt. It also
 * encrypts the verifier, the unlock key hashed with the password, the transcipher key combined
 * with the authentication data, and the app instance id, all base64 encoded. The JSON is posted to
 * the transaction's events URL. On a 2xx reply the module stores the enhanced key encryption flag,
 * parcels any enrolment data, and decrypts and saves the PIN salt. It then saves offline
 * authentication data and echoes UNIQUE_ID back in the response bundle.
 */
package morpho.ccmid.android.sdk.network.modules;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import morpho.ccmid.android.sdk.network.NetworkEngine;
import morpho.ccmid.android.sdk.network.NetworkEvent;
import morpho.ccmid.android.sdk.network.NetworkParameter;
import morpho.ccmid.android.sdk.network.responses.EnrolmentData;
import morpho.ccmid.android.sdk.storage.AccountSettingsDAO;
import morpho.ccmid.android.sdk.storage.CcmidTerminalPrefs;
import morpho.ccmid.android.sdk.storage.OfflineAuthenticationHolder;
import morpho.ccmid.android.sdk.storage.TidTkHolder;
import morpho.etis.android.sdk.deviceauthenticator.client.utils.SP800SecureRandomHelper;
import morpho.ccmid.android.sdk.util.VersionUtils;
import morpho.ccmid.api.error.exceptions.CcmidException;
import morpho.ccmid.api.error.exceptions.CcmidNetworkException;
import morpho.ccmid.api.error.exceptions.CcmidRequestValidationFailureException;
import morpho.ccmid.api.error.exceptions.CcmidServiceException;
import morpho.ccmid.api.network.CryptoContext;
import morpho.ccmid.api.network.SRPUtil;
import morpho.ccmid.sdk.data.RegistrationTransaction;
import morpho.ccmid.utils.CryptoUtils;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * Module used to activate a roaming keyring.
 * 
 */
public class ActivateRoamingKeyringModule extends GenericNetworkModule<Bundle> {

    /**
     * Tag handed to executePost with each request.
     */
    private static final String TAG = ActivateRoamingKeyringModule.class
            .getSimpleName();

    /**
     * Activate roaming keyring according to the new registration transaction
     * 
     * @param request
     *            the call parameter;
     * 
     * @return if successful, the request's response.
     * 
     * @throws CcmidException
     */
    public Bundle activateRoamingKeyring(NetworkParameter request)
            throws CcmidException {

        try {
            Context context = request.getContext();
            CryptoContext cryptoContext = request.getCryptoContext();
            Bundle responseBundle;
            Bundle bundle = request.getBundle();
            NetworkEvent eventType = NetworkEvent.ROAM_KEYRING;
            RegistrationTransaction roamingTransaction = (RegistrationTransaction) request
                    .getTransaction();

            // build message

            String url = buildUrl(cryptoContext.getServerUrl(),
                    buildUrlPath(context, cryptoContext.getServerUrl()),
                    roamingTransaction.getId(), "events");
            // False when the policy has no enhanced security section, otherwise the policy's own
            // flag. The same value decides the double encryption of the unlock key in
            // buildActivationJson and is stored on success.
            boolean shouldEncryptUnlockKeyWithSrp = roamingTransaction
                    .getKeyring().getPolicy().getEnhancedSecurity() != null ? roamingTransaction
                    .getKeyring().getPolicy().getEnhancedSecurity()
                    .isEnhancedKeyEncryption() : false;

            // The transcipher key comes from the transaction, while the authentication data it is
            // combined with comes from the request bundle.
            JSONObject activateRoamingMessage = buildActivationJson(request,
                    roamingTransaction.getTranscipherKey(),
                    shouldEncryptUnlockKeyWithSrp, eventType);

            // UNIQUE_ID is added to the request only when present and non-null; a JSONException
            // here is printed and the request is sent without it.
            if (bundle.containsKey("UNIQUE_ID")) {
                if (bundle.getString("UNIQUE_ID") != null) {
                    try {
                        activateRoamingMessage.put("UNIQUE_ID",
                                bundle.getString("UNIQUE_ID"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            executePost(context, TAG, url, activateRoamingMessage);

            // process request's result

            responseBundle = new Bundle();
            // Status and parsed body are read straight after executePost, so they describe this
            // request.
            int statusCode = getStatusCode();
            JSONObject parsedJson = getResponseJson();

            if (statusCode / 100 == 2) {

                // Stored on every success, so with no enhanced security policy this writes false
                // and overwrites any earlier value for the keyring.
                AccountSettingsDAO.getInstance().setEnhKeyEncryption(context,
                        roamingTransaction.getKeyring().getId(),
                        shouldEncryptUnlockKeyWithSrp);

                // When both this condition and the next one hold, the second put replaces the
                // first under the same key, so the bundle holds a single EnrolmentData built from
                // the same JSON.
                if (parsedJson.has("encryptedTemplate")
                        && !parsedJson.isNull("encryptedTemplate")) {
                    responseBundle.putParcelable("ENROLMENT_DATA",
                            new EnrolmentData(parsedJson));
                }

                if ((parsedJson.has("zkAppKeySalt") && !parsedJson
                        .isNull("zkAppKeySalt"))
                        || (parsedJson.has("encryptedMRZ") && !parsedJson
                                .isNull("encryptedMRZ"))) {
                    responseBundle.putParcelable("ENROLMENT_DATA",
                            new EnrolmentData(parsedJson));
                }

                // The salt arrives base64 encoded and encrypted. The boolean passed to decryptData
                // is true only when VersionUtils reports DEVICE_AUTH_SHA256 support for this
                // server.
                if (parsedJson.has("encryptedPinSalt")) {
                    byte[] encryptedPinSalt = Base64.decodeBase64(parsedJson
                            .getString("encryptedPinSalt").getBytes());
                    byte[] decryptedPinSalt = cryptoContext
                            .decryptData(
                                    encryptedPinSalt,
                                    VersionUtils
                                            .serverSupportsFunctionality(
                                                    context,
                                                    cryptoContext
                                                            .getServerUrl(),
                                                    VersionUtils.ServerFunctionality.DEVICE_AUTH_SHA256));

                    // The decrypted PIN salt is stored against this keyring id for later offline
                    // PIN checks.
                    OfflineAuthenticationHolder.getInstance(context)
                            .savePinSaltData(decryptedPinSalt,
                                    roamingTransaction.getKeyring().getId());
                }

                // Runs on every 2xx reply, after the optional PIN salt has been saved.
                saveOfflineAuthData(context, cryptoContext, roamingTransaction
                        .getKeyring().getId());
            } else {
                handleResponseError(cryptoContext, getStatusCode(),
                        getFailure(), getResponseJson());
            }

            // UNIQUE_ID is echoed into the response bundle when handleResponseError returns
            // without throwing as well as on success.
            if (bundle.containsKey("UNIQUE_ID")) {
                if (bundle.getString("UNIQUE_ID") != null) {
                    responseBundle.putString("UNIQUE_ID",
                            bundle.getString("UNIQUE_ID"));
                }
            }

            return responseBundle;
        } catch (IOException e) {
            // Only I/O failures are reported as network errors.
            throw new CcmidNetworkException(
                    "Unable to get data from remote server", e);
        } catch (CcmidException e) {
            // Ccmid exceptions raised above, such as the server's error, pass through unchanged;
            // any other exception is rewrapped as a request validation failure.
            throw e;
        } catch (Exception e) {
            throw new CcmidRequestValidationFailureException(
                    "Unable to parse server response", e);
        }
    }

    /**
     * Builds the ROAM_KEYRING event body. A missing algorithm and security errors become
     * CcmidServiceException, and JSON errors become CcmidRequestValidationFailureException. A null
     * KEYRING_ID raises IllegalArgumentException, which is not caught here.
     */
    protected JSONObject buildActivationJson(NetworkParameter request,
            byte[] transcipherKey, boolean shouldEncryptUnlockKeyWithSrp,
            NetworkEvent event) throws SecurityException, CcmidException {

        // set variables

        JSONObject activateRoamingJson;
        Context context = request.getContext();
        CryptoContext cryptoContext = request.getCryptoContext();
        Bundle bundle = request.getBundle();

        activateRoamingJson = buildEventJson(event, bundle);

        try {
            // AUTHENTICATION_DATA and KEYRING_ID are both read from the caller's bundle.
            byte[] key = bundle.getByteArray("AUTHENTICATION_DATA");
            byte[] unlockKey;
            byte[] transcipheredPin;
            byte[] encodedTid;
            String keyringId = bundle.getString("KEYRING_ID");

            // The unlock key is the stored TK, and the TID is looked up per server URL; both are
            // turned into bytes with the platform default charset.
            unlockKey = TidTkHolder.getInstance(context).getTk().getBytes();
            encodedTid = TidTkHolder.getInstance(context)
                    .getTid(cryptoContext.getServerUrl()).getBytes();

            // This check comes after the TidTkHolder lookups, so a failure there surfaces before a
            // missing keyring id does.
            if (keyringId == null) {
                throw new IllegalArgumentException(
                        "Keyring can't be null");
            }

            if (key == null) {
                key = "12345678".getBytes();
            }

            String srpKey;
            // An SRP key size saved in the terminal preferences takes precedence over the one in
            // the crypto context.
            if (CcmidTerminalPrefs.getInstance(context).isSrpKeySizeSaved()) {
                srpKey = CcmidTerminalPrefs.getInstance(context).getSrpKeySize();
            } else {
                srpKey = cryptoContext.getSrpKey();
            }

            // compute and encrypt verifier

            MessageDigest md = SRPUtil.getMessageDigest();

            // A fresh random salt is drawn on each call. Its base64 form is sent as zkAppKeySalt,
            // and the same raw bytes feed the verifier below.
            byte[] salt = SP800SecureRandomHelper.generateRandomBytes();

            // base64 encode salt
            String encodedSalt = new String(Base64.encodeBase64(salt));
            activateRoamingJson.put("zkAppKeySalt", encodedSalt);

            // The keyring id acts as the SRP identity and the unlock key as the secret, so the
            // verifier changes if either the TK or the salt changes.
            BigInteger verifierValue = SRPUtil.computeVerifier(md, keyringId.getBytes(),
                    unlockKey, salt, srpKey);

            // Converts the verifier to an unsigned byte array, without the extra sign byte
            // BigInteger can carry, before it is encrypted.
            byte[] verifier = SRPUtil.asUnsignedByteArray(verifierValue);

            // useKeyDerivation is a field of the base module and is applied the same way to every
            // encryptData call in this method.
            byte[] encryptedVerifier = cryptoContext.encryptData(verifier,
                    useKeyDerivation);

            // base64 encode verifier

            activateRoamingJson.put("encryptedZkAppKey",
                    new String(Base64.encodeBase64(encryptedVerifier)));

            // combine unlockKey with the password

            byte[] hashedUnlockKey = CryptoUtils.sha256Concat(unlockKey,
                    cryptoContext.getPassword());
            // Without enhanced key encryption this hashed value is encrypted once. With it, the
            // value is encrypted twice: first by the precedent SRP context, then by the current
            // one.
            byte[] unlockKeyAndMaybeSecondPass = hashedUnlockKey;

            // If the flag is true but no precedent SRP context exists, the unlock key falls back
            // to a single layer of encryption.
            if (shouldEncryptUnlockKeyWithSrp
                    && cryptoContext.getPrecedentSRPContext() != null) {

                // with enhanced key encryption, encrypt first with the
                // precedent SRP context

                unlockKeyAndMaybeSecondPass = cryptoContext
                        .getPrecedentSRPContext().encryptData(
                                unlockKeyAndMaybeSecondPass, useKeyDerivation);
            }

            // encrypt unlockKey

            byte[] encryptedUnlockKey = cryptoContext.encryptData(
                    unlockKeyAndMaybeSecondPass, useKeyDerivation);

            // base64 encode encryptedUnlockKey

            activateRoamingJson.put("encryptedUnlockKey",
                    new String(Base64.encodeBase64(encryptedUnlockKey)));

            // combine transcipherKey with the authentication data and encrypt it

            byte[] encryptedTranscipherKey = cryptoContext.encryptData(
                    CryptoUtils.sha256Concat(transcipherKey,
                            key), useKeyDerivation);

            // base64 encode encryptedTranscipherKey

            activateRoamingJson.put("encryptedTranscipherKey",
                    new String(Base64.encodeBase64(encryptedTranscipherKey)));

            // The same TID bytes are sent twice, once encrypted as encryptedAppInstanceId and once
            // only base64 encoded as appInstanceId.
            transcipheredPin = cryptoContext.encryptData(encodedTid,
                    useKeyDerivation);
            activateRoamingJson.put("encryptedAppInstanceId",
                    new String(Base64.encodeBase64(transcipheredPin)));
            activateRoamingJson.put("appInstanceId",
                    new String(Base64.encodeBase64(encodedTid)));

        } catch (NoSuchAlgorithmException e) {
            throw new CcmidServiceException("Unable to instanciate algorithm",
                    e);
        } catch (JSONException e) {
            throw new CcmidRequestValidationFailureException(
                    "Unable to parse server response", e);
        } catch (GeneralSecurityException e) {
            throw new CcmidServiceException("Unable to secure data", e);
        }

        // The returned JSON holds the event fields from buildEventJson plus six added fields.
        return activateRoamingJson;
    }

    @Override
    protected String buildUrlPath(Context context, String serverUrl) {
        // Same versioned registrations path as the plain activation module, with {version} taken
        // from AccountSettingsDAO for this server.
        return resolveVersionedUrl(
                "api/{version}/transactions/registrations",
                AccountSettingsDAO.getInstance().getApiVersion(context,
                        serverUrl));
    }

    /**
     * 
     * Object used to activate roaming keyring.
     * 
     * @param context
     *            The reference to the application context;
     */
    public ActivateRoamingKeyringModule(Context context) {
        // Binds the module to ACTIVATE_ROAMING_KEYRING and to the synchronous CCMID client from
        // NetworkEngine.
        super(NetworkRequest.ACTIVATE_ROAMING_KEYRING, NetworkEngine
                .getInstance(context).getSyncHttpClientCcmid());
    }
}
