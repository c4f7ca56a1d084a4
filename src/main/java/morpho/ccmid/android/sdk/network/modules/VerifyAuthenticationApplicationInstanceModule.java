/*
 * Verifies an application instance by posting a VERIFY_APP_INSTANCE event with device
 * authentication data to the appInstances events URL of the current identity. It checks the server
 * challenge from a 2xx reply and returns a Bundle holding the request's UNIQUE_ID, while non-2xx
 * replies go to handleResponseError. I/O and parse failures are wrapped into CCMID exceptions and
 * enriched. A CcmidException raised inside the try instead gets diagnostic entries from the device
 * authenticator added to its user info before it is rethrown.
 */
package morpho.ccmid.android.sdk.network.modules;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;

import morpho.ccmid.android.sdk.network.NetworkEngine;
import morpho.ccmid.android.sdk.network.NetworkEvent;
import morpho.ccmid.android.sdk.network.NetworkParameter;
import morpho.ccmid.android.sdk.network.responses.ChallengeResponse;
import morpho.ccmid.android.sdk.storage.AccountSettingsDAO;
import morpho.ccmid.api.error.exceptions.CcmidException;
import morpho.ccmid.api.error.exceptions.CcmidNetworkException;
import morpho.ccmid.api.error.exceptions.CcmidRequestValidationFailureException;
import morpho.ccmid.api.network.CryptoContext;
import morpho.etis.android.sdk.deviceauthenticator.client.DeviceAuthenticationImpl;
import morpho.etis.deviceauthenticator.exceptions.DeviceAuthenticatorException;
import morpho.etis.deviceauthenticator.interfaces.client.DeviceAuthenticator;

import org.apache.commons.codec.DecoderException;
import org.json.JSONException;
import org.json.JSONObject;

public class VerifyAuthenticationApplicationInstanceModule extends GenericNetworkModule<Bundle> {

	private static final String TAG = VerifyAuthenticationApplicationInstanceModule.class.getSimpleName();

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected String buildUrlPath(Context c, String url) {
		// Uses the same versioned appInstances path as the metadata update, with the version
		// chosen from the API version stored for this server URL.
		int apiVersion = AccountSettingsDAO.getInstance().getApiVersion(c, url);

		return resolveVersionedUrl("api/{version}/appInstances", apiVersion);
	}


	public VerifyAuthenticationApplicationInstanceModule(Context applicationContext) {
		super(NetworkRequest.VERIFY_AUTHENTICATE_APPLICATION_INSTANCE,
				NetworkEngine.getInstance(applicationContext).getSyncHttpClientCcmid());
	}


	/**
	 * {@inheritDoc}
	 */
	public Bundle performRequest(NetworkParameter network) throws CcmidException {
		// Read before the try so the CcmidException handler can inspect the authenticator after a
		// failure.
		DeviceAuthenticator cca2 = network.getAuthenticator();
		DeviceAuthenticatorException e = null;
		try {
			Context context = network.getContext();
			CryptoContext cryptoContext = network.getCryptoContext();
			Bundle data = network.getBundle();

			ChallengeResponse jsonResponse = null;
			JSONObject json;
			String url;

			NetworkEvent event = NetworkEvent.VERIFY_APP_INSTANCE;

			if (data.containsKey("KEYRING_ID")) {
				data.getString("KEYRING_ID");
			}
			String serverUrlWithVersion = buildUrlPath(context, cryptoContext.getServerUrl());
			url = buildUrl(cryptoContext.getServerUrl(), serverUrlWithVersion,
					new String(cryptoContext.getIdentity(), "UTF-8"), "events");

			// build event
			json = buildDeviceAuthJson(network, event);

			// A JSONException while adding the optional unique id is printed, and the event is
			// sent without it.
			if (data.containsKey("UNIQUE_ID") && data.getString("UNIQUE_ID") != null) {
				try {
					json.put("UNIQUE_ID", data.getString("UNIQUE_ID"));
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
			executePost(context, TAG, url, json);

			Bundle response = new Bundle();

			int code = getStatusCode();
			JSONObject result = getResponseJson();

			if (code / 100 == 2) {
				jsonResponse = new ChallengeResponse(result);
			} else {
				handleResponseError(cryptoContext, getStatusCode(), getFailure(), result);
			}

			if (jsonResponse != null) {
				verifyServerChallenge(jsonResponse.getServerChallenge(), cryptoContext);
			} else {
				// Reached only when the status was not 2xx and handleResponseError returned
				// without throwing. The exception becomes a CcmidRequestValidationFailureException
				// below.
				throw new DecoderException("Invalid response");
			}
			// Written even when the input had no unique id, in which case the stored value is
			// null.
			response.putString("UNIQUE_ID", data.getString("UNIQUE_ID"));

			return response;

		} catch (IOException ioe) {
			throw enrichException(new CcmidNetworkException("Unable to get data from remote server", ioe));
		} catch (JSONException | DecoderException jdde) {
			throw enrichException(new CcmidRequestValidationFailureException("Unable to parse server response", jdde));
		} catch(CcmidException ccmide){
			// Only a DeviceAuthenticationImpl exposes its signature exception; for any other
			// authenticator, or none, the marker entry below is added instead. Exceptions thrown
			// by the two handlers above are not caught here, so they carry no authenticator
			// details.
			if (cca2 != null && cca2 instanceof DeviceAuthenticationImpl) {
				e = ((DeviceAuthenticationImpl)cca2).getSignatureException();
			}
			if(e!=null) {
				ccmide.getUserInfo().putAll(e.getInfoMap());
			}
			// if there is no deviceauthenticatorexception
			else {
				ccmide.getUserInfo().put("deviceauth.verifyappinstance", "no previous exception");
			}
			// Rethrown without enrichException, unlike the wrapped failures above.
			throw ccmide;
		}
	}


}
