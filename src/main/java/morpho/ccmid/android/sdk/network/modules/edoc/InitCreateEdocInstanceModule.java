/*
 * Starts e-document creation for a registration transaction by posting a CREATE_EDOC_DEVICE event,
 * with the optional unique id, to the registration transactions events URL of that transaction. A
 * 2xx reply must carry encryptedRemIDRequest, which is returned under
 * ENCRYPTED_REMOTE_ID_MRZ_BASE64_DATA. The optional remIDServerUrl is returned with it under
 * REMOTEID_SERVER_URL. Other replies go to handleResponseError, and exceptions that are not CCMID
 * exceptions are wrapped as request validation failures.
 */
package morpho.ccmid.android.sdk.network.modules.edoc;

import android.content.Context;
import android.os.Bundle;

import morpho.ccmid.android.sdk.network.NetworkEngine;
import morpho.ccmid.android.sdk.network.NetworkEvent;
import morpho.ccmid.android.sdk.network.NetworkParameter;
import morpho.ccmid.android.sdk.network.modules.GenericNetworkModule;
import morpho.ccmid.android.sdk.network.modules.NetworkRequest;
import morpho.ccmid.android.sdk.storage.AccountSettingsDAO;
import morpho.ccmid.api.error.exceptions.CcmidException;
import morpho.ccmid.api.error.exceptions.CcmidRequestValidationFailureException;
import morpho.ccmid.api.network.CryptoContext;
import morpho.ccmid.sdk.data.RegistrationTransaction;
import morpho.ccmid.sdk.data.Transaction;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Init create Edoc device request.
 * 
 */
public class InitCreateEdocInstanceModule extends GenericNetworkModule<Bundle> {

	private static final String TAG = InitCreateEdocInstanceModule.class.getSimpleName();

	/**
	 * {@inheritDoc}
	 */
	public Bundle performRequest(NetworkParameter network) throws CcmidException {
		try {
			Context context = network.getContext();
			CryptoContext cryptoContext = network.getCryptoContext();
			Bundle data = network.getBundle();

			JSONObject json;
			String url;

			NetworkEvent event = NetworkEvent.CREATE_EDOC_DEVICE;
			// A transaction of another type fails the cast, and a null one fails on getId below;
			// both are wrapped by the catch-all.
			Transaction transaction = (RegistrationTransaction) network.getTransaction();

			String serverUrlWithVersion = buildUrlPath(context, cryptoContext.getServerUrl());
			url = buildUrl(cryptoContext.getServerUrl(), serverUrlWithVersion, transaction.getId(), "events");
			// build event
			json = buildEventJson(event, data);

			// Only presence is checked; a null value removes the mapping from the Android
			// JSONObject.
			if (data.containsKey("UNIQUE_ID")) {
				try {
					json.put("UNIQUE_ID", data.getString("UNIQUE_ID"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			executePost(context, TAG, url, json);

			Bundle response = new Bundle();

			int code = getStatusCode();
			JSONObject result = getResponseJson();

			// Both the status and the field are required. For example, a 200 reply without
			// encryptedRemIDRequest still goes to handleResponseError.
			if (code / 100 == 2 && result != null && result.has("encryptedRemIDRequest")) {
				response.putString("ENCRYPTED_REMOTE_ID_MRZ_BASE64_DATA", result.getString("encryptedRemIDRequest"));
				// The server URL is optional; when it is absent, the Bundle has no
				// REMOTEID_SERVER_URL entry.
				if (result.has("remIDServerUrl")) {
					response.putString("REMOTEID_SERVER_URL", result.getString("remIDServerUrl"));
				}
			} else {
				handleResponseError(cryptoContext, getStatusCode(), getFailure(), result);
			}

			return response;
		} catch (CcmidException e) {
			throw e;
        } catch (Exception e) {
			throw new CcmidRequestValidationFailureException("Unable to parse server response", e);
		}
	}

	@Override
	protected String buildUrlPath(Context c, String url) {
		// The versioned path is chosen from the API version stored for this server URL.
		int apiVersion = AccountSettingsDAO.getInstance().getApiVersion(c, url);
		String urt = resolveVersionedUrl("api/{version}/transactions/registrations", apiVersion);
		return urt;
	}

	/**
	 * Binds the module to the INIT_CREATE_EDOC request type and to the ccmid HTTP client from
	 * NetworkEngine.
	 */
	public InitCreateEdocInstanceModule(Context applicationContext) {
		super(NetworkRequest.INIT_CREATE_EDOC, NetworkEngine.getInstance(applicationContext).getSyncHttpClientCcmid());
	}
}
