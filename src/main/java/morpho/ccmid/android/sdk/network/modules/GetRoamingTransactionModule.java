/*
 * Requests a roaming transaction by POSTing encrypted key material for one keyring.
 * fetchRoamingTransaction checks the session and keyring ids, builds the body through
 * buildRequestBody, adds UNIQUE_ID, and posts to the versioned transactions/roaming path with no
 * id segment. buildRequestBody needs a roaming crypto context. It encrypts the unlock key, adding
 * an SRP layer when enhanced key encryption is on for the keyring, and the transcipher key,
 * Base64-encodes both and copies optional face and eDoc fields. A 2xx reply becomes a
 * RoamingTransaction carrying the session id and, when available, the roaming transcipher key.
 */
package morpho.ccmid.android.sdk.network.modules;

import android.content.Context;
import android.os.BaseBundle;
import android.os.Bundle;

import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import morpho.ccmid.android.sdk.network.NetworkEngine;
import morpho.ccmid.android.sdk.network.NetworkEvent;
import morpho.ccmid.android.sdk.network.NetworkParameter;
import morpho.ccmid.android.sdk.storage.AccountSettingsDAO;
import morpho.ccmid.android.sdk.storage.TidTkHolder;
import morpho.ccmid.api.error.exceptions.CcmidException;
import morpho.ccmid.api.error.exceptions.CcmidRequestValidationFailureException;
import morpho.ccmid.api.error.exceptions.CcmidServiceException;
import morpho.ccmid.api.network.CryptoContext;
import morpho.ccmid.sdk.data.RoamingTransaction;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Network module allowing to reach the roaming transaction remote resource in order to query the roaming transaction
 */
public class GetRoamingTransactionModule extends GenericNetworkModule<RoamingTransaction>{


    private static final String logTag = GetRoamingTransactionModule.class.getSimpleName();

    /**
     * Constructor
     * @param appContext The Application Context
     */
    public GetRoamingTransactionModule(Context appContext){
        // Binds the module to the GET_ROAMING_TRANSACTION request and the synchronous client of
        // the NetworkEngine instance.
        super(NetworkRequest.GET_ROAMING_TRANSACTION, NetworkEngine.getInstance(appContext).getSyncHttpClientCcmid());
    }

    @Override
    protected String buildUrlPath(Context context, String serverUrl){
        int accountVersion = AccountSettingsDAO.getInstance().getApiVersion(context, serverUrl);
        return resolveVersionedUrl("api/{version}/transactions/roaming", accountVersion);
    }

