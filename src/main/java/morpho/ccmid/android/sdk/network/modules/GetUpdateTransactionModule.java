/*
 * Requests the update transaction for a keyring by POSTing to the versioned transactions/updateAfs
 * path. fetchUpdateTransaction checks the session and keyring ids, builds the body from
 * buildEventJson plus the keyring id and an optional UNIQUE_ID, and posts it. On a 2xx reply the
 * JSON becomes an UpdateTransaction bound to the stored tid. That transaction carries the session
 * id and, when given, the caller's unique id. JSON errors raised in the method are turned into a
 * CcmidRequestValidationFailureException.
 */
package morpho.ccmid.android.sdk.network.modules;

import android.content.Context;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import morpho.ccmid.android.sdk.network.NetworkEngine;
import morpho.ccmid.android.sdk.network.NetworkParameter;
import morpho.ccmid.android.sdk.storage.AccountSettingsDAO;
import morpho.ccmid.android.sdk.storage.TidTkHolder;
import morpho.ccmid.api.error.exceptions.CcmidException;
import morpho.ccmid.api.error.exceptions.CcmidRequestValidationFailureException;
import morpho.ccmid.api.network.CryptoContext;
import morpho.ccmid.sdk.data.UpdateTransaction;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Network module allowing to reach the update transaction remote resource in order to query the update transaction
 */
public class GetUpdateTransactionModule extends GenericNetworkModule<UpdateTransaction> {

    private static final String logTag = GetUpdateTransactionModule.class.getSimpleName();


    /**
     * Constructor
     * @param appContext The Application context
     */
    public GetUpdateTransactionModule(Context appContext) {
        // Binds the module to the GET_UPDATE_TRANSACTION request and the synchronous client of the
        // NetworkEngine instance.
        super(NetworkRequest.GET_UPDATE_TRANSACTION, NetworkEngine.getInstance(appContext).getSyncHttpClientCcmid());
    }


    @Override
    protected String buildUrlPath(Context context, String serverUrl) {
        int accountVersion = AccountSettingsDAO.getInstance().getApiVersion(context, serverUrl);
        return resolveVersionedUrl("api/{version}/transactions/updateAfs", accountVersion);
    }

    /**
     * Fetches the update transaction
     * @param networkParam The network parameter
     * @return The instance of {@link UpdateTransaction}
     * @throws CcmidException
     */
    public UpdateTransaction fetchUpdateTransaction(NetworkParameter networkParam) throws CcmidException {
        try {
            Context context = networkParam.getContext();
            CryptoContext cryptoContext = networkParam.getCryptoContext();
            Bundle params = networkParam.getBundle();

            // Missing ids throw IllegalArgumentException before any request; the JSONException
            // handler below does not catch it.
            String sessionId = params.getString("APP_INSTANCE_SESSION_ID");
            if(sessionId==null)
                throw new IllegalArgumentException("The session id is null");
            String keyringId = params.getString("KEYRING_ID");
            if(keyringId==null)
                throw new IllegalArgumentException("The keyring id is null");

            // Building the url
            // The actual call will address the "api/{version}/transactions/updateAfs" remote url
            String url = buildUrl(cryptoContext.getServerUrl(), buildUrlPath(context, cryptoContext.getServerUrl()), null, null);

            // Build the authorization header
            Map<String,String> headers = new HashMap<>();
            headers.put("Authorization", "AppInstanceSession id="+sessionId);
            headers.put("Accept", "application/json");

            // buildEventJson gets a null event here; keyringId is put afterwards, so it replaces
            // any keyringId entry the base JSON might already hold.
            JSONObject requestBody = buildEventJson(null, params);
            requestBody.put("keyringId", keyringId);

            // UNIQUE_ID goes into the body, not a header, and only when the key is present with a
            // non-null value.
            if(params.containsKey("UNIQUE_ID") && params.getString("UNIQUE_ID") != null ){
                requestBody.put("UNIQUE_ID", params.getString("UNIQUE_ID"));
            }

            executePost(context, logTag, url, requestBody);
            int responseCode = getStatusCode();
            JSONObject responseJSON = getResponseJson();
            UpdateTransaction updateTransaction = null;
            // Integer division accepts every status from 200 to 299; 204 gives 2, 401 gives 4 and
            // goes to handleResponseError.
            if( responseCode / 100 == 2){

                // Remote call is successful
                String tid = TidTkHolder.getInstance(context).getTid(cryptoContext.getServerUrl());

                // Generating the update transaction instance
                updateTransaction = new UpdateTransaction(responseJSON, cryptoContext, tid);
                updateTransaction.getSessionContext().setAppInstanceSessionId(sessionId);

                // Apply the provided unique id to the transaction
                if (params.containsKey("UNIQUE_ID") && params.getString("UNIQUE_ID") != null ){
                    // Set whenever the bundle holds a non-null value, replacing any unique id the
                    // transaction already has.
                    updateTransaction.setUniqueId(params.getString("UNIQUE_ID"));
                }
            } else {

                // Remote call generate an error
                handleResponseError(cryptoContext, getStatusCode(), getFailure(), responseJSON);
            }

            // Null when the status was not 2xx and handleResponseError returned normally.
            return updateTransaction;
        } catch (JSONException exception){
            // Wraps any JSONException from the body puts or from reading the reply into the SDK's
            // validation failure type.
            throw new CcmidRequestValidationFailureException("Unable to parse", exception);
        }
    }
}
