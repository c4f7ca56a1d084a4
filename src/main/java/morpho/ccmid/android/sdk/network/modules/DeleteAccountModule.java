package morpho.ccmid.android.sdk.network.modules;

import android.content.Context;
import android.os.Bundle;

import morpho.ccmid.android.sdk.network.NetworkEngine;
import morpho.ccmid.android.sdk.network.NetworkEvent;
import morpho.ccmid.android.sdk.network.NetworkParameter;
import morpho.ccmid.android.sdk.storage.AccountSettingsDAO;
import morpho.ccmid.api.error.exceptions.CcmidException;
import morpho.ccmid.api.error.exceptions.CcmidNetworkException;
import morpho.ccmid.api.network.CryptoContext;
import morpho.ccmid.sdk.data.Transaction;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The module used to delete an account or to detach a device
 *
 */
public class DeleteAccountModule extends GenericNetworkModule<Bundle> {

	private static final String TAG = DeleteAccountModule.class.getSimpleName();

	/**
	 * Deletes an account on the server
	 *
	 * @param networkParameter the parameters
	 * @return an empty Bundle
	 * @throws CcmidException
	 */
	public Bundle deleteAccount(NetworkParameter networkParameter) throws CcmidException {
		try {

			Context context = networkParameter.getContext();
			CryptoContext cryptoContext = networkParameter.getCryptoContext();
			Bundle eventData = networkParameter.getBundle();

			final Transaction transaction = networkParameter.getTransaction();
			if (transaction == null) {
				throw new IllegalArgumentException("Transaction can't be null");
			}

			String transactionId = transaction.getId();

			// Delete and detach share one event; the wipe flag tells them apart.
			NetworkEvent networkEvent = NetworkEvent.DELETE_KEYRING;

			//build server url
			String url = buildUrl(cryptoContext.getServerUrl(),
					buildUrlPath(context, cryptoContext.getServerUrl()), transactionId, "events");

			// Without the flag, the default is a full delete, so wipe is true.
			boolean detachAccount = eventData.getBoolean("DETACH_ACCOUNT", false);

			JSONObject jsonObject = buildEventJson(networkEvent, eventData);
			jsonObject.put("wipe", !detachAccount);

			// UNIQUE_ID is optional; a present but null value is left out.
			if (eventData.containsKey("UNIQUE_ID") && eventData.getString("UNIQUE_ID") != null) {
				jsonObject.put("UNIQUE_ID", eventData.getString("UNIQUE_ID"));
			}

			executePost(context, TAG, url, jsonObject);

			// Any non-2xx status goes to handleResponseError; a 2xx response body is ignored.
			if (getStatusCode() / 100 != 2) {
				// Handle Error
				handleResponseError(cryptoContext, getStatusCode(), getFailure(), getResponseJson());
			}

		} catch (JSONException e) {
			//error => throw CcmidException
			throw new CcmidNetworkException("Unable to get data from remote server", e);
		}
		// The empty Bundle is returned on success and when handleResponseError returns normally.
		return new Bundle();
	}

	/**
	 * Builds the path for REST API
	 *
	 * @see GenericNetworkModule
	 *
	 * @param context the context
	 * @param serverUrl url of the server
	 * @return the URL path as a String
	 */
	@Override
	protected String buildUrlPath(final Context context, String serverUrl) {
		int apiVersion = AccountSettingsDAO.getInstance().getApiVersion(context, serverUrl);
		return resolveVersionedUrl("api/{version}/transactions/deleteKeyrings", apiVersion);
	}

	public DeleteAccountModule(Context context) {
		super(NetworkRequest.DELETE_ACCOUNT, NetworkEngine.getInstance(context).getSyncHttpClientCcmid());
	}
}
