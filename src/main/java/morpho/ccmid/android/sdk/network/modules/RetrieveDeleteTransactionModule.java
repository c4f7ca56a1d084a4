/*
 * Fetches one delete transaction by id and builds a DeleteTransaction from the JSON reply. The
 * session id and transaction id come from the parameter bundle, and the id is appended to the
 * versioned deleteKeyrings path. A GET is sent through the inherited executeGet, and the status
 * and body are read back from the module afterwards. On a 2xx status the result carries the stored
 * tid, the session id and, when present, the unique id. Any other status is passed to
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
import morpho.ccmid.sdk.data.DeleteTransaction;

import org.json.JSONObject;

public class RetrieveDeleteTransactionModule extends GenericNetworkModule<DeleteTransaction> {

    /** TAG for logging. */
    private static final String TAG = RetrieveDeleteTransactionModule.class.getSimpleName();

    public RetrieveDeleteTransactionModule(Context context) {
        super(NetworkRequest.RETRIEVE_DELETE_TRANSACTION, NetworkEngine.getInstance(context).getSyncHttpClientCcmid());
    }

    @Override
    protected String buildUrlPath(Context context, String serverUrl) {
        // The template is resolved with the API version that AccountSettingsDAO keeps for this
        // server URL, so the path follows that stored setting.
        return resolveVersionedUrl("api/{version}/transactions/deleteKeyrings",
                AccountSettingsDAO.getInstance().getApiVersion(context, serverUrl));
    }

    public DeleteTransaction execute(final NetworkParameter param) throws CcmidException {
        // Get parameters

        Context context = param.getContext();
        CryptoContext ccmidCryptoContext = param.getCryptoContext();
        BaseBundle bundle = param.getBundle();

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

        // The server URL, the versioned path and the transaction id as the id segment are joined,
        // with no second-level segment.
        String url = buildUrl(ccmidCryptoContext.getServerUrl(), urlPath, urlId, null);
        DeleteTransaction deleteTransaction = null;

        // Request headers
        Map<String, String> requestHeaderMap = new HashMap<String, String>();
        requestHeaderMap.put("Accept", "application/json");
        requestHeaderMap.put("Authorization", "AppInstanceSession id=" + appInstanceSessionId);
        requestHeaderMap.put("UNIQUE_ID", bundle.getString("UNIQUE_ID", ""));

        // Get
        RequestParams requestParams = new RequestParams();
        // executeGet returns nothing here; the outcome is read back through getStatusCode and
        // getResponseJson on the next lines.
        executeGet(context, TAG, url, requestParams, requestHeaderMap);

        int statusCode = getStatusCode();
        JSONObject responseJson = getResponseJson();

        if ((statusCode / 100) == 2) {
            TidTkHolder tidTkHolder = TidTkHolder.getInstance(context);
            // The tid is looked up by the same server URL that the request used, and it is passed
            // to the transaction together with the parsed JSON and the crypto context.
            String tid = tidTkHolder.getTid(ccmidCryptoContext.getServerUrl());
            deleteTransaction = new DeleteTransaction(responseJson, ccmidCryptoContext, tid);
            deleteTransaction.getSessionContext().setAppInstanceSessionId(appInstanceSessionId);
            // The unique id is copied onto the result only when the bundle holds a non-null value,
            // unlike the header, which falls back to an empty string.
            if (bundle.containsKey("UNIQUE_ID") && bundle.getString("UNIQUE_ID") != null) {
                deleteTransaction.setUniqueId(bundle.getString("UNIQUE_ID"));
            }
        } else {
            handleResponseError(ccmidCryptoContext, getStatusCode(), getFailure(), responseJson);
        }

        return deleteTransaction;
    }
}
