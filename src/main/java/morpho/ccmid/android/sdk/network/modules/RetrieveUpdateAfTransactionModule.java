/*
 * Fetches one update transaction by id from the versioned updateAfs path and builds an
 * UpdateTransaction from the JSON reply. execute requires a session id and a transaction id in the
 * bundle, sends a GET through the inherited executeGet, and reads the status and body back from
 * the module afterwards. On a 2xx status the result gets the tid stored for the server, the
 * session id and, when present, the unique id. Other statuses are passed to handleResponseError.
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
import morpho.ccmid.sdk.data.UpdateTransaction;

import org.json.JSONObject;

/**
 * Use this to know the content of an UpdateTransaction which object is already known.
 */
public class RetrieveUpdateAfTransactionModule extends GenericNetworkModule<UpdateTransaction> {

    /** TAG for logging. */
    private static final String TAG = RetrieveUpdateAfTransactionModule.class.getSimpleName();

    public RetrieveUpdateAfTransactionModule(Context context) {
        super(NetworkRequest.RETRIEVE_UPDATE_AF_TRANSACTION, NetworkEngine.getInstance(context).getSyncHttpClientCcmid());
    }

    @Override
    protected String buildUrlPath(Context context, String serverUrl) {
        // UpdateFactorStatusModule resolves the same updateAfs template, so both modules address
        // the same versioned resource for a given server.
        return resolveVersionedUrl("api/{version}/transactions/updateAfs", AccountSettingsDAO.getInstance().getApiVersion(context, serverUrl));
    }

    public UpdateTransaction execute(final NetworkParameter param) throws CcmidException {
        // Get parameters

        Context context = param.getContext();
        CryptoContext ccmidCryptoContext = param.getCryptoContext();
        BaseBundle bundle = param.getBundle();

        // A missing session id, or one mapped to null, raises IllegalArgumentException before the
        // URL is built.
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

        // The transaction id is the id segment, and no second-level segment is passed.
        String url = buildUrl(ccmidCryptoContext.getServerUrl(), urlPath, urlId, null);
        UpdateTransaction updateTransaction = null;

        // Request headers
        Map<String, String> requestHeaderMap = new HashMap<String, String>();
        requestHeaderMap.put("Accept", "application/json");
        requestHeaderMap.put("Authorization", "AppInstanceSession id=" + appInstanceSessionId);
        requestHeaderMap.put("UNIQUE_ID", bundle.getString("UNIQUE_ID", ""));

        // Get
        RequestParams requestParams = new RequestParams();
        // The request's outcome is not returned; it is read back through getStatusCode and
        // getResponseJson just below, so those reads must follow this call.
        executeGet(context, TAG, url, requestParams, requestHeaderMap);

        int statusCode = getStatusCode();
        JSONObject responseJson = getResponseJson();

        // Integer division by 100 accepts 200 to 299 only; 304 gives 3 and goes to the error
        // branch.
        if ((statusCode / 100) == 2) {
            TidTkHolder tidTkHolder = TidTkHolder.getInstance(context);
            String tid = tidTkHolder.getTid(ccmidCryptoContext.getServerUrl());
            updateTransaction = new UpdateTransaction(responseJson, ccmidCryptoContext, tid);
            updateTransaction.getSessionContext().setAppInstanceSessionId(appInstanceSessionId);
            // The unique id is set only for a present, non-null bundle value; the header above
            // used an empty string instead.
            if (bundle.containsKey("UNIQUE_ID") && bundle.getString("UNIQUE_ID") != null) {
                updateTransaction.setUniqueId(bundle.getString("UNIQUE_ID"));
            }
        } else {
            handleResponseError(ccmidCryptoContext, getStatusCode(), getFailure(), responseJson);
        }

        return updateTransaction;

    }
}
