/*
 * Runs the second, verify step of a PIN-based flow, after the init step has advanced the
 * CryptoContext. It posts a device-authentication event, which can carry the locally stored
 * offline counter encrypted under the precedent SRP context. It then stores any new counter the
 * server returns and checks the server's challenge proof. Except for the approve-registration
 * request, it also hands the server's encrypted device token to the authenticator session. Last,
 * it may derive a roaming key set from a fresh random Tk and the PIN data, and it attaches the
 * CryptoContext to the transaction's session context.
 */
package morpho.ccmid.android.sdk.network.modules.pin;

import android.content.Context;
import android.os.Bundle;

import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;

import morpho.ccmid.android.sdk.network.NetworkClient;
import morpho.ccmid.android.sdk.network.NetworkEvent;
import morpho.ccmid.android.sdk.network.NetworkParameter;
import morpho.ccmid.android.sdk.network.modules.GenericNetworkModule;
import morpho.ccmid.android.sdk.network.modules.NetworkRequest;
import morpho.ccmid.android.sdk.network.responses.ChallengeResponse;
import morpho.ccmid.android.sdk.storage.OfflineAuthenticationHolder;
import morpho.etis.android.sdk.deviceauthenticator.client.utils.SP800SecureRandomHelper;
import morpho.ccmid.android.sdk.util.VersionUtils;
import morpho.ccmid.api.error.exceptions.CcmidDeviceAuthenticationException;
import morpho.ccmid.api.error.exceptions.CcmidException;
import morpho.ccmid.api.error.exceptions.CcmidRequestValidationFailureException;
import morpho.ccmid.api.error.exceptions.CcmidServiceException;
import morpho.ccmid.api.network.CryptoContext;
import morpho.ccmid.sdk.data.RoamingCryptoContext;
import morpho.ccmid.sdk.data.Transaction;
import morpho.ccmid.utils.CryptoUtils;
import morpho.etis.android.sdk.deviceauthenticator.client.DeviceAuthenticationImpl;
import morpho.etis.deviceauthenticator.exceptions.DeviceAuthenticatorException;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Base64;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is responsible to offer the implementation to run the second part
 * (verifyHandshake) of authentication by pin.
 * 
 */
public abstract class AbstractVerifyPinAuthenticationModule extends GenericNetworkModule<Bundle> {

    /**
     * TAG for the Log
     */
    private static final String TAG = AbstractVerifyPinAuthenticationModule.class.getSimpleName();

