/*
 * Fetches the QCPN certificate for a keyring with an authenticated GET and returns the raw JSON
 * response text in a Bundle. execute requires an app-instance session id and sends it in an
 * Authorization header. It builds the URL from a versioned keyrings path plus the keyring id and a
 * signaturetoken segment. The certificate field is only checked to decode as Base64 and is not
 * stored decoded. Every failure inside execute is logged and rethrown as a CcmidNetworkException.
 */
package morpho.ccmid.android.sdk.network.modules.license;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import morpho.ccmid.android.sdk.network.NetworkEngine;
import morpho.ccmid.android.sdk.network.NetworkParameter;
import morpho.ccmid.android.sdk.network.http.RequestParams;
import morpho.ccmid.android.sdk.network.modules.GenericNetworkModule;
import morpho.ccmid.android.sdk.network.modules.NetworkRequest;
import morpho.ccmid.android.sdk.storage.AccountSettingsDAO;
import morpho.ccmid.android.sdk.util.LogUtil;
import morpho.ccmid.api.error.exceptions.CcmidException;
import morpho.ccmid.api.error.exceptions.CcmidNetworkException;
import morpho.ccmid.api.network.CryptoContext;

import org.json.JSONObject;
import org.spongycastle.util.encoders.Base64;

/**
 * Module that retrieves the QCPN certificate of a keyring.
 */
public class RequestQcpnLicenseModule extends GenericNetworkModule<Bundle> {

    private static final String TAG = "RequestQcpnLicenseModule";

    public Bundle execute(final NetworkParameter networkParameters) throws CcmidException {
        // The catch-all below wraps everything in this block, including the CcmidException for a
        // missing session id and anything handleResponseError throws. Callers therefore see only
        // CcmidNetworkException from this module.
        try {
            final Context context = networkParameters.getContext();
            final CryptoContext cryptoContext = networkParameters.getCryptoContext();
            final Bundle extras = networkParameters.getBundle();

            // Get the AppInstanceSession Id
            final String appInstanceSessionId = extras.getString("APP_INSTANCE_SESSION_ID");
            if (appInstanceSessionId == null) {
                final CcmidException ex = new CcmidException(TAG,
                        new IllegalArgumentException("The appInstanceSessionId id is null"));
                LogUtil.log(Log.ERROR, TAG, "Error while calling to network module " + request.name(), ex);
                throw ex;
            }
            final String baseUrl = cryptoContext.getServerUrl();
            final String keyringId = extras.getString("KEYRING_ID");
            // The keyring id is read from the extras and handed to buildUrl together with the
            // literal signaturetoken segment.
            final String url = buildUrl(baseUrl, buildUrlPath(context, baseUrl), keyringId, "signaturetoken");
            buildEventJson(null, extras);

            final RequestParams requestParams = new RequestParams();
            final Map<String, String> additionalHeaders = new HashMap<String, String>();
            // JSON is requested, and the session id is sent as "AppInstanceSession id=" followed
            // by the id. UNIQUE_ID falls back to an empty string when the extras lack it, so that
            // header is always sent.
            additionalHeaders.put("Accept", "application/json");
            additionalHeaders.put("Authorization", "AppInstanceSession id=" + appInstanceSessionId);
            additionalHeaders.put("UNIQUE_ID", extras.getString("UNIQUE_ID", ""));
            executeGet(context, TAG, url, requestParams, additionalHeaders);

            // check status code (success/failure)
            final int statusCode = getStatusCode();
            final JSONObject response = getResponseJson();
            // Any 2xx status passes, for example 200 / 100 = 2. Any other status goes to
            // handleResponseError before the certificate is read.
            if (statusCode / 100 != 2) {
                handleResponseError(cryptoContext, getStatusCode(), getFailure(), response);
            }
            // getString throws a JSONException if x509Certificate is absent, and the outer catch
            // turns it into a CcmidNetworkException.
            final String qcpnSerialB64 = response.getString("x509Certificate");
            // fails if the certificate is not valid Base64
            Base64.decode(qcpnSerialB64);
            final Bundle resultBundle = new Bundle();
            // The whole response is kept as a string, so callers get the certificate still
            // Base64-encoded, together with any other fields the server returned.
            resultBundle.putSerializable("qcpnData", response.toString());
            return resultBundle;
        } catch (final Exception ex) {
            LogUtil.log(Log.ERROR, TAG, "Error getting data from remote server", ex);
            throw new CcmidNetworkException("Error getting data from remote server", ex);
        }
    }

    @Override
    protected String buildUrlPath(final Context context, final String baseUrl) {
        String result = "api/{version}/keyrings/";
        // The {version} placeholder is resolved from the API version stored for this server URL.
        result = resolveVersionedUrl(result, AccountSettingsDAO.getInstance().getApiVersion(context, baseUrl));
        return result;
    }

    /**
     * Creates a new RequestQcpnLicenseModule object.
     * 
     * @param context : The current {@link Context}
     */
    public RequestQcpnLicenseModule(final Context context) {
        // Binds the module to the QCPN certificate request type and the engine's synchronous
        // client.
        super(NetworkRequest.GET_QCPN_CERTIFICATE, NetworkEngine.getInstance(context).getSyncHttpClientCcmid());
    }
}
