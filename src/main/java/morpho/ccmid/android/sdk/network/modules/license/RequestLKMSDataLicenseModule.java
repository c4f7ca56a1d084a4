/*
 * Requests LKMS license data from the server for an app-instance session and returns the decoded
 * license bytes and the license server URI in a Bundle. execute checks that the session id is in
 * the extras, POSTs an event payload built from those extras to a versioned path, checks the
 * status code, then reads the JSON response. The call runs on the engine's synchronous client
 * given in the constructor. getStatusCode and getResponseJson then read the outcome of that post.
 */
package morpho.ccmid.android.sdk.network.modules.license;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import morpho.ccmid.android.sdk.network.NetworkEngine;
import morpho.ccmid.android.sdk.network.NetworkParameter;
import morpho.ccmid.android.sdk.network.modules.GenericNetworkModule;
import morpho.ccmid.android.sdk.network.modules.NetworkRequest;
import morpho.ccmid.android.sdk.storage.AccountSettingsDAO;
import morpho.ccmid.android.sdk.util.LogUtil;
import morpho.ccmid.api.error.exceptions.CcmidException;
import morpho.ccmid.api.network.CryptoContext;

import org.json.JSONException;
import org.json.JSONObject;
import org.spongycastle.util.encoders.Base64;

/**
 * Module that allows to execute the LKMS data request.
 */
public class RequestLKMSDataLicenseModule extends GenericNetworkModule<Bundle> {

    private static final String TAG = "RequestLKMSDataLicenseModule";

    public Bundle execute(final NetworkParameter networkParameters) throws CcmidException {
        final Context context = networkParameters.getContext();
        final CryptoContext cryptoContext = networkParameters.getCryptoContext();
        final Bundle extras = networkParameters.getBundle();

        // Get the AppInstanceSession Id
        final String appInstanceSessionId = extras.getString("APP_INSTANCE_SESSION_ID");
        // The session id is only checked for presence here, before any network call. A missing key
        // fails fast with a CcmidException that is logged and rethrown.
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

        String lkmsUrl = null;
        // check status code (success/failure)
        final int statusCode = getStatusCode();
        final JSONObject response = getResponseJson();
        // Integer division groups status codes by hundreds: 200 or 204 gives 2 and passes, while
        // 404 gives 4 and goes to handleResponseError. If that call returns, parsing continues on
        // the same response.
        if (statusCode / 100 != 2) {
            handleResponseError(cryptoContext, getStatusCode(), getFailure(), response);
        }
        byte[] lkmsSerialBytes = null;
        // Without a data field both results stay null, and the Bundle still carries both keys with
        // null values.
        if (response.has("data")) {

            final String lkmsSerialB64;
            // If data decodes but licenseServerUri is missing, getString throws after the bytes
            // are set. The Bundle then holds the license bytes with a null URL, and the JSON error
            // is only logged.
            try {
                lkmsSerialB64 = response.getString("data");
                lkmsSerialBytes = Base64.decode(lkmsSerialB64);
                lkmsUrl = response.getString("licenseServerUri");
            } catch (final JSONException ex) {
                LogUtil.log(Log.ERROR, TAG, "Error while parsing response for LKMS license", null);
            }
        }

        final Bundle resultBundle = new Bundle();
        resultBundle.putSerializable("LKMS_LICENSE", lkmsSerialBytes);
        resultBundle.putSerializable("LKMS_URL", lkmsUrl);
        return resultBundle;
    }

    @Override
    protected String buildUrlPath(final Context context, final String baseUrl) {
        String result = "api/{version}/licenses/requests/data";
        // The {version} placeholder is filled with the API version stored for this server URL, so
        // the path follows the account settings.
        result = resolveVersionedUrl(result, AccountSettingsDAO.getInstance().getApiVersion(context, baseUrl));
        return result;
    }

    /**
     * Creates a new  RequestLKMSDataLicenseModule object.
     * 
     * @param context : The current {@link Context}
     */
    public RequestLKMSDataLicenseModule(final Context context) {
        // Binds the module to the LKMS license data request type and the engine's synchronous
        // client.
        super(NetworkRequest.REQUEST_LKMS_LICENSE_DATA,
                NetworkEngine.getInstance(context).getSyncHttpClientCcmid());
    }
}
