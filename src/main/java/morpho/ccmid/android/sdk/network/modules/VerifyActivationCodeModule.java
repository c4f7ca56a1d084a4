/*
 * Posts a VERIFY_ACTIVATION_CODE event with device authentication data to the registration
 * transactions events URL of the current identity, then checks the server's challenge. A 2xx reply
 * is parsed into a ChallengeResponse, whose server challenge is passed to verifyServerChallenge;
 * any other status goes to handleResponseError. JSON and decoding failures become a
 * CcmidRequestValidationFailureException, and every CcmidException leaving the method passes
 * through enrichException.
 */
package morpho.ccmid.android.sdk.network.modules;

import android.content.Context;
import android.os.Bundle;

import morpho.ccmid.android.sdk.network.NetworkEngine;
import morpho.ccmid.android.sdk.network.NetworkEvent;
import morpho.ccmid.android.sdk.network.NetworkParameter;
import morpho.ccmid.android.sdk.network.responses.ChallengeResponse;
import morpho.ccmid.android.sdk.storage.AccountSettingsDAO;
import morpho.ccmid.api.error.exceptions.CcmidException;
import morpho.ccmid.api.error.exceptions.CcmidRequestValidationFailureException;
import morpho.ccmid.api.network.CryptoContext;

import org.apache.commons.codec.DecoderException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Verify activation code module.
 *
 */
public class VerifyActivationCodeModule extends GenericNetworkModule<Bundle> {

	private static final String TAG = VerifyActivationCodeModule.class.getSimpleName();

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

			NetworkEvent event = NetworkEvent.VERIFY_ACTIVATION_CODE;

			String serverUrlWithVersion = buildUrlPath(context, cryptoContext.getServerUrl());
			// The identity bytes are decoded here with the platform default charset.
			url = buildUrl(cryptoContext.getServerUrl(), serverUrlWithVersion,
					new String(cryptoContext.getIdentity()), "events");
			// build event
			json = buildDeviceAuthJson(network, event);

			if (data.containsKey("UNIQUE_ID") && data.getString("UNIQUE_ID") != null) {
				// A JSONException from this put is not caught locally. It aborts the request and
				// is wrapped by the handler below.
				json.put("UNIQUE_ID", data.getString("UNIQUE_ID"));
			}

			executePost(context, TAG, url, json);

			Bundle response = new Bundle();

			int code = getStatusCode();
			JSONObject result = getResponseJson();

			ChallengeResponse jsonResponse = null;
			// Only a 2xx status produces a ChallengeResponse. For example, 201 / 100 = 2 parses
			// the body, while 403 / 100 = 4 leaves jsonResponse null.
			if (code / 100 == 2) {
				jsonResponse = new ChallengeResponse(result);
			} else {
				handleResponseError(cryptoContext, getStatusCode(), getFailure(), result);
			}
			if (jsonResponse != null) {
				verifyServerChallenge(jsonResponse.getServerChallenge(), cryptoContext);
			} else {
				// Reached only when the status was not 2xx and handleResponseError returned
				// without throwing. The DecoderException is wrapped below, so no unverified reply
				// is returned.
				throw new DecoderException("Invalid response");
			}

			// Copies the caller's unique id into the result. Without it, the returned Bundle has
			// no entries.
			if (data.containsKey("UNIQUE_ID") && data.getString("UNIQUE_ID") != null) {
				response.putString("UNIQUE_ID", data.getString("UNIQUE_ID"));
			}

			return response;

		} catch (JSONException | DecoderException e) {
			throw enrichException(new CcmidRequestValidationFailureException("Unable to parse server response", e));
		} catch (CcmidException e){
			// Exceptions that are already CcmidExceptions are enriched and rethrown without
			// wrapping.
			throw enrichException(e);
		}
	}


	@Override
	protected String buildUrlPath(Context c, String url) {
		int apiVersion = AccountSettingsDAO.getInstance().getApiVersion(c, url);

		String urt = resolveVersionedUrl("api/{version}/transactions/registrations",apiVersion);
		return urt;
	}

	public VerifyActivationCodeModule(Context applicationContext) {
		super(NetworkRequest.VERIFY_ACTIVATION_CODE, NetworkEngine.getInstance(applicationContext)
				.getSyncHttpClientCcmid());
	}

}
