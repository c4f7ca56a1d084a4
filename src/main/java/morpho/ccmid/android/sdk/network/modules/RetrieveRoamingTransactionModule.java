/*
 * Fetches one roaming transaction by id and builds a RoamingTransaction from the JSON reply.
 * execute reads the session id and transaction id from the bundle, appends the id to the versioned
 * roaming path, and sends a GET through the inherited executeGet. The status and body are then
 * read back from the module. On a 2xx status the result is built with the stored tid and the
 * inherited useKeyDerivation flag, and it is given the session id and, when present, the unique
 * id. Other statuses go to handleResponseError.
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
import morpho.ccmid.sdk.data.RoamingTransaction;

import org.json.JSONObject;

/**
 * Use this to know the content of a RoamingTransaction which object is already known.
 */
public class RetrieveRoamingTransactionModule extends GenericNetworkModule<RoamingTransaction> {

    /** TAG for logging. */
    private static final String TAG = RetrieveRoamingTransactionModule.class.getSimpleName();

    public RetrieveRoamingTransactionModule(Context context) {
        // All requests of this module go through the CCMID sync HTTP client that NetworkEngine
        // holds for the given context.
        super(NetworkRequest.RETRIEVE_ROAMING_TRANSACTION, NetworkEngine.getInstance(context).getSyncHttpClientCcmid());
    }

    @Override
    protected String buildUrlPath(Context context, String serverUrl) {
        return resolveVersionedUrl("api/{version}/transactions/roaming", AccountSettingsDAO.getInstance().getApiVersion(context, serverUrl));
    }

    public RoamingTransaction execute(final NetworkParameter param) throws CcmidException {
        // Get parameters

        Context context = param.getContext();
        CryptoContext ccmidCryptoContext = param.getCryptoContext();
        BaseBundle bundle = param.getBundle();

        // A null session id or transaction id, from a missing key or an explicit null, ends the
        // call with IllegalArgumentException before any request is made.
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
        RoamingTransaction roamingTransaction = null;

        // Request headers
        Map<String, String> requestHeaderMap = new HashMap<String, String>();
        requestHeaderMap.put("Accept", "application/json");
        requestHeaderMap.put("Authorization", "AppInstanceSession id=" + appInstanceSessionId);
        // The default of an empty string means the header is present even when the bundle has no
        // UNIQUE_ID or maps it to null.
        requestHeaderMap.put("UNIQUE_ID", bundle.getString("UNIQUE_ID", ""));

        // Get
        RequestParams requestParams = new RequestParams();
        executeGet(context, TAG, url, requestParams, requestHeaderMap);

        int statusCode = getStatusCode();
        JSONObject responseJson = getResponseJson();

        if ((statusCode / 100) == 2) {
            TidTkHolder tidTkHolder = TidTkHolder.getInstance(context);
            String tid = tidTkHolder.getTid(ccmidCryptoContext.getServerUrl());
            // Of the retrieve modules shown, this is the only constructor that also receives the
            // inherited useKeyDerivation flag next to the JSON, the crypto context and the tid.
            roamingTransaction = new RoamingTransaction(responseJson, ccmidCryptoContext, tid, useKeyDerivation);
            roamingTransaction.getSessionContext().setAppInstanceSessionId(appInstanceSessionId);
            if (bundle.containsKey("UNIQUE_ID") && bundle.getString("UNIQUE_ID") != null) {
                roamingTransaction.setUniqueId(bundle.getString("UNIQUE_ID"));
            }
        } else {
            handleResponseError(ccmidCryptoContext, getStatusCode(), getFailure(), responseJson);
        }

        // The result stays null unless the 2xx branch ran.
        return roamingTransaction;

    }
}
