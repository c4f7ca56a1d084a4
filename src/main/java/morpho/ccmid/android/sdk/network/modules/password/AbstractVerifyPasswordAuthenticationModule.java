/*
 * Runs the second SRP step by posting a device-authentication payload to the transaction's events
 * URL, built for the subclass through buildUrlPath. Only a 2xx reply is parsed into a
 * ChallengeResponse, and the server challenge is checked against the crypto context before
 * anything is stored. Only after that check is the encryptedDeviceToken field decoded and saved in
 * the authenticator's session. A successful call returns an empty Bundle; its lasting effect is
 * the saved token.
 */
package morpho.ccmid.android.sdk.network.modules.password;

import android.content.Context;
import android.os.Bundle;

import morpho.ccmid.android.sdk.network.NetworkClient;
import morpho.ccmid.android.sdk.network.NetworkEvent;
import morpho.ccmid.android.sdk.network.NetworkParameter;
import morpho.ccmid.android.sdk.network.modules.GenericNetworkModule;
import morpho.ccmid.android.sdk.network.modules.NetworkRequest;
import morpho.ccmid.android.sdk.network.responses.ChallengeResponse;
import morpho.ccmid.api.error.exceptions.CcmidDeviceAuthenticationException;
import morpho.ccmid.api.error.exceptions.CcmidException;
import morpho.ccmid.api.error.exceptions.CcmidRequestValidationFailureException;
import morpho.ccmid.api.error.exceptions.CcmidServiceException;
import morpho.ccmid.api.network.CryptoContext;
import morpho.ccmid.sdk.data.Transaction;
import morpho.etis.android.sdk.deviceauthenticator.client.DeviceAuthenticationImpl;
import morpho.etis.deviceauthenticator.exceptions.DeviceAuthenticatorException;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Base64;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base for the second SRP step. It sends a device authentication payload, checks the server
 * challenge and stores the encrypted device token.
 */
public abstract class AbstractVerifyPasswordAuthenticationModule extends GenericNetworkModule<Bundle> {

	/**
	 * The name of this module
	 */
	private static final String moduleName = AbstractVerifyPasswordAuthenticationModule.class.getSimpleName();

	public AbstractVerifyPasswordAuthenticationModule(final NetworkRequest request, final NetworkClient client) {
		super(request, client);
	}

	/**
	 * JSONException and DecoderException become CcmidRequestValidationFailureException, and
	 * DeviceAuthenticatorException becomes CcmidDeviceAuthenticationException. An
	 * IllegalStateException while saving the token becomes CcmidServiceException, and the
	 * null-transaction IllegalArgumentException passes through uncaught.
	 */
	public Bundle execute(final NetworkParameter param) throws CcmidException {
		try {
			// Get parameters
			final Context context = param.getContext();
			final CryptoContext cc = param.getCryptoContext();
			param.getBundle();
			final Transaction transaction = param.getTransaction();

			// Check if transaction is valid
			if (transaction == null) {
				throw new IllegalArgumentException("Transaction can't be null");
			}

			// Get transaction id
			final String transId = transaction.getId();

			// Build the URL path
			final NetworkEvent event = NetworkEvent.VERIFY_PASSWORD_SRP;
			final String path = buildUrlPath(context, cc.getServerUrl());
			final String url = buildUrl(cc.getServerUrl(), path, transId, "events");

			// Build the JSON object to send
			final JSONObject jsonSend = buildDeviceAuthJson(param, event);

			// Execute the push
			executePost(context, moduleName, url, jsonSend);

			final int httpCode = getStatusCode();
			final JSONObject jsonReceive = getResponseJson();
			final ChallengeResponse response;

			// Check the response
			if (httpCode / 100 == 2) {
				response = new ChallengeResponse(jsonReceive);
			} else {
				handleResponseError(cc, getStatusCode(), getFailure(), jsonReceive);
				// If handleResponseError returns, the null response leads to the DecoderException
				// below and so to a request validation failure.
				response = null;
			}

			if (response == null) {
				throw new DecoderException("Invalid response");
			}

			// challenge server
			verifyServerChallenge(response.getServerChallenge(), cc);

			// Get encrypted token
			byte[] deviceToken = Base64.decodeBase64(jsonReceive.getString("encryptedDeviceToken").getBytes());

			// set device token
			try {
				// The authenticator is cast to DeviceAuthenticationImpl to reach its session,
				// which receives the token; an IllegalStateException from this call is rethrown as
				// CcmidServiceException with the same message.
				DeviceAuthenticationImpl.class.cast(param.getAuthenticator()).getSession().saveDeviceToken(deviceToken);
			} catch (IllegalStateException e) {
				throw new CcmidServiceException(e.getMessage());
			}

		} catch (JSONException | DecoderException e) {
			throw new CcmidRequestValidationFailureException("Unable to parse server response", e);
		} catch (DeviceAuthenticatorException e) {
			throw new CcmidDeviceAuthenticationException("Unable to initialize authenticator", e);
		}
		return new Bundle();
	}
}
