/*
 * Posts a CREATE_SIGNATURE event for a pending transaction to the versioned signatures endpoint.
 * The body carries a key hashed from the previous and current SRP context passwords and then
 * encrypted. When the keyring policy enables enhanced key encryption, it is encrypted once under
 * each of the two contexts. When both sender name and description exist, the body also carries an
 * encrypted SHA-256 digest of the request info. createSignature handles the URL, the optional
 * UNIQUE_ID, the post and status check, and returns an empty Bundle. buildRequestBody produces the
 * body.
 */
package morpho.ccmid.android.sdk.network.modules;

import android.content.Context;
import android.os.Bundle;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import morpho.ccmid.android.sdk.network.NetworkEngine;
import morpho.ccmid.android.sdk.network.NetworkEvent;
import morpho.ccmid.android.sdk.network.NetworkParameter;
import morpho.ccmid.android.sdk.storage.AccountSettingsDAO;
import morpho.ccmid.api.error.exceptions.CcmidException;
import morpho.ccmid.api.error.exceptions.CcmidRequestValidationFailureException;
import morpho.ccmid.api.error.exceptions.CcmidServiceException;
import morpho.ccmid.api.network.CryptoContext;
import morpho.ccmid.sdk.data.PendingTransaction;
import morpho.ccmid.utils.StringUtils;
import morpho.ccmid.utils.CryptoUtils;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The module used to create signature
 *
 */
public class CreateSignatureModule extends GenericNetworkModule<Bundle> {

	/**
	 * Passed to executePost with the request.
	 */
	private static final String TAG = CreateSignatureModule.class.getSimpleName();

	/**
	 * Creates a signature on the server
	 *
	 * @param networkParameter the parameters
	 * @return an empty Bundle
	 * @throws CcmidException
	 */
	public Bundle createSignature(NetworkParameter networkParameter) throws CcmidException {
		Context context = networkParameter.getContext();
		CryptoContext cryptoContext = networkParameter.getCryptoContext();
		Bundle eventData = networkParameter.getBundle();

		final PendingTransaction pendingTransaction = (PendingTransaction) networkParameter.getTransaction();
		// Checked before getId is called, which would otherwise fail on null.
		if (pendingTransaction == null) {
			throw new IllegalArgumentException("Transaction can't be null");
		}

		String transactionId = pendingTransaction.getId();

		NetworkEvent networkEvent = NetworkEvent.CREATE_SIGNATURE;

		// The transaction id and "events" segment are appended to the versioned signatures path.
		final String url = buildUrl(cryptoContext.getServerUrl(),
				buildUrlPath(context, cryptoContext.getServerUrl()), transactionId, "events");

		// Encryption and hashing failures surface here as CcmidException before anything is sent.
		JSONObject jsonObject = buildRequestBody(networkParameter, networkEvent);

		// Put UNIQUE_ID in event data (not secure).
		if (eventData.containsKey("UNIQUE_ID") && eventData.getString("UNIQUE_ID") != null) {
			try {
				jsonObject.put("UNIQUE_ID", eventData.getString("UNIQUE_ID"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		executePost(context, TAG, url, jsonObject);

		// Integer division by 100 isolates the status class: 204 / 100 = 2 passes, 500 / 100 = 5
		// goes to handleResponseError.
		if (getStatusCode() / 100 != 2) {
			// Handle Error
			handleResponseError(cryptoContext, getStatusCode(), getFailure(), getResponseJson());
		}

		// Nothing from the reply is returned; the caller gets an empty Bundle on success.
		return new Bundle();
	}

	/**
	 * Builds the JSON request body
	 *
	 * @param networkParameter the parameters
	 * @param event the generated event
	 * @return JSON request body
	 * @throws SecurityException
	 * @throws CcmidException
	 */
	protected JSONObject buildRequestBody(NetworkParameter networkParameter, NetworkEvent event) throws SecurityException, CcmidException {
		CryptoContext cryptoContext = networkParameter.getCryptoContext();
		Bundle eventData = networkParameter.getBundle();

		JSONObject jsonObject = buildEventJson(event, eventData);

		try {
			// Checked again here, so this method also rejects a null transaction when called on
			// its own.
			final PendingTransaction pendingTransaction = (PendingTransaction) networkParameter.getTransaction();
			if (pendingTransaction == null) {
				throw new IllegalArgumentException("Transaction can't be null");
			}

			// Combines the previous SRP context's password with the current context's password.
			byte[] concat = CryptoUtils.sha256Concat(cryptoContext.getPrecedentSRPContext().getPassword(), cryptoContext.getPassword());
			byte[] encryptedAppKeyPIN;
			// With enhanced key encryption the hash is encrypted first under the previous context,
			// then under the current one. A null enhanced-security setting or a false flag uses
			// only the current context.
			if(pendingTransaction.getKeyring().getPolicy().getEnhancedSecurity() != null && pendingTransaction.getKeyring().getPolicy().getEnhancedSecurity().isEnhancedKeyEncryption())
				encryptedAppKeyPIN = cryptoContext.encryptData(cryptoContext.getPrecedentSRPContext().encryptData(concat, useKeyDerivation), useKeyDerivation);
			else
				encryptedAppKeyPIN = cryptoContext.encryptData(concat, useKeyDerivation);

			jsonObject.put("encryptedKdfAppKeyPin", new String(Base64.encodeBase64(encryptedAppKeyPIN)));

			String senderName = pendingTransaction.getSenderName();
			String description = pendingTransaction.getDescription();
            // Check transaction requestInfo.
            if (!StringUtils.isEmpty(senderName) && !StringUtils.isEmpty(description)) {
                // The update order fixes the digest: sender name, then visual if present, then
                // description, then data-to-sign representation if present. Strings are hashed in
                // the default charset.
                final MessageDigest digest = MessageDigest.getInstance("SHA-256");
                digest.update(senderName.getBytes());
                if(pendingTransaction.getVisual() != null)
                    digest.update(pendingTransaction.getVisual());
                digest.update(description.getBytes());
                if(pendingTransaction.getDataToSignRepresentation() != null)
                    digest.update(pendingTransaction.getDataToSignRepresentation());
                // Only the 32-byte SHA-256 digest is encrypted and sent, never the request info
                // itself.
                byte[] encryptedRequestInfo = cryptoContext.encryptData(digest.digest(), useKeyDerivation);
                jsonObject.put("encryptedRequestInfo", new String(Base64.encodeBase64(encryptedRequestInfo)));
            }

			return jsonObject;
		} catch (NoSuchAlgorithmException e) {
			throw new CcmidServiceException("Unable to instanciate algorithm", e);
		} catch (JSONException e) {
			throw new CcmidRequestValidationFailureException("Unable to parse server response", e);
		} catch (GeneralSecurityException e) {
			throw new CcmidServiceException("Unable to secure data", e);
		}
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
		// {version} is filled with the API version stored for this server URL.
		int apiVersion = AccountSettingsDAO.getInstance().getApiVersion(context, serverUrl);

		return resolveVersionedUrl("api/{version}/transactions/signatures", apiVersion);
	}

	/**
	 * Binds the CREATE_SIGNATURE request type to the engine's synchronous HTTP client.
	 */
	public CreateSignatureModule(Context context) {
		super(NetworkRequest.CREATE_SIGNATURE, NetworkEngine.getInstance(context).getSyncHttpClientCcmid());

	}
}
