/*
 * Runs the first step of an SRP password handshake for one transaction. It posts an SRP event,
 * built from the crypto context and the input bundle, to the transaction's events URL. From a
 * successful reply it reads the salt and server public key, and the crypto context derives the
 * session key and client proof M1 from them. The crypto context is the shared state: it must
 * already hold a precedent SRP context, and it keeps the computed values for later steps that
 * reuse the same context. Subclasses change only the URL path through buildUrlPath, so one execute
 * body serves every transaction kind.
 */
package morpho.ccmid.android.sdk.network.modules.password;

import android.content.Context;
import android.os.Bundle;

import morpho.ccmid.android.sdk.network.NetworkClient;
import morpho.ccmid.android.sdk.network.NetworkEvent;
import morpho.ccmid.android.sdk.network.NetworkParameter;
import morpho.ccmid.android.sdk.network.modules.GenericNetworkModule;
import morpho.ccmid.android.sdk.network.modules.NetworkRequest;
import morpho.ccmid.android.sdk.network.responses.InitConfirmationResponse;
import morpho.ccmid.api.error.exceptions.CcmidException;
import morpho.ccmid.api.error.exceptions.CcmidRequestValidationFailureException;
import morpho.ccmid.api.error.exceptions.CcmidSRPHandshakeException;
import morpho.ccmid.api.network.CryptoContext;
import morpho.ccmid.sdk.data.Transaction;

import org.apache.commons.codec.DecoderException;
import org.json.JSONException;
import org.json.JSONObject;
import org.spongycastle.crypto.CryptoException;

/**
 * Concrete subclasses pass their own NetworkRequest and the synchronous client, and override
 * buildUrlPath; the request flow below is shared unchanged.
 */
public abstract class AbstractInitPasswordAuthenticationModule extends GenericNetworkModule<Bundle> {

	/**
	 * The name of this module
	 */
	private static final String moduleName = AbstractInitPasswordAuthenticationModule.class.getSimpleName();

	public AbstractInitPasswordAuthenticationModule(final NetworkRequest request, final NetworkClient client) {
		super(request, client);
	}

	/**
	 * Returns an empty Bundle; the real output is the session key and M1 left in the crypto
	 * context. CryptoException becomes CcmidSRPHandshakeException, and JSONException or
	 * DecoderException becomes CcmidRequestValidationFailureException. The
	 * IllegalArgumentException and IllegalStateException thrown here are not caught and reach the
	 * caller as they are.
	 */
	public Bundle execute(final NetworkParameter param) throws CcmidException {
		try {
			// Get parameters
			final Context context = param.getContext();
			final CryptoContext cc = param.getCryptoContext();
			final Bundle inputBundle = param.getBundle();
			final Transaction transaction = param.getTransaction();

			// Check if transaction is valid
			if (transaction == null) {
				throw new IllegalArgumentException("Transaction can't be null");
			}

			// Get transaction id
			final String transId = transaction.getId();

			// Build the URL path
			final NetworkEvent event = NetworkEvent.INIT_PASSWORD_SRP;
			// The path comes from the subclass and the API version stored for this server URL;
			// buildUrl then appends the transaction id and the events segment.
			final String path = buildUrlPath(context, cc.getServerUrl());
			final String url = buildUrl(cc.getServerUrl(), path, transId, "events");

			// Build the JSON object to send
			if (cc.getPrecedentSRPContext() == null) {
				// Checked before buildSrpJson runs, so without a precedent SRP context no payload
				// is built and no request is sent.
				throw new IllegalStateException("Invalid Context");
			}
			final JSONObject jsonSend = buildSrpJson(cc, event, inputBundle);

			// Execute the push
			executePost(context, moduleName, url, jsonSend);

			// Retrieve the HTTP Code and the response
			final int httpCode = getStatusCode();
			final JSONObject jsonReceive = getResponseJson();
			final InitConfirmationResponse response;

			// Check the response
			if (httpCode / 100 == 2) {
				response = new InitConfirmationResponse(jsonReceive);
			} else {
				handleResponseError(cc, getStatusCode(), getFailure(), jsonReceive);
				// If handleResponseError returns without throwing, the null response triggers the
				// DecoderException below, which is then reported as a parse failure.
				response = null;
			}

			if (response == null) {
				throw new DecoderException("Invalid response");
			}

			// In SRP the client proof M1 depends on the shared session key, so the session key
			// must be computed from the salt and server public key before M1.
			cc.computeSessionKey(response.getSalt(), response.getServerPublicKey());
			cc.computeClientChallengeM1();

		} catch (CryptoException e) {
			throw new CcmidSRPHandshakeException("Exception during SRP handshake", e);
		} catch (JSONException | DecoderException e) {
			throw new CcmidRequestValidationFailureException("Unable to parse server response", e);
		}
		return new Bundle();
	}
}
