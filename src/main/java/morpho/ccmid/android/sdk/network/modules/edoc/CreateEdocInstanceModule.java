/*
 * Sends a VERIFY_EDOC_DEVICE event for a registration transaction to the registration transactions
 * events URL of that transaction. The event carries the optional unique id and the Base64-encoded
 * authentication data. A 2xx reply must contain encryptedMRZ, which is returned under
 * ENCRYPTED_REMOTE_ID_MRZ_BASE64_DATA; any other reply goes to handleResponseError. Exceptions
 * that are not CCMID exceptions are wrapped as request validation failures.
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
import morpho.ccmid.android.sdk.util.StringUtils;
import morpho.ccmid.api.error.exceptions.CcmidException;
import morpho.ccmid.api.error.exceptions.CcmidRequestValidationFailureException;
import morpho.ccmid.api.network.CryptoContext;
import morpho.ccmid.sdk.data.RegistrationTransaction;
import morpho.ccmid.sdk.data.Transaction;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Create Edoc device request.
 * 
 */
public class CreateEdocInstanceModule extends GenericNetworkModule<Bundle> {

	private static final String TAG = CreateEdocInstanceModule.class.getSimpleName();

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

			NetworkEvent event = NetworkEvent.VERIFY_EDOC_DEVICE;
			// The transaction must be a RegistrationTransaction. A different type, or a null
			// transaction at the next step, fails with a runtime exception that the catch-all
			// wraps.
			Transaction transaction = (RegistrationTransaction) network.getTransaction();

			String serverUrlWithVersion = buildUrlPath(context, cryptoContext.getServerUrl());
			url = buildUrl(cryptoContext.getServerUrl(), serverUrlWithVersion, transaction.getId(), "events");
			// build event
			json = buildEventJson(event, data);

			// Only the key's presence is checked. With Android's JSONObject, putting a null value
			// removes the mapping instead of storing null.
			if (data.containsKey("UNIQUE_ID")) {
				try {
					json.put("UNIQUE_ID", data.getString("UNIQUE_ID"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// Optional here, and encoded to Base64 before sending.
			if (data.containsKey("AUTHENTICATION_DATA")) {
				byte[] encryptedMrz = data.getByteArray("AUTHENTICATION_DATA");
				json.put("encryptedRemoteIDResponse", StringUtils.encodeBase64ToString(encryptedMrz));
			}

			executePost(context, TAG, url, json);

			Bundle response = new Bundle();

			int code = getStatusCode();
			JSONObject result = getResponseJson();

			// A 2xx status with no body, or without encryptedMRZ, is also handed to
			// handleResponseError.
			if (code / 100 == 2 && result != null && result.has("encryptedMRZ")) {
				response.putString("ENCRYPTED_REMOTE_ID_MRZ_BASE64_DATA", result.getString("encryptedMRZ"));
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
		int apiVersion = AccountSettingsDAO.getInstance().getApiVersion(c, url);
		String urt = resolveVersionedUrl("api/{version}/transactions/registrations", apiVersion);
		return urt;
	}

	/**
	 * Binds the module to the CREATE_EDOC request type and to the ccmid HTTP client from
	 * NetworkEngine.
	 */
	public CreateEdocInstanceModule(Context applicationContext) {
		super(NetworkRequest.CREATE_EDOC, NetworkEngine.getInstance(applicationContext).getSyncHttpClientCcmid());
	}
}