    /**
     * Second part of the authentication by pin
     * 
     */
    public Bundle runVerifyHandshake(NetworkParameter parameter) throws CcmidException {
        try {
            Context context = parameter.getContext();
            CryptoContext cryptoContext = parameter.getCryptoContext();
            Bundle requestContext = parameter.getBundle();

            Transaction transaction = parameter.getTransaction();
            if (transaction == null) {
                throw new IllegalArgumentException("Transaction can't be null");
            }
            String transactionId = transaction.getId();

            NetworkEvent networkEvent = NetworkEvent.VERIFY_PIN_SRP;

            String url = buildUrl(cryptoContext.getServerUrl(), buildUrlPath(context, cryptoContext.getServerUrl()), transactionId,
                    "events");

            // buildDeviceAuthJson works from the whole parameter, so the authenticator and crypto
            // state must be in place before this call.
            JSONObject jsonRequest = buildDeviceAuthJson(parameter, networkEvent);

            if (requestContext.containsKey("UNIQUE_ID")
                    && requestContext.getString("UNIQUE_ID") != null) {
                jsonRequest.put("UNIQUE_ID",
                        requestContext.getString("UNIQUE_ID"));
            }

            // The stored offline counter is kept per keyring. Null means none is stored, and
            // encryptedC is then left out of the request.
            byte[] offlineCounterData = OfflineAuthenticationHolder.getInstance(context).getOfflineCounterCDataFromAppLocalStorage(
                    transaction.getKeyring().getId());
            if (offlineCounterData != null) {
                // Key derivation is used only when the server's version supports the
                // DEVICE_AUTH_SHA256 functionality.
                boolean useKeyDerivation = VersionUtils.serverSupportsFunctionality(context, cryptoContext.getServerUrl(),
                        VersionUtils.ServerFunctionality.DEVICE_AUTH_SHA256);

                byte[] encryptCData = cryptoContext.getPrecedentSRPContext().encryptData(offlineCounterData, useKeyDerivation);
                jsonRequest.put("encryptedC", new String(Base64.encodeBase64(encryptCData)));
            }

            if (requestContext.containsKey("UNIQUE_ID")) {
                jsonRequest.put("UNIQUE_ID",
                        requestContext.getString("UNIQUE_ID"));
            }

            executePost(context, TAG, url, jsonRequest);

            ChallengeResponse challengeResponse = null;
            int httpCode = getStatusCode();
            JSONObject data = getResponseJson();

            // On a 2xx reply the new offline counter is stored before the challenge is parsed or
            // verified. A later parsing failure therefore still leaves the updated counter saved.
            if (httpCode / 100 == 2) {
                saveOfflineCounter(context, data, transaction.getKeyring().getId());
                challengeResponse = new ChallengeResponse(data);
            } else {
                handleResponseError(cryptoContext, getStatusCode(), getFailure(), data);
            }

            // Null here means handleResponseError returned without throwing. The DecoderException
            // is then turned into a CcmidRequestValidationFailureException.
            if (challengeResponse == null) {
                throw new DecoderException("Invalid response");
            }

            // verify the challenge proof
            verifyServerChallenge(challengeResponse.getServerChallenge(), cryptoContext);

            // The approve-registration request skips the device token, so its response need not
            // contain encryptedDeviceToken. Every other request reads it, and a missing key raises
            // JSONException.
            if (request != NetworkRequest.VERIFY_APPROVE_REGISTRATION_PIN) {
                byte[] encryptedDeviceToken = Base64.decodeBase64(data.getString("encryptedDeviceToken").getBytes());
            
                // pass the device token to the authenticator session
                try {
                    ((DeviceAuthenticationImpl) parameter.getAuthenticator()).getSession()
                            .saveDeviceToken(encryptedDeviceToken);
                } catch (IllegalStateException e) {
                    // An IllegalStateException from the authenticator session is rethrown as a
                    // CcmidServiceException that carries only its message.
                    throw new CcmidServiceException(e.getMessage());
                }
            }

            // generate the random Tk
            byte[] tk = SP800SecureRandomHelper.generateRandomBytes(32);

            // generate the two session keys
            byte[] authenticationData = requestContext.getByteArray("AUTHENTICATION_DATA");

            // Roaming keys are set only when both the precedent SRP context and
            // AUTHENTICATION_DATA exist. Otherwise no roaming context is set on the CryptoContext
            // here.
            if (cryptoContext.getPrecedentSRPContext() != null && authenticationData != null) {
                // Each key is SHA-256 over a concatenation: one uses the precedent SRP password
                // followed by the PIN data, the other the 32-byte random Tk followed by the PIN
                // data. The raw Tk is stored as the transcipher key.
                byte[] tKTrans = CryptoUtils.sha256Concat(cryptoContext.getPrecedentSRPContext().getPassword(), authenticationData);
                byte[] tKAuth = CryptoUtils.sha256Concat(tk, authenticationData);
                RoamingCryptoContext roamingContext = new RoamingCryptoContext();
                roamingContext.setKdfTk(tKTrans);
                roamingContext.setKdfTrans(tKAuth);
                roamingContext.setTranscipherKey(tk);
                cryptoContext.setRoamingCryptoContext(roamingContext);
            }

            // The transaction now carries the CryptoContext for later steps, even when no roaming
            // context was derived.
            transaction.getSessionContext().setAuthenticationContext(cryptoContext);

            if (requestContext.containsKey("UNIQUE_ID")
                    && requestContext.getString("UNIQUE_ID") != null) {
                transaction.setUniqueId(requestContext.getString("UNIQUE_ID"));
            }

            // nothing to return here
        } catch (JSONException e) {
            throw new CcmidRequestValidationFailureException("Unable to parse server response", e);
        } catch (DecoderException e) {
            throw new CcmidRequestValidationFailureException("Unable to parse server response", e);
        } catch (DeviceAuthenticatorException e) {
            throw new CcmidDeviceAuthenticationException("Unable to initialize authenticator", e);
        } catch (NoSuchAlgorithmException e) {
            throw new CcmidServiceException("Unable to instanciate algorithm", e);
        } catch (GeneralSecurityException e) {
            throw new CcmidServiceException("Unable to secure data", e);
        }
        // An empty Bundle is returned; the step's results live in the transaction and the
        // CryptoContext.
        return new Bundle();
    }

    /**
     * Save the offline counter C
     * 
     * @param context
     *            the context
     * @param data
     *            the server response
     * @param keyringId
     *            the keyring id
     * @throws JSONException
     */
    private void saveOfflineCounter(Context context, JSONObject data, String keyringId) throws JSONException {
        // When the reply has no encryptedC, nothing is written and the previously stored counter
        // remains.
        if (data.has("encryptedC")) {
            byte[] encryptedOfflineCounter = Base64.decodeBase64(data.getString("encryptedC").getBytes());
            if (encryptedOfflineCounter != null) {
                OfflineAuthenticationHolder.getInstance(context).updateOfflineCounterInAppLocalStorage(encryptedOfflineCounter,
                        keyringId);
            }
        }
    }

    /**
     * Create a new instance of AbstractVerifyPinAuthenticationModule object.
     * 
     * @param request
     *            the network request
     * @param client
     *            the network client
     */
    public AbstractVerifyPinAuthenticationModule(NetworkRequest request, NetworkClient client) {
        super(request, client);
    }
}
