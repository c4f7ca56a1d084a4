/*
 * Fetches one signature transaction by id and builds a SignatureTransaction from the JSON reply.
 * execute reads the session id and transaction id from the bundle, appends the id to the versioned
 * signatures path, and sends a GET through the inherited executeGet. It then reads the status and
 * body back from the module. A 2xx status yields a transaction carrying the stored tid, the
 * session id and, when given, the unique id. Any other status goes to handleResponseError.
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
import morpho.ccmid.sdk.data.SignatureTransaction;

import org.json.JSONObject;

/**
 * Use this to know the content of an SignatureTransaction which object is already known.
 */
public class RetrieveSignatureTransactionModule extends GenericNetworkModule<SignatureTransaction> {

    /** TAG for logging. */
    private static final String TAG = RetrieveSignatureTransactionModule.class.getSimpleName();

    public RetrieveSignatureTransactionModule(Context context) {
        super(NetworkRequest.RETRIEVE_SIGNATURE_TRANSACTION, NetworkEngine.getInstance(context).getSyncHttpClientCcmid());
    }

    @Override
    protected String buildUrlPath(Context context, String serverUrl) {
        // The versioned template is resolved with the API version that AccountSettingsDAO keeps
        // for this server URL, so the path follows that stored setting.
        return resolveVersionedUrl("api/{version}/transactions/signatures", AccountSettingsDAO.getInstance().getApiVersion(context, serverUrl));
    }

    public SignatureTransaction execute(final NetworkParameter param) throws CcmidException {
        // Get parameters

        Context context = param.getContext();
        CryptoContext ccmidCryptoContext = param.getCryptoContext();
        BaseBundle bundle = param.getBundle();

        String appInstanceSessionId = bundle.getString("APP_INSTANCE_SESSION_ID");
        if (appInstanceSessionId == null) {
            throw new IllegalArgumentException("The session id is null");
        }
        // The transaction id becomes the id segment of the URL, so it is required, and a null
        // value is rejected here before any request.
        String transactionId = bundle.getString("TRANSACTION_ID");
        if (transactionId == null) {
            throw new IllegalArgumentException("The transaction id is null");
        }
        // Build path segments and url path.
        String urlId = transactionId;
        String urlPath = buildUrlPath(context, ccmidCryptoContext.getServerUrl());

        String url = buildUrl(ccmidCryptoContext.getServerUrl(), urlPath, urlId, null);
        SignatureTransaction signatureTransaction = null;

        // Request headers
        Map<String, String> requestHeaderMap = new HashMap<String, String>();
        requestHeaderMap.put("Accept", "application/json");
        requestHeaderMap.put("Authorization", "AppInstanceSession id=" + appInstanceSessionId);
        // If UNIQUE_ID is missing or null, the header still goes out, with an empty value, because
        // of the getString default.
        requestHeaderMap.put("UNIQUE_ID", bundle.getString("UNIQUE_ID", ""));

        // Get
        RequestParams requestParams = new RequestParams();
        executeGet(context, TAG, url, requestParams, requestHeaderMap);

        int statusCode = getStatusCode();
        JSONObject responseJson = getResponseJson();

        // Only statuses 200 through 299 reach this branch; for example 201/100 is 2, while 400/100
        // is 4.
        if ((statusCode / 100) == 2) {
            TidTkHolder tidTkHolder = TidTkHolder.getInstance(context);
            String tid = tidTkHolder.getTid(ccmidCryptoContext.getServerUrl());
            signatureTransaction = new SignatureTransaction(responseJson, ccmidCryptoContext, tid);
            // The session id from the request is copied into the transaction's session context, so
            // later calls made with this object use the same session.
            signatureTransaction.getSessionContext().setAppInstanceSessionId(appInstanceSessionId);
            if (bundle.containsKey("UNIQUE_ID") && bundle.getString("UNIQUE_ID") != null) {
                signatureTransaction.setUniqueId(bundle.getString("UNIQUE_ID"));
            }
        } else {
            handleResponseError(ccmidCryptoContext, getStatusCode(), getFailure(), responseJson);
        }

        // The method returns null when the status was not 2xx, since the variable is assigned only
        // in that branch.
        return signatureTransaction;

    }
}
