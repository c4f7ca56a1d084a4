/*
 * Loads the keyrings of the current app instance from the server. fetchKeyrings requires an
 * app-instance session id and reads the stored tid for the server URL. It joins the server URL,
 * the versioned appInstances path, the tid and "keyrings" into the request URL. It then sends a
 * GET through executeGet and reads the status and JSON that the base module keeps from that call,
 * so getStatusCode and getResponseJson only make sense after executeGet. On a 2xx reply each entry
 * of the "response" array becomes a Keyring tagged with the server URL.
 */
package morpho.ccmid.android.sdk.network.modules;

import android.content.Context;
import android.os.BaseBundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import morpho.ccmid.android.sdk.network.NetworkEngine;
import morpho.ccmid.android.sdk.network.NetworkParameter;
import morpho.ccmid.android.sdk.network.http.RequestParams;
import morpho.ccmid.android.sdk.storage.AccountSettingsDAO;
import morpho.ccmid.android.sdk.storage.TidTkHolder;
import morpho.ccmid.api.error.exceptions.CcmidException;
import morpho.ccmid.api.error.exceptions.CcmidRequestValidationFailureException;
import morpho.ccmid.api.network.CryptoContext;
import morpho.ccmid.sdk.model.Keyring;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Network module allowing to reach the keyring remote resource in order to query the keyring
 */
public class GetKeyringsModule extends GenericNetworkModule<List<Keyring>>{

    private static final String logTag = GetKeyringsModule.class.getSimpleName();


    /**
     * Constructor
     * @param appContext The Application Context
     */
    public GetKeyringsModule(Context appContext) {
        // Binds the module to the GET_KEYRINGS request and to the synchronous client of the
        // NetworkEngine instance for this context.
        super(NetworkRequest.GET_KEYRINGS, NetworkEngine.getInstance(appContext).getSyncHttpClientCcmid());
    }

    @Override
    protected String buildUrlPath(Context context, String serverUrl) {
        // The API version is read per server URL on every call, so the path follows whatever
        // version AccountSettingsDAO holds at request time.
        int accountVersion = AccountSettingsDAO.getInstance().getApiVersion(context, serverUrl);
        return resolveVersionedUrl("api/{version}/appInstances", accountVersion);
    }

    public List<Keyring> fetchKeyrings(NetworkParameter networkParam) throws CcmidException {
        try {
            Context context = networkParam.getContext();
            CryptoContext cryptoContext = networkParam.getCryptoContext();
            BaseBundle params = networkParam.getBundle();
            List<Keyring> responseKeyrings = new ArrayList<>();

            String sessionId = params.getString("APP_INSTANCE_SESSION_ID");
            // A missing session id fails before any network call, and the IllegalArgumentException
            // is not caught by the JSONException handler, so it reaches the caller as is.
            if(sessionId==null){
                throw new IllegalArgumentException("The activation id is null");
            }

            // Building the url
            // The actual call will address the "api/{version}/appInstances/{tid}/keyrings" remote url
            String tid = TidTkHolder.getInstance(context).getTid(cryptoContext.getServerUrl());

            String secondPath = "keyrings";
            String url = buildUrl(cryptoContext.getServerUrl(), buildUrlPath(context, cryptoContext.getServerUrl()), tid, secondPath);

            // Build the authorization header
            Map<String,String> headers = new HashMap<>();
            headers.put("Authorization", "AppInstanceSession id="+sessionId);
            headers.put("Accept", "application/json");
            // getString with a default yields "" when the key is absent or mapped to null, so the
            // UNIQUE_ID header is always sent.
            headers.put("UNIQUE_ID", params.getString("UNIQUE_ID", ""));


            RequestParams requestParams = new RequestParams();
            executeGet(context, logTag, url, requestParams , headers);
            int responseCode = getStatusCode();
            JSONObject responseJSON = getResponseJson();
            // Integer division makes every status from 200 to 299 a success: 204 / 100 gives 2,
            // while 302 gives 3 and takes the error branch.
            if(responseCode / 100 == 2){

                // Remote call is successful
                JSONArray contentArray = responseJSON.getJSONArray("response");
                for(int i=0; i < contentArray.length(); i++) {
                    JSONObject keyringJSON = contentArray.getJSONObject(i);

                    // Generating the keyring
                    Keyring keyring = new Keyring(keyringJSON, cryptoContext);
                    keyring.setServerUrl(cryptoContext.getServerUrl());
                    responseKeyrings.add(keyring);
                }

            } else {

                // Remote call generate an error
                handleResponseError(cryptoContext, getStatusCode(), getFailure(), responseJSON);
            }
            // If handleResponseError returns normally, the caller gets the empty list, the same
            // result as a 2xx reply with an empty array.
            return responseKeyrings;
        } catch (JSONException exception){
            // Covers any JSONException in the block, such as a missing "response" array or an
            // entry that is not an object.
            throw enrichException(new CcmidRequestValidationFailureException("Unable to parse server response", exception));
        }
    }
}
