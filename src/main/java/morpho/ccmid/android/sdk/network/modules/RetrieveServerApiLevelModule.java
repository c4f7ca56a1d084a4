/*
 * Asks a server for the API versions it offers and returns, under SERVER_API_LEVEL, the highest
 * one that VersionUtils accepts as supported. execute builds its own URL from the SERVER_URL
 * bundle entry, so it does not depend on a stored API version. The reply's "api" array is parsed
 * entry by entry. A status of 0 goes to handleResponseError, and any other non-2xx status yields
 * level 4.
 */
package morpho.ccmid.android.sdk.network.modules;

import android.content.Context;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import morpho.ccmid.android.sdk.network.NetworkEngine;
import morpho.ccmid.android.sdk.network.NetworkParameter;
import morpho.ccmid.android.sdk.network.http.RequestParams;
import morpho.ccmid.android.sdk.util.VersionUtils;
import morpho.ccmid.api.error.exceptions.CcmidException;
import morpho.ccmid.api.error.exceptions.CcmidRequestValidationFailureException;
import morpho.ccmid.api.network.CryptoContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Module to retrieve the API level of the server
 * <p>
 * Corresponds to the "/api/version" endpoint
 */
public class RetrieveServerApiLevelModule extends GenericNetworkModule<Bundle> {

    /** TAG for logging. */
    private static final String TAG = RetrieveServerApiLevelModule.class.getSimpleName();

    public RetrieveServerApiLevelModule(Context context) {
        super(NetworkRequest.RETRIEVE_SERVER_API_LEVEL, NetworkEngine.getInstance(context).getSyncHttpClientCcmid());
    }

    @Override
    protected String buildUrlPath(Context context, String serverUrl) {
        // This module never resolves a versioned path; execute hard-codes its path, so any caller
        // of this method gets AbstractMethodError.
        throw new AbstractMethodError();
    }

    public Bundle execute(NetworkParameter param) throws CcmidException {
        // Get parameters
        Context context = param.getContext();
        CryptoContext ccmidCryptoContext = param.getCryptoContext();
        Bundle bundle = param.getBundle();

        String urlPath = "api/version";
        // The server URL comes from the SERVER_URL bundle entry, not from the crypto context, so
        // no stored settings for the server are needed.
        String url = buildUrl(bundle.getString("SERVER_URL"), urlPath, null, null);

        int serverApiLevel = 0;

        Map<String, String> requestHeaderMap = new HashMap<String, String>();
        requestHeaderMap.put("Accept", "application/json");

        // Get
        RequestParams requestParams = new RequestParams();
        executeGet(context, TAG, url, requestParams, requestHeaderMap);

        int statusCode = getStatusCode();
        JSONObject responseJson = getResponseJson();
        Bundle responseBundle = new Bundle();

        if ((statusCode / 100) == 2) {
            try {
                JSONArray jsonSupportedVersionArray = responseJson.getJSONArray("api");
                for (int i = 0; i < jsonSupportedVersionArray.length(); i++) {
                    String versionString = jsonSupportedVersionArray.getString(i);
                    // Every non-digit is stripped before parsing: "v4" becomes 4 and "1.2" becomes
                    // 12. An entry with no digits leaves an empty string, which Integer.valueOf
                    // rejects with a NumberFormatException that this catch does not handle.
                    int version = Integer.valueOf(versionString.replaceAll("[^0-9]", ""));
                    // The level starts at 0 and rises only to larger supported versions. For
                    // ["v3","v5","v9"] with 9 unsupported, the result is 5; if none is supported,
                    // the bundle holds 0.
                    if (serverApiLevel < version && VersionUtils.isServerVersionSupported(version)) {
                        serverApiLevel = version;
                    }
                }

                responseBundle.putInt("SERVER_API_LEVEL", serverApiLevel);
            } catch (JSONException e) {
                throw new CcmidRequestValidationFailureException("Unable to parse response.", e);
            }
        } else if (statusCode == 0) {
            handleResponseError(ccmidCryptoContext, getStatusCode(), getFailure(), responseJson);
        } else {
            // Any other error status: fall back to API level 4
            responseBundle.putInt("SERVER_API_LEVEL", 4);
        }

        return responseBundle;
    }
}
