/*
 * Posts the CANCEL_TRANSACTION event for a signature, registration or authentication transaction.
 * The endpoint is chosen by the request type given to the constructor, and the transaction id and
 * "events" are appended to it. A non-2xx status goes to handleResponseError; otherwise an empty
 * bundle is returned. No exception mapping is done in this module, so CcmidException from the
 * calls it makes reaches the caller unchanged.
 */
package morpho.ccmid.android.sdk.network.modules;

import android.content.Context;
import android.os.Bundle;

import morpho.ccmid.android.sdk.network.NetworkClient;
import morpho.ccmid.android.sdk.network.NetworkEvent;
import morpho.ccmid.android.sdk.network.NetworkParameter;
import morpho.ccmid.android.sdk.storage.AccountSettingsDAO;
import morpho.ccmid.api.error.exceptions.CcmidException;
import morpho.ccmid.api.network.CryptoContext;
import morpho.ccmid.sdk.data.Transaction;

import org.json.JSONException;
import org.json.JSONObject;

public class CancelTransactionModule extends GenericNetworkModule<Bundle> {

    private static final String TAG = CancelTransactionModule.class.getSimpleName();

    /**
     * Cancel transaction
     * 
     * @throws CcmidException
     */
    public Bundle cancelTransaction(NetworkParameter parameter) throws CcmidException {

        // set variables

        Context context = parameter.getContext();
        // The transaction is checked before any URL is built, so a missing transaction fails fast
        // with IllegalArgumentException.
        CryptoContext cryptoContext = parameter.getCryptoContext();
        Bundle bundle = parameter.getBundle();
        Transaction transaction = parameter.getTransaction();

        if (transaction == null) {
            throw new IllegalArgumentException("Transaction can't be null");
        }

        String transactionId = transaction.getId();
        NetworkEvent event = NetworkEvent.CANCEL_TRANSACTION;

        String url = buildUrl(cryptoContext.getServerUrl(),
                buildUrlPath(context, cryptoContext.getServerUrl()), transactionId, "events");

        JSONObject json = buildEventJson(event, bundle);
        // Only key presence is checked here; with a null value, org.json's put removes the mapping
        // rather than storing null.
        if (bundle.containsKey("UNIQUE_ID")) {
            try {
                json.put("UNIQUE_ID", bundle.getString("UNIQUE_ID"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        executePost(context, TAG, url, json);

        int statusCode = getStatusCode();
        JSONObject parsedJson = getResponseJson();

        // Any status outside 200 to 299 is an error, for example 404 / 100 is 4.
        if (statusCode / 100 != 2) {
            handleResponseError(cryptoContext, getStatusCode(),
                    getFailure(), parsedJson);
        }

        // The result carries no data; success is shown only by returning normally.
        return new Bundle();
    }

    @Override
    protected String buildUrlPath(Context context, String serverUrl) {
        // request is the NetworkRequest passed to the constructor, so one class serves all three
        // cancel kinds.
        if (request.equals(NetworkRequest.CANCEL_SIGNATURE)) {
            return resolveVersionedUrl(
                    "api/{version}/transactions/signatures",
                    AccountSettingsDAO.getInstance().getApiVersion(context,
                            serverUrl));
        } else if (request.equals(NetworkRequest.CANCEL_REGISTRATION)) {
            return resolveVersionedUrl(
                    "api/{version}/transactions/registrations",
                    AccountSettingsDAO.getInstance().getApiVersion(context,
                            serverUrl));
        } else if (request.equals(NetworkRequest.CANCEL_AUTHENTICATION)) {
            return resolveVersionedUrl(
                    "api/{version}/transactions/authentications",
                    AccountSettingsDAO.getInstance().getApiVersion(context,
                            serverUrl));
        } else {
            return null;
        }
    }

    /**
     * The caller supplies both the request type, which picks the endpoint, and the client used to
     * send it.
     */
    public CancelTransactionModule(NetworkRequest request, NetworkClient client) {
        super(request, client);
    }
}
