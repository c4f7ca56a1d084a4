/*
 * Fetches one page of a keyring's transaction history. fetchHistoryPage requires a session id,
 * builds the versioned keyrings path followed by the keyring id and "history/", and sends a GET
 * whose query parameters come from buildQueryParams. buildQueryParams always sends a page number.
 * It adds the sort order, app instance, transaction type and status filters and an ISO 8601 date
 * range only when the bundle holds them. A 2xx reply is parsed into a HistoryPageResponse.
 */
package morpho.ccmid.android.sdk.network.modules;

import android.content.Context;
import android.os.Bundle;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import morpho.ccmid.android.sdk.network.NetworkEngine;
import morpho.ccmid.android.sdk.network.NetworkParameter;
import morpho.ccmid.android.sdk.network.http.RequestParams;
import morpho.ccmid.android.sdk.network.responses.HistoryPageResponse;
import morpho.ccmid.android.sdk.storage.AccountSettingsDAO;
import morpho.ccmid.android.sdk.util.ISO8601Util;
import morpho.ccmid.api.error.exceptions.CcmidException;
import morpho.ccmid.api.network.CryptoContext;
import morpho.ccmid.utils.UrlUtils;

import org.json.JSONObject;

/**
 * Network module allowing to reach the transaction response remote resource in order to query the transaction history
 */
public class GetTransactionHistoryResponseModule extends GenericNetworkModule<HistoryPageResponse> {


    private static final String logTag = GetTransactionHistoryResponseModule.class.getSimpleName();
    protected RequestParams buildQueryParams( Bundle params){
        RequestParams requestParams = new RequestParams();

        // getInt returns 0 when PAGE is absent, and -1 is mapped to 0 as well, so PAGE absent, -1
        // or 0 all request page "0", while PAGE 3 sends "3".
        int page = params.getInt("PAGE");
        if(page == -1){
            page = 0;
        }
        requestParams.put("page", Integer.toString(page));

        // getBoolean is false when the key is absent, so sort=desc is sent only for an explicit
        // true; otherwise no sort parameter goes out.
        if( params.getBoolean("SORT_DESCENDING")){
            requestParams.put("sort", "desc");
        }

        if(params.containsKey("APP_INSTANCE_ID")){
            requestParams.put("appInstanceId", params.getString("APP_INSTANCE_ID"));
        }

        if(params.containsKey("TRANSACTION_TYPE")){
            requestParams.put("transactionType", params.getString("TRANSACTION_TYPE"));
        }

        if(params.containsKey("TRANSACTION_STATUS")){
            requestParams.put("transactionStatus", params.getString("TRANSACTION_STATUS"));
        }
        // Setting the starting date
        if(params.containsKey("START_DATE")){
            // The value must be a java.util.Date; anything else stored under START_DATE fails this
            // cast with a ClassCastException.
            Date startDate = (Date) params.getSerializable("START_DATE");
            requestParams.put("startDate", ISO8601Util.toIso8601String(startDate));
        }

        // Setting the end date
        if(params.containsKey("END_DATE")){
            // Same rule as the start date: a Date is required, and it is sent in the same ISO 8601
            // form under endDate.
            Date endDate = (Date) params.getSerializable("END_DATE");
            requestParams.put("endDate", ISO8601Util.toIso8601String(endDate));
        }

        return requestParams;
    }
    /**
     * Constructor
     * @param appContext The Application Context
     */
    public GetTransactionHistoryResponseModule(Context appContext) {
        // Binds the module to the GET_TRANSACTION_HISTORY_PAGE request and the synchronous client
        // of the NetworkEngine instance.
        super(NetworkRequest.GET_TRANSACTION_HISTORY_PAGE, NetworkEngine.getInstance(appContext).getSyncHttpClientCcmid());
    }

    @Override
    protected String buildUrlPath(Context context, String serverUrl) {
        int accountVersion = AccountSettingsDAO.getInstance().getApiVersion(context, serverUrl);
        return resolveVersionedUrl("api/{version}/keyrings", accountVersion);
    }

    public HistoryPageResponse fetchHistoryPage(NetworkParameter networkParam) throws CcmidException {
        Context context = networkParam.getContext();
        CryptoContext cryptoContext = networkParam.getCryptoContext();
        Bundle params = networkParam.getBundle();
        HistoryPageResponse historyPageResponse = null;


        String sessionId = params.getString("APP_INSTANCE_SESSION_ID");
        String keyringId = params.getString("KEYRING_ID");


        if(sessionId==null){
            throw new IllegalArgumentException("The activation id is null");
        }

        // Building the URL path "keyrings/{keyringId}/history"
        String secondPath = UrlUtils.withTrailingSlash("history");
        // The keyring id becomes the segment after keyrings and "history/" the segment after it,
        // e.g. .../keyrings/{keyringId}/history/.
        String url = buildUrl(cryptoContext.getServerUrl(), buildUrlPath(context, cryptoContext.getServerUrl()), keyringId, secondPath);

        // Build the authorization header
        Map<String,String> headers = new HashMap<>();
        headers.put("Authorization", "AppInstanceSession id="+sessionId);
        headers.put("Accept", "application/json");
        headers.put("UNIQUE_ID", params.getString("UNIQUE_ID", ""));

        // The filters travel as query parameters of the GET rather than in a body.
        RequestParams requestParams = buildQueryParams(params);

        executeGet(context, logTag, url, requestParams, headers);
        Bundle outputParam = new Bundle();

        int responseCode = getStatusCode();
        JSONObject responseJSON = getResponseJson();
        // Any status from 200 to 299 counts as success; 200 and 206 both give 2 after integer
        // division.
        if(responseCode / 100 == 2){
            // Remote call is successful
            historyPageResponse = new HistoryPageResponse(responseJSON);
        } else {

            // Remote call generate an error
            handleResponseError(cryptoContext, getStatusCode(), getFailure(), responseJSON);
        }

        // Null when the status was not 2xx and handleResponseError returned normally.
        return historyPageResponse;
    }
}
