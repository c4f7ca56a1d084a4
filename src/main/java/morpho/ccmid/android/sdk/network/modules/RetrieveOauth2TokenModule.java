/*
 * Asks an identity provider for an access token tied to a pending transaction and returns that
 * token in a Bundle. execute checks the transaction and the Idp read from the bundle. It builds
 * the URL from the Idp URL plus the fixed accessToken path and sends a GET with the transaction id
 * as a request parameter. On a 2xx reply the access_token field is copied into the result under
 * PARAM_TOKEN. JSON parsing failures are reported as CcmidRequestValidationFailureException.
 */
package morpho.ccmid.android.sdk.network.modules;

import android.content.Context;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import morpho.ccmid.android.sdk.model.Idp;
import morpho.ccmid.android.sdk.network.NetworkEngine;
import morpho.ccmid.android.sdk.network.NetworkParameter;
import morpho.ccmid.android.sdk.network.http.RequestParams;
import morpho.ccmid.api.error.exceptions.CcmidException;
import morpho.ccmid.api.error.exceptions.CcmidRequestValidationFailureException;
import morpho.ccmid.api.network.CryptoContext;
import morpho.ccmid.sdk.data.PendingTransaction;
import morpho.ccmid.sdk.data.Transaction;
import morpho.ccmid.utils.UrlUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Retrieve OAuth2 Token module.
 */
public class RetrieveOauth2TokenModule extends GenericNetworkModule<Bundle> {

    private static final String TAG = RetrieveOauth2TokenModule.class.getSimpleName();

    public RetrieveOauth2TokenModule(Context context) {
        // This module uses the IdP HTTP client from NetworkEngine, not the CCMID client that the
        // transaction modules use.
        super(NetworkRequest.RETRIEVE_OAUTH2_TOKEN, NetworkEngine.getInstance(context).getSyncHttpClientIdp());
    }

    @Override
    protected String buildUrlPath(Context context, String serverUrl) {
        return "accessToken";
    }

    public Bundle execute(NetworkParameter param) throws CcmidException {
        try {
            Context context = param.getContext();
            CryptoContext ccmidCryptoContext = param.getCryptoContext();
            Bundle bundle = param.getBundle();
            Bundle returnBundle = new Bundle();
            // The cast requires a PendingTransaction; any other Transaction subtype fails here
            // with ClassCastException. A null transaction passes the cast and is rejected on the
            // next check.
            Transaction pendingTransaction = (PendingTransaction) param.getTransaction();
            Idp idp = (Idp) bundle.getSerializable("IDP");

            if (pendingTransaction == null) {
                throw new IllegalArgumentException("The pendingTransaction id is null");
            }

            if (idp == null || idp.getClientId() == null || idp.getIdpUrl() == null) {
                throw new IllegalArgumentException("The idp is not valid");
            }

            // Build path segments and url path.
            String urlPath = UrlUtils.withTrailingSlash(idp.getIdpUrl()) + buildUrlPath(context, idp.getIdpUrl());

            // Request params
            RequestParams requestParams = new RequestParams();
            // The transaction id is sent as a request parameter, not as a path segment.
            requestParams.put("transactionId", pendingTransaction.getId());

            // Request headers
            Map<String, String> requestHeaderMap = new HashMap<String, String>();
            requestHeaderMap.put("Accept", "application/json");

            // Get
            executeGet(context, TAG, urlPath, requestParams, requestHeaderMap);

            int statusCode = getStatusCode();
            JSONObject responseJson = getResponseJson();
            if ((statusCode / 100) == 2) {
                // A 2xx body without access_token makes getString throw JSONException, which the
                // catch below turns into a CcmidRequestValidationFailureException.
                returnBundle.putString("PARAM_TOKEN", responseJson.getString("access_token"));
            } else {
                handleResponseError(ccmidCryptoContext, getStatusCode(), getFailure(), responseJson);
            }
            return returnBundle;
        } catch (JSONException e) {
            // Only JSONException is converted; the IllegalArgumentException from the checks above
            // propagates unchanged.
            throw new CcmidRequestValidationFailureException("Unable to parse server response", e);
        }
    }

}
