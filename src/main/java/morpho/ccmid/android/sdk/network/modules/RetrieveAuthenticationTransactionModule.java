/*
 * Fetches one authentication transaction by id and turns the server's JSON reply into an
 * AuthenticationTransaction. execute takes the session id, the transaction id and an optional
 * UNIQUE_ID from the parameter bundle, and appends the id to the versioned path. It sends a GET
 * through the inherited executeGet, then reads the status and body back from the module with
 * getStatusCode and getResponseJson, so those reads must come after the request. A 2xx reply
 * builds the transaction with the tid stored for the server; any other status goes to
 * handleResponseError.
 */
package morpho.ccmid.android.sdk.network.modules;

import android.content.Context;
import android.os.BaseBundle;

import java.util.HashMap;
import java.util.Map;

import morpho.ccmid.android.sdk.network.NetworkEngine;
import morpho.ccmid.android.sdk.network.NetworkParameter;
import morpho.ccmid.android.sdk.network.http.RequestParams;
import morpho.ccmid.android.sdk.storage.AccountSettingsDAO;
import morpho.ccmid.android.sdk.storage.TidTkHolder;
import morpho.ccmid.api.error.exceptions.CcmidException;
import morpho.ccmid.api.network.CryptoContext;
import morpho.ccmid.sdk.data.AuthenticationTransaction;

import org.json.JSONObject;

/**
 * Use this to know the content of an AuthenticationTransaction which object is already known.
 */
public class RetrieveAuthenticationTransactionModule extends GenericNetworkModule<AuthenticationTransaction> {

    /** TAG for logging. */
    private static final String TAG = RetrieveAuthenticationTransactionModule.class.getSimpleName();

    public RetrieveAuthenticationTransactionModule(Context context) {
        super(NetworkRequest.RETRIEVE_AUTHENTICATION_TRANSACTION, NetworkEngine.getInstance(context).getSyncHttpClientCcmid());
    }

    @Override
    protected String buildUrlPath(Context context, String serverUrl) {
        return resolveVersionedUrl("api/{version}/transactions/authentications", AccountSettingsDAO.getInstance().getApiVersion(context, serverUrl));
    }

    public AuthenticationTransaction execute(final NetworkParameter param) throws CcmidException {
        // Get parameters

        Context context = param.getContext();
        CryptoContext ccmidCryptoContext = param.getCryptoContext();
        BaseBundle bundle = param.getBundle();

        // Both ids are required. A missing key or a null value stops the call with
        // IllegalArgumentException before any URL is built or request is sent.
        String appInstanceSessionId = bundle.getString("APP_INSTANCE_SESSION_ID");
        if (appInstanceSessionId == null) {
            throw new IllegalArgumentException("The session id is null");
        }
        String transactionId = bundle.getString("TRANSACTION_ID");
        if (transactionId == null) {
            throw new IllegalArgumentException("The transaction id is null");
        }
        // Build path segments and url path.
        String urlId = transactionId;
        String urlPath = buildUrlPath(context, ccmidCryptoContext.getServerUrl());

        String url = buildUrl(ccmidCryptoContext.getServerUrl(), urlPath, urlId, null);
        AuthenticationTransaction authenticationTransaction = null;

        // Request headers
        Map<String, String> requestHeaderMap = new HashMap<String, String>();
        requestHeaderMap.put("Accept", "application/json");
        // The session id is placed in the Authorization header unchanged; a session id abc gives
        // the value "AppInstanceSession id=abc".
        requestHeaderMap.put("Authorization", "AppInstanceSession id=" + appInstanceSessionId);
        // The two-argument getString returns the default when the key is absent or mapped to null,
        // so this header is always sent, with an empty value in those cases.
        requestHeaderMap.put("UNIQUE_ID", bundle.getString("UNIQUE_ID", ""));

        // Get
        RequestParams requestParams = new RequestParams();
        executeGet(context, TAG, url, requestParams, requestHeaderMap);

        int statusCode = getStatusCode();
        JSONObject responseJson = getResponseJson();

        // Integer division keeps only the hundreds digit: 200 and 204 give 2 and take this branch,
        // while 302 gives 3 and 404 gives 4.
        if ((statusCode / 100) == 2) {
            TidTkHolder tidTkHolder = TidTkHolder.getInstance(context);
            String tid = tidTkHolder.getTid(ccmidCryptoContext.getServerUrl());
            authenticationTransaction = new AuthenticationTransaction(responseJson, ccmidCryptoContext, tid);
            authenticationTransaction.getSessionContext().setAppInstanceSessionId(appInstanceSessionId);

            if (bundle.containsKey("UNIQUE_ID") && bundle.getString("UNIQUE_ID") != null) {
                authenticationTransaction.setUniqueId(bundle.getString("UNIQUE_ID"));
            }

        } else {
            handleResponseError(ccmidCryptoContext, getStatusCode(), getFailure(), responseJson);
        }

        // The result is null unless the status was 2xx, because only that branch assigns it.
        return authenticationTransaction;

    }
}
