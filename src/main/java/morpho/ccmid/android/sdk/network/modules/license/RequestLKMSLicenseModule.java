/*
 * Requests an LKMS license from the server for an app-instance session and returns the
 * Base64-decoded license bytes in a Bundle. execute checks that the session id is present, POSTs
 * an event payload built from the extras to a fixed path, and checks the status code. It then
 * decodes the SERVER_RESPONSE field of the JSON response. Unlike the data request, it reads no
 * license server URI.
 */
package morpho.ccmid.android.sdk.network.modules.license;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import morpho.ccmid.android.sdk.network.NetworkEngine;
import morpho.ccmid.android.sdk.network.NetworkParameter;
import morpho.ccmid.android.sdk.network.modules.GenericNetworkModule;
import morpho.ccmid.android.sdk.network.modules.NetworkRequest;
import morpho.ccmid.android.sdk.util.LogUtil;
import morpho.ccmid.api.error.exceptions.CcmidException;
import morpho.ccmid.api.network.CryptoContext;

import org.json.JSONException;
import org.json.JSONObject;
import org.spongycastle.util.encoders.Base64;

/**
 * Module that allows to execute the LKMS license request.
 */
public class RequestLKMSLicenseModule extends GenericNetworkModule<Bundle> {

    private static final String TAG = "RequestLKMSLicenseModule";

    public Bundle execute(final NetworkParameter networkParameters) throws CcmidException {
        final Context context = networkParameters.getContext();
        final CryptoContext cryptoContext = networkParameters.getCryptoContext();
        final Bundle extras = networkParameters.getBundle();

        // Get the AppInstanceSession Id
        final String appInstanceSessionId = extras.getString("APP_INSTANCE_SESSION_ID");
        // The id is checked only for presence, before the post, so no request goes out without a
        // session; a missing id is logged and rethrown as a CcmidException.
        if (appInstanceSessionId == null) {
            final CcmidException ex = new CcmidException(TAG,
                    new IllegalArgumentException("The appInstanceSessionId id is null"));
            LogUtil.log(Log.ERROR, TAG, "Error while calling to network module " + request.name(), ex);
            throw ex;
        }
        final String baseUrl = cryptoContext.getServerUrl();
        final String url = buildUrl(baseUrl, buildUrlPath(context, baseUrl), null, null);
        final JSONObject payload = buildEventJson(null, extras);
        executePost(context, TAG, url, payload);

        // check status code (success/failure)
        final int statusCode = getStatusCode();
        final JSONObject response = getResponseJson();
        // A status of 201 gives 201 / 100 = 2 and counts as success. A status of 500 gives 5 and
        // goes to handleResponseError before any parsing.
        if (statusCode / 100 != 2) {
            handleResponseError(cryptoContext, getStatusCode(), getFailure(), response);
        }
        byte[] lkmsSerialBytes = null;
        // A missing SERVER_RESPONSE field, or a JSON error while reading it, leaves the license
        // null. The Bundle then maps LKMS_LICENSE to null rather than omitting the key.
        if (response.has("SERVER_RESPONSE")) {

            final String lkmsSerialB64;
            try {
                lkmsSerialB64 = response.getString("SERVER_RESPONSE");
                lkmsSerialBytes = Base64.decode(lkmsSerialB64);
            } catch (final JSONException ex) {
                LogUtil.log(Log.ERROR, TAG, "Error while parsing response for LKMS license", null);
            }
        }

        final Bundle resultBundle = new Bundle();
        resultBundle.putSerializable("LKMS_LICENSE", lkmsSerialBytes);
        return resultBundle;
    }

    /**
     * Creates a new RequestLKMSLicenseModule object.
     * 
     * @param context : The current {@link Context}
     */
    public RequestLKMSLicenseModule(final Context context) {
        // Binds the module to the LKMS license request type and the engine's synchronous client.
        super(NetworkRequest.REQUEST_LKMS_LICENSE, NetworkEngine.getInstance(context).getSyncHttpClientCcmid());
    }

    @Override
    protected String buildUrlPath(final Context context, final String baseUrl) {
        // Unlike the other license paths, the API version is fixed in this path and is not read
        // from the account settings.
        return "api/v4/licenses/requests";
    }
}
