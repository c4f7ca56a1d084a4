/*
 * Registers a PIN for a keyring on the server during a registration transaction.
 * runCreatePinInstance builds the request through buildPinRequest and posts it to the registration
 * transaction's events URL. On a 2xx reply it returns an accepted EnrolmentData under
 * ENROLMENT_DATA and saves offline authentication data for the keyring. buildPinRequest makes a
 * random PIN salt, stores it locally, and sends it along with an SRP verifier and two SHA-256
 * derived values, each encrypted with the CryptoContext. The public static
 * lastEncryptedKdfAppKeyPin exposes the last of those encrypted values.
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
import morpho.ccmid.android.sdk.network.responses.EnrolmentData;
import morpho.ccmid.android.sdk.network.responses.IEnrolmentData;
import morpho.ccmid.android.sdk.storage.AccountSettingsDAO;
import morpho.ccmid.android.sdk.storage.CcmidTerminalPrefs;
import morpho.ccmid.android.sdk.storage.OfflineAuthenticationHolder;
import morpho.ccmid.android.sdk.storage.TidTkHolder;
import morpho.etis.android.sdk.deviceauthenticator.client.utils.SP800SecureRandomHelper;
import morpho.ccmid.api.error.exceptions.CcmidException;
import morpho.ccmid.api.error.exceptions.CcmidRequestValidationFailureException;
import morpho.ccmid.api.error.exceptions.CcmidServiceException;
import morpho.ccmid.api.network.CryptoContext;
import morpho.ccmid.api.network.SRPUtil;
import morpho.ccmid.sdk.data.RegistrationTransaction;
import morpho.ccmid.sdk.data.Transaction;
import morpho.ccmid.utils.CryptoUtils;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONException;
import org.json.JSONObject;

public class CreatePinInstanceModule extends GenericNetworkModule<Bundle> {

    private static final String TAG = CreatePinInstanceModule.class.getSimpleName();

    /**
     * Static, so one value is shared by all instances. Each buildPinRequest call overwrites it
     * with the Base64 text it sends as encryptedKdfAppKeyPin.
     */
    public static String lastEncryptedKdfAppKeyPin;

    /**
     * Create the PIN instance of the keyring on the server
     */
    public Bundle runCreatePinInstance(NetworkParameter parameter) throws CcmidException {
        try {

            // retrieve parameters
            Context context = parameter.getContext();
            CryptoContext cryptoContext = parameter.getCryptoContext();
            Bundle requestContext = parameter.getBundle();

            // build the url to call
            String url = null;
            NetworkEvent event = NetworkEvent.CREATE_PIN_SRP;

            // A transaction that is not a RegistrationTransaction throws ClassCastException here.
            // The catch-all below wraps it as a CcmidRequestValidationFailureException.
            Transaction transaction = (RegistrationTransaction) parameter.getTransaction();

            String mUrlPath = buildUrlPath(context, cryptoContext.getServerUrl());
            url = buildUrl(cryptoContext.getServerUrl(), mUrlPath, transaction.getId(), "events");
            // build the request
            JSONObject object = null;

            object = buildPinRequest(parameter, event);
            // UNIQUE_ID is added whenever the key is present. A JSONException from put is only
            // printed, and the request is still sent.
            if (requestContext.containsKey("UNIQUE_ID")) {
                try {
                    object.put("UNIQUE_ID",
                            requestContext.getString("UNIQUE_ID"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // send the request
            executePost(context, TAG, url, object);

            // get the response and parse it
            Bundle result = new Bundle();
            int httpCode = getStatusCode();
            getResponseJson();
            
            // Integer division groups status codes by class, for example 201 / 100 = 2. Offline
            // authentication data is saved only on success.
            if (httpCode / 100 == 2) {
                result.putParcelable("ENROLMENT_DATA",
                        new EnrolmentData(0, 1, IEnrolmentData.STATUS_ENROLLMENT.ACCEPTED, ""));
                saveOfflineAuthData(context, cryptoContext, transaction.getKeyring().getId());
            } else {
                // If handleResponseError returns without throwing, the empty result Bundle is
                // returned.
                handleResponseError(cryptoContext, getStatusCode(), getFailure(), getResponseJson());
            }
            return result;

        } catch (CcmidException e) {
            throw e;
        } catch (Exception e) {
            throw new CcmidRequestValidationFailureException("Unable to parse server response", e);
        }
    }

    /**
     * Builds the event JSON and adds the PIN fields. The keyring id serves as the SRP username and
     * AUTHENTICATION_DATA as the PIN credential; both are required.
     */
    protected JSONObject buildPinRequest(NetworkParameter parameter, NetworkEvent event) throws SecurityException, CcmidException {
        Context context = parameter.getContext();
        CryptoContext cryptoContext = parameter.getCryptoContext();
        Bundle requestContext = parameter.getBundle();

        JSONObject object = buildEventJson(event, requestContext);

        try {
            // PIN data, Tk and keyring id
            byte[] pinCredentials = requestContext.getByteArray("AUTHENTICATION_DATA");
            // Tk is read from TidTkHolder as a string and turned into bytes with the platform
            // default charset.
            byte[] tk = TidTkHolder.getInstance(context).getTk().getBytes();
            String username = requestContext.getString("KEYRING_ID");

            if (username == null) {
                throw new IllegalArgumentException("Keyring can't be null");
            }

            if (pinCredentials == null) {
                throw new IllegalArgumentException("Authentication data can't be null");
            }

            // choose the SRP key
            String srpKey;
            // The same key choice as the init step: a saved key size wins over the
            // CryptoContext's.
            if (CcmidTerminalPrefs.getInstance(context).isSrpKeySizeSaved()) {
                srpKey = CcmidTerminalPrefs.getInstance(context).getSrpKeySize();
            } else {
                srpKey = cryptoContext.getSrpKey();
            }

            MessageDigest messageDigest = SRPUtil.getMessageDigest();

            // generate and add pin salt
            byte[] pinSalt = SP800SecureRandomHelper.generateRandomBytes();

            // The salt is stored locally under the keyring id before any network call, so it is
            // kept even if the request later fails.
            OfflineAuthenticationHolder.getInstance(context).savePinSaltData(pinSalt, username);

            object.put("zkPinSalt", new String(Base64.encodeBase64(pinSalt)));

            // Compute the verifier
            BigInteger pinZkPlain = SRPUtil.computeVerifier(messageDigest, username.getBytes(), pinCredentials, pinSalt, srpKey);
            // Only the encrypted form of this verifier is sent; the salt goes in plain Base64.
            byte[] pinVerifier = SRPUtil.asUnsignedByteArray(pinZkPlain);

            // This is the inherited useKeyDerivation field, and it applies to all three
            // encryptions below.
            boolean useKeyDerivation = this.useKeyDerivation;
            byte[] pinVerifierEncrypted = cryptoContext.encryptData(pinVerifier, useKeyDerivation);
            object.put("encryptedZkPin", new String(Base64.encodeBase64(pinVerifierEncrypted)));

            // Add a hashed version of the password from the cryptoContext
            // combined with the PIN data
            byte[] pinAuthenticationPasswordPlain = CryptoUtils.sha256Concat(cryptoContext.getPassword(), pinCredentials);
            // Binds the PIN to the CryptoContext password: SHA-256 of the password followed by the
            // PIN data.
            byte[] pinAuthenticationPasswordEncrypted = cryptoContext.encryptData(pinAuthenticationPasswordPlain, useKeyDerivation);
            object.put("encryptedKdfActivationCodePin", new String(Base64.encodeBase64(pinAuthenticationPasswordEncrypted)));

            // Add a hashed version of the Tk combined with the PIN data
            byte[] symmetricKeyPlain = CryptoUtils.sha256Concat(tk, pinCredentials);
            // Binds the PIN to Tk in the same way. The encrypted result is also kept in
            // lastEncryptedKdfAppKeyPin.
            byte[] symmetricKeyEncrypted = cryptoContext.encryptData(symmetricKeyPlain, useKeyDerivation);
            lastEncryptedKdfAppKeyPin = new String(Base64.encodeBase64(symmetricKeyEncrypted));
            object.put("encryptedKdfAppKeyPin", lastEncryptedKdfAppKeyPin);
        } catch (NoSuchAlgorithmException e) {
            throw new CcmidServiceException("Unable to instanciate algorithm", e);
        } catch (JSONException e) {
            throw new CcmidRequestValidationFailureException("Unable to parse server response", e);
        } catch (GeneralSecurityException e) {
            throw new CcmidServiceException("Unable to secure data", e);
        }
        return object;
    }

    /*
     * (non-Javadoc)
     * 
     * @see morpho.ccmid.android.sdk.network.modules.GenericNetworkModule#buildUrlPath(android.content.Context, java.lang.String)
     */
    @Override
    protected String buildUrlPath(Context context, String serverUrl) {
        String mUrlFinal;
        mUrlFinal = "api/{version}/transactions/registrations";
        // The {version} placeholder in the template is replaced using the API version stored for
        // this server URL.
        int apiVersion = AccountSettingsDAO.getInstance().getApiVersion(context, serverUrl);
        mUrlFinal = resolveVersionedUrl(mUrlFinal, apiVersion);
        return mUrlFinal;
    }

    /**
     * Create a new instance of CreatePinInstanceModule object.
     * 
     * @param context
     *            the context
     */
    public CreatePinInstanceModule(Context context) {
        // Uses the synchronous CCMID HTTP client from the shared NetworkEngine.
        super(NetworkRequest.CREATE_PIN_SRP, NetworkEngine.getInstance(context).getSyncHttpClientCcmid());
    }
}
