/*
 * Replaces the password of an existing keyring by posting an update SRP event for the transaction.
 * buildUpdatePasswordJson computes a new SRP verifier from the keyring id, the new authentication
 * data and a fresh salt. It also builds two SHA-256 values that pair the precedent SRP context's
 * password with the current context's password and with the new authentication data. The current
 * crypto context encrypts all three values. execute sends the payload and returns an empty Bundle,
 * after first passing a non-2xx reply to handleResponseError.
 */
package morpho.ccmid.android.sdk.network.modules.password;

import android.content.Context;
import android.os.Bundle;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import morpho.ccmid.android.sdk.network.NetworkEngine;
import morpho.ccmid.android.sdk.network.NetworkEvent;
import morpho.ccmid.android.sdk.network.NetworkParameter;
import morpho.ccmid.android.sdk.network.modules.GenericNetworkModule;
import morpho.ccmid.android.sdk.network.modules.NetworkRequest;
import morpho.ccmid.android.sdk.storage.AccountSettingsDAO;
import morpho.ccmid.android.sdk.storage.CcmidTerminalPrefs;
import morpho.etis.android.sdk.deviceauthenticator.client.utils.SP800SecureRandomHelper;
import morpho.ccmid.api.error.exceptions.CcmidException;
import morpho.ccmid.api.error.exceptions.CcmidRequestValidationFailureException;
import morpho.ccmid.api.error.exceptions.CcmidServiceException;
import morpho.ccmid.api.network.CryptoContext;
import morpho.ccmid.api.network.SRPUtil;
import morpho.ccmid.sdk.data.Transaction;
import morpho.ccmid.utils.CryptoUtils;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePasswordModule extends GenericNetworkModule<Bundle> {

	/**
	 * The name of this module
	 */
	private static final String moduleName = UpdatePasswordModule.class.getSimpleName();

	public UpdatePasswordModule(Context context) {
		super(NetworkRequest.UPDATE_PASSWORD, NetworkEngine.getInstance(context).getSyncHttpClientCcmid());
	}

	/**
	 * There is no try block here, so the IllegalArgumentException for a null transaction, keyring
	 * id or authentication data reaches the caller unwrapped. Only the CcmidException subclasses
	 * raised inside buildUpdatePasswordJson are translated.
	 */
	public Bundle execute(final NetworkParameter param) throws CcmidException {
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
		final NetworkEvent event = NetworkEvent.UPDATE_PASSWORD_SRP;
		final String path = buildUrlPath(context, cc.getServerUrl());
		final String url = buildUrl(cc.getServerUrl(), path, transId, "events");

		// Build the JSON object to send
		JSONObject jsonSend = buildUpdatePasswordJson(param, event);

		// Execute the push
		executePost(context, moduleName, url, jsonSend);

		final Bundle outputBundle = new Bundle();

		// Retrieve the HTTP Code
		final int httpCode = getStatusCode();

		// Check the response
		if (httpCode / 100 != 2) {
			handleResponseError(cc, getStatusCode(), getFailure(), getResponseJson());
		}
		return outputBundle;
	}

	protected JSONObject buildUpdatePasswordJson(final NetworkParameter param, final NetworkEvent event)
			throws SecurityException, CcmidException {
		// Get parameters
		final Context context = param.getContext();
		final CryptoContext cc = param.getCryptoContext();
		final Bundle inputBundle = param.getBundle();

		final JSONObject jsonSend = buildEventJson(event, inputBundle);
		// Must be non-null, because its password is the first input of both SHA-256 values below.
		CryptoContext cc2 = cc.getPrecedentSRPContext();

		try {

			// Retrieve parameter that need to be sent to the AS
			final byte[] authKey = inputBundle.getByteArray("AUTHENTICATION_DATA");
			final String token = inputBundle.getString("KEYRING_ID");

			if (token == null) {
				throw new IllegalArgumentException("Keyring can't be null");
			}
			if (authKey == null) {
				throw new IllegalArgumentException("Authentication data can't be null");
			}

			final String srpKeySize;
			// A saved terminal key size takes priority over the crypto context's value, so the new
			// verifier matches the size kept for this device.
			if (CcmidTerminalPrefs.getInstance(context).isSrpKeySizeSaved()) {
				srpKeySize = CcmidTerminalPrefs.getInstance(context).getSrpKeySize();
			} else {
				srpKeySize = cc.getSrpKey();
			}

			// Compute key specific to the new authentication token
			MessageDigest md = SRPUtil.getMessageDigest();
			// Generate the salt
			byte[] zkPinSalt = SP800SecureRandomHelper.generateRandomBytes();
			jsonSend.put("zkPinSalt", new String(Base64.encodeBase64(zkPinSalt)));

			BigInteger verifier = SRPUtil.computeVerifier(md, token.getBytes(), authKey, zkPinSalt, srpKeySize);
			byte[] clearData = SRPUtil.asUnsignedByteArray(verifier);
			byte[] encryptedData = cc.encryptData(clearData, useKeyDerivation);
			jsonSend.put("encryptedZkPin", new String(Base64.encodeBase64(encryptedData)));

			// Pairs the precedent context's password with the current context's password, and
			// sends the result as encryptedKdfAppKeyOldPin.
			clearData = CryptoUtils.sha256Concat((cc2.getPassword()), cc.getPassword());
			encryptedData = cc.encryptData(clearData, useKeyDerivation);
			jsonSend.put("encryptedKdfAppKeyOldPin", new String(Base64.encodeBase64(encryptedData)));

			// This pair uses the new authentication data from the bundle instead of the current
			// context's password, with the precedent password again as the first input.
			clearData = CryptoUtils.sha256Concat((cc2.getPassword()), authKey);
			encryptedData = cc.encryptData(clearData, useKeyDerivation);
			jsonSend.put("encryptedKdfAppKeyPin", new String(Base64.encodeBase64(encryptedData)));

		} catch (NoSuchAlgorithmException e) {
			throw new CcmidServiceException("Unable to instanciate algorithm", e);
		} catch (JSONException e) {
			throw new CcmidRequestValidationFailureException("Unable to parse server response", e);
		} catch (GeneralSecurityException e) {
			throw new CcmidServiceException("Unable to secure data", e);
		}
		return jsonSend;
	}

	@Override
	protected String buildUrlPath(Context context, String serverUrl) {
		// Uses the same updateAfs path as the init and verify update modules, so every step of an
		// update posts to the same transaction's events.
		return resolveVersionedUrl("api/{version}/transactions/updateAfs",
				AccountSettingsDAO.getInstance().getApiVersion(context, serverUrl));
	}
}