    /**
     * Fetches the roaming transaction
     * @param networkParam The network parameter
     * @return The instance of the {@link RoamingTransaction} if the fetch operation was successful
     * @throws CcmidException
     */
    public RoamingTransaction fetchRoamingTransaction(NetworkParameter networkParam) throws CcmidException {
        Context context = networkParam.getContext();
        CryptoContext cryptoContext = networkParam.getCryptoContext();
        BaseBundle params = networkParam.getBundle();

        RoamingTransaction roamingTransaction = null;


        String sessionId = params.getString("APP_INSTANCE_SESSION_ID");
        String keyringId = params.getString("KEYRING_ID");

        // Both ids are checked here before any encryption work; buildRequestBody repeats the
        // keyring check for its own callers.
        if(sessionId==null){
            throw new IllegalArgumentException("The session id is null");
        }
        if(keyringId==null){
            throw new IllegalArgumentException("The keyring id is null");
        }

        // Building the url
        // The actual call will address the "api/{version}/transactions/roaming" remote url
        String url = buildUrl(cryptoContext.getServerUrl(), buildUrlPath(context, cryptoContext.getServerUrl()), null, null);

        // Build the authorization header
        Map<String,String> headers = new HashMap<>();
        headers.put("Authorization", "AppInstanceSession id="+sessionId);
        headers.put("Accept", "application/json");
        // Building the body first means a missing roaming context or a crypto failure throws
        // before any network traffic.
        JSONObject requestBodyJSON = buildRequestBody(networkParam, null);

        if(params.containsKey("UNIQUE_ID") && params.getString("UNIQUE_ID") != null ){
            // A JSONException here is only printed, and the request still goes out without
            // UNIQUE_ID in the body.
            try {
                requestBodyJSON.put("UNIQUE_ID", params.getString("UNIQUE_ID"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        executePost(context, logTag, url, requestBodyJSON);
        int responseCode = getStatusCode();
        JSONObject responseJSON = getResponseJson();
        // Integer division accepts every status from 200 to 299; 201 / 100 gives 2, 400 gives 4
        // and goes to the error branch.
        if( responseCode / 100 == 2){

            // Remote call is successful
            String tid = TidTkHolder.getInstance(context).getTid(cryptoContext.getServerUrl());

            // Generating the roaming transaction instance
            roamingTransaction = new RoamingTransaction(responseJSON, cryptoContext, tid, this.useKeyDerivation);
            // The transaction keeps the app-instance session id that authorized this request.
            roamingTransaction.getSessionContext().setAppInstanceSessionId(sessionId);


            // setTranscipherKey is called only when a roaming context exists; without one the
            // transaction is returned as built from the response.
            if(cryptoContext.getRoamingCryptoContext() != null){
                roamingTransaction.setTranscipherKey(cryptoContext.getRoamingCryptoContext().getTranscipherKey());
            }
        } else {

            // Remote call generate an error
            handleResponseError(cryptoContext, getStatusCode(), getFailure(), responseJSON);
        }


        // Null when the status was not 2xx and handleResponseError returned normally.
        return roamingTransaction;
    }

    /**
     * Builds the request body with the keyring id and the encrypted keys
     *
     * @param parameter The instance of {@link NetworkParameter}
     * @param event The instance of {@link NetworkEvent}
     * @return The instance of {@link JSONObject} corresponding to the request body
     * @throws CcmidException
     */
    protected JSONObject buildRequestBody(NetworkParameter parameter, NetworkEvent event) throws SecurityException, CcmidException {
        Context context = parameter.getContext();
        CryptoContext cryptoContext = parameter.getCryptoContext();
        Bundle params = parameter.getBundle();

        // Starts from buildEventJson, which gets a null event when called from
        // fetchRoamingTransaction; the fields below are added on top of its result.
        JSONObject jsonPayload = buildEventJson(event, params);
        try {

            String keyringId = params.getString("KEYRING_ID");
            // This IllegalArgumentException is not among the caught types and reaches the caller
            // directly.
            if(keyringId == null){
                throw new IllegalArgumentException("Keyring can't be null");
            }
            // Both key blobs come from the roaming context, so without it nothing can be encrypted
            // and the call stops with a service error.
            if (cryptoContext.getRoamingCryptoContext() == null){
                throw new CcmidServiceException("Invalid roaming context");
            }

            byte[] encKdfTk = cryptoContext.getRoamingCryptoContext().getKdfTk();
            byte[] encKdfTrans = cryptoContext.getRoamingCryptoContext().getKdfTrans();

            // When there is no unlock key, the value put is null; with org.json, putting null
            // under a name removes that name, so the body then has no encryptedUnlockKey field.
            if(encKdfTk != null) {
                // Encrypting CKtk if encryption is enabled
                byte [] dataToEncrypt;
                // Enhanced encryption is a per-keyring setting: when on, the unlock key is first
                // encrypted with the precedent SRP context and that result is encrypted again with
                // the current crypto context, giving two layers; when off, only the outer layer
                // applies.
                if( AccountSettingsDAO.getInstance().isEnhKeyEncryptionEnabled(context, keyringId)){
                    dataToEncrypt = cryptoContext.getPrecedentSRPContext().encryptData(encKdfTk, this.useKeyDerivation);

                } else {
                    dataToEncrypt = encKdfTk;
                }

                // Base64 output is plain ASCII, so turning it into a String with the default
                // charset keeps the text intact.
                String encryptedEncKdfTk = new String(Base64.encodeBase64(cryptoContext.encryptData(dataToEncrypt, this.useKeyDerivation)));

                jsonPayload.put("encryptedUnlockKey", encryptedEncKdfTk);
            } else {

                // No encrypted CKtk available.
                jsonPayload.put("encryptedUnlockKey", null);
            }
            // The transcipher key gets only the outer encryption, never the SRP layer, and the
            // field is left out when the key is null.
            if (encKdfTrans != null){
                String encryptedEncKdfTk = new String(Base64.encodeBase64(cryptoContext.encryptData(encKdfTrans, this.useKeyDerivation)));
                jsonPayload.put("encryptedTranscipherKey", encryptedEncKdfTk);

            }

            // The optional face and eDoc entries are copied only when their keys are present; a
            // present key mapped to null still reaches put, which drops the field.
            if(params.containsKey("PARAM_FACE_DEVICE_TEMPLATE"))
                jsonPayload.put("encFaceTemplate", params.getString("PARAM_FACE_DEVICE_TEMPLATE"));

            if(params.containsKey("PARAM_FACE_DEVICE_PHOTO"))
                jsonPayload.put("encFacePhoto", params.getString("PARAM_FACE_DEVICE_PHOTO"));

            if(params.containsKey("PARAM_FACE_BIOMETRIC_ALGORITHM"))
                jsonPayload.put("biometricAlgorithm", params.getString("PARAM_FACE_BIOMETRIC_ALGORITHM"));

            if(params.containsKey("PARAM_EDOC_ENCRYPTED_MRZ"))
                jsonPayload.put("encryptedMRZ", params.getString("PARAM_EDOC_ENCRYPTED_MRZ"));

            // Putting the keyringId for verification purpose
            jsonPayload.put("keyringId", keyringId);


        } catch (NoSuchAlgorithmException exception){
            // NoSuchAlgorithmException is a GeneralSecurityException, so this catch has to come
            // before the general one; Java rejects a subclass catch placed after its superclass.
            throw new CcmidServiceException("Unable to instanciate algorithm", exception);
        } catch (JSONException exception){
            throw new CcmidRequestValidationFailureException("Unable to parse server response", exception);
        } catch (GeneralSecurityException exception){
            throw new CcmidServiceException("Unable to secure data", exception);
        }

        return jsonPayload;
    }

}
