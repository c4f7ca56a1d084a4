/*
 * Sends the terminal's metadata to the server as an UPDATE_METADATA event, posted to the
 * appInstances events URL of the current identity. performRequest first checks the input Bundle
 * and builds the URL from the versioned path. It then merges the serialized
 * AndroidTerminalMetadata into the event JSON through buildMetadataJson, posts it, and passes any
 * non-2xx reply to handleResponseError. On success it returns an empty Bundle; the response body
 * is read but not used.
 */
package morpho.ccmid.android.sdk.network.modules;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;
import java.util.Iterator;

import morpho.ccmid.android.sdk.model.AndroidTerminalMetadata;
import morpho.ccmid.android.sdk.network.NetworkEngine;
import morpho.ccmid.android.sdk.network.NetworkEvent;
import morpho.ccmid.android.sdk.network.NetworkParameter;
import morpho.ccmid.android.sdk.storage.AccountSettingsDAO;
import morpho.ccmid.api.error.exceptions.CcmidException;
import morpho.ccmid.api.error.exceptions.CcmidNetworkException;
import morpho.ccmid.api.error.exceptions.CcmidRequestValidationFailureException;
import morpho.ccmid.api.network.CryptoContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The helper to send the metadata to the server.
 * 
 */
public class UpdateMetadataModule extends GenericNetworkModule<Bundle> {

	private static final String TAG = UpdateMetadataModule.class.getSimpleName();

	/**
	 * {@inheritDoc}
	 */
	public Bundle performRequest(NetworkParameter network) throws CcmidException {
		try {
			Context context = network.getContext();
			CryptoContext cryptoContext = network.getCryptoContext();
			Bundle data = network.getBundle();

			// Both the session id and the metadata must be present. A missing one raises an
			// unchecked IllegalArgumentException, which the IOException handler below does not
			// catch, so it reaches the caller unwrapped.
			String sessionId = data.getString("APP_INSTANCE_SESSION_ID");
			if (sessionId == null) {
				throw new IllegalArgumentException("The sessionId id is null");
			}

			AndroidTerminalMetadata md = (AndroidTerminalMetadata) data
					.getSerializable("TERMINAL_METADATA");
			if (md == null) {
				throw new IllegalArgumentException("The androidTerminalMetadata id is null");
			}

			JSONObject json;
			String url;

			NetworkEvent event = NetworkEvent.UPDATE_METADATA;

			String serverUrlWithVersion = buildUrlPath(context, cryptoContext.getServerUrl());
			// The identity bytes are decoded as UTF-8 and used as a path segment. An
			// UnsupportedEncodingException here is an IOException, so it ends up as a
			// CcmidNetworkException.
			String legalIdentity = new String(cryptoContext.getIdentity(), "UTF-8");
			url = buildUrl(cryptoContext.getServerUrl(), serverUrlWithVersion, legalIdentity, "events");
			// build event
			json = buildMetadataJson(network, event);
			// The unique id is optional. A JSONException while adding it is only printed, and the
			// event is still sent without it.
			if (data.containsKey("UNIQUE_ID") && data.getString("UNIQUE_ID") != null) {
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

			// Integer division keeps only the status class: 204 / 100 = 2 counts as success, while
			// 404 / 100 = 4 and 500 / 100 = 5 go to handleResponseError.
			if (code / 100 != 2) {
				handleResponseError(cryptoContext, getStatusCode(), getFailure(), result);
			}

			return response;

		} catch (IOException e) {
			throw enrichException(new CcmidNetworkException("Unable to get data from remote server", e));
		}
	}

	/**
	 * Build metadata json to send
	 *
	 * @param network The network parameters coming from the terminal
	 * @param event The event to send
	 * @return JSONObject
	 * @throws SecurityException
	 * @throws CcmidException
	 */
	protected JSONObject buildMetadataJson(NetworkParameter network, NetworkEvent event) throws SecurityException,
			CcmidException {
		CryptoContext cryptoContext = network.getCryptoContext();
		Bundle data = network.getBundle();

		// Starts from the generic event JSON, then copies every top-level key of the metadata's
		// own JSON into it. A metadata key with the same name as an event key overwrites it. The
		// metadata must be in the Bundle, which performRequest checks before calling here.
		JSONObject json = buildEventJson(event, data);
		try {
			AndroidTerminalMetadata md = (AndroidTerminalMetadata) data
					.getSerializable("TERMINAL_METADATA");
			JSONObject mdJSON = md.getJSONObject();
			Iterator<?> mdJSONit = mdJSON.keys();
			while (mdJSONit.hasNext()) {
				String key = (String) mdJSONit.next();
				json.put(key, mdJSON.get(key));
			}
		} catch (JSONException e) {
			// A JSONException from reading or copying the metadata is rethrown as a request
			// validation failure.
			throw new CcmidRequestValidationFailureException("Unable to parse server response", e);
		}
		return json;
	}

	@Override
	protected String buildUrlPath(Context c, String url) {
		// The API version is looked up per server URL, so different servers can get different path
		// versions. The template and that version are passed to resolveVersionedUrl.
		int apiVersion = AccountSettingsDAO.getInstance().getApiVersion(c, url);

		String urt = resolveVersionedUrl("api/{version}/appInstances", apiVersion);
		return urt;
	}

	/**
	 * Instantiates a new generic network client with the provided Http client
	 * instance
	 *
	 * @param applicationContext the application context
	 */
	public UpdateMetadataModule(Context applicationContext) {
		// Binds the module to the UPDATE_METADATA request type and to the ccmid HTTP client taken
		// from NetworkEngine.getInstance for this context.
		super(NetworkRequest.UPDATE_METADATA, NetworkEngine.getInstance(applicationContext).getSyncHttpClientCcmid());
	}
}
