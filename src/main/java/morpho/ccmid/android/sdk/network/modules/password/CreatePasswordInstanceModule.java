/*
 * Registers a new password for a registration transaction by posting an SRP event that carries a
 * fresh salt and three encrypted values. buildCreatePasswordJson computes an SRP verifier from the
 * keyring id, the authentication data and a random salt. It also derives two SHA-256 values: one
 * from the crypto context's password with the authentication data, one from the Tk value in
 * TidTkHolder with the authentication data. The crypto context encrypts all three values. On a 2xx
 * status, execute returns a Bundle that holds an accepted EnrolmentData under ENROLMENT_DATA. The
 * SRP key size comes from saved terminal preferences when present, and otherwise from the crypto
 * context.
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
import morpho.ccmid.android.sdk.network.responses.EnrolmentData;
import morpho.ccmid.android.sdk.network.responses.IEnrolmentData;
import morpho.ccmid.android.sdk.storage.AccountSettingsDAO;
import morpho.ccmid.android.sdk.storage.CcmidTerminalPrefs;
import morpho.ccmid.android.sdk.storage.TidTkHolder;
import morpho.etis.android.sdk.deviceauthenticator.client.utils.SP800SecureRandomHelper;
import morpho.ccmid.api.error.exceptions.CcmidException;
import morpho.ccmid.api.error.exceptions.CcmidRequestValidationFailureException;
import morpho.ccmid.api.error.exceptions.CcmidServiceException;
import morpho.ccmid.api.network.CryptoContext;
import morpho.ccmid.api.network.SRPUtil;
import morpho.ccmid.sdk.data.RegistrationTransaction;
import morpho.ccmid.utils.CryptoUtils;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONException;
import org.json.JSONObject;

public class CreatePasswordInstanceModule extends GenericNetworkModule<Bundle> {

	/**
	 * The name of this module
	 */
	private static final String moduleName = CreatePasswordInstanceModule.class.getSimpleName();

	public CreatePasswordInstanceModule(Context context) {
		super(NetworkRequest.CREATE_PASSWORD_SRP, NetworkEngine.getInstance(context).getSyncHttpClientCcmid());
	}

	/**
	 * Any CcmidException passes through unchanged. Every other exception is wrapped as
	 * CcmidRequestValidationFailureException: this includes the IllegalArgumentException for a
	 * missing keyring id or authentication data, and a ClassCastException when the transaction is
	 * not a RegistrationTransaction.
	 */
	public Bundle execute(final NetworkParameter param) throws CcmidException {
		try {
			// Get parameters
			final Context context = param.getContext();
			final CryptoContext cc = param.getCryptoContext();
			param.getBundle();

			final NetworkEvent event = NetworkEvent.CREATE_PASSWORD_SRP;
			// Only the id of the registration transaction is used here, to build the events URL.
			final RegistrationTransaction transaction = (RegistrationTransaction) param.getTransaction();
			final String path = buildUrlPath(context, cc.getServerUrl());
			final String url = buildUrl(cc.getServerUrl(), path, transaction.getId(), "events");

			// Building the payload also checks the bundle, so a missing keyring id or
			// authentication data stops the call before any request is posted.
			final JSONObject jsonSend = buildCreatePasswordJson(param, event);

			// Execute the push
			executePost(context, moduleName, url, jsonSend);

			final Bundle outputBundle = new Bundle();
			final int httpCode = getStatusCode();
			final JSONObject jsonReceive = getResponseJson();

			// On success the reply body is not read; the EnrolmentData is built from fixed
			// arguments with an ACCEPTED status and an empty string.
			if (httpCode / 100 == 2) {
				outputBundle.putParcelable("ENROLMENT_DATA",
						new EnrolmentData(0, 1, IEnrolmentData.STATUS_ENROLLMENT.ACCEPTED, ""));

			} else {
				// If handleResponseError returns without throwing, the empty bundle is still
				// returned, so callers find no ENROLMENT_DATA key.
				handleResponseError(cc, getStatusCode(), getFailure(), jsonReceive);
			}
			return outputBundle;
		} catch (CcmidException e) {
			throw e;
		} catch (Exception e) {
			throw new CcmidRequestValidationFailureException("Unable to parse server response", e);
		}
	}

	/**
	 * Starts from the event object made by buildEventJson and adds zkPinSalt, encryptedZkPin,
	 * encryptedKdfActivationCodePin and encryptedKdfAppKeyPin, each as Base64 text. The
	 * IllegalArgumentException thrown for missing inputs is not caught here and goes up to
	 * execute.
	 */
	protected JSONObject buildCreatePasswordJson(final NetworkParameter param, final NetworkEvent event)
			throws SecurityException, CcmidException {
		// Get parameters
		final Context context = param.getContext();
		final CryptoContext cc = param.getCryptoContext();
		final Bundle inputBundle = param.getBundle();

		final JSONObject jsonSend = buildEventJson(event, inputBundle);

		try {
			// Retrieve parameter that need to be sent to the AS
			final byte[] authKey = inputBundle.getByteArray("AUTHENTICATION_DATA");
			// The second secret comes from the stored TidTkHolder, not from the bundle, and it is
			// read before the null checks below.
			final byte[] actKey = TidTkHolder.getInstance(context).getTk().getBytes();
			final String token = inputBundle.getString("KEYRING_ID");

			if (token == null) {
				throw new IllegalArgumentException("Keyring can't be null");
			}
			if (authKey == null) {
				throw new IllegalArgumentException("Authentication data can't be null");
			}

			final String srpKeySize;
			// A saved key size takes priority, so the verifier uses the size kept for this
			// terminal; the crypto context's value is only the fallback.
			if (CcmidTerminalPrefs.getInstance(context).isSrpKeySizeSaved()) {
				srpKeySize = CcmidTerminalPrefs.getInstance(context).getSrpKeySize();
			} else {
				srpKeySize = cc.getSrpKey();
			}
			MessageDigest md = SRPUtil.getMessageDigest();
			// generate zkPinSalt
			byte[] zkPinSalt = SP800SecureRandomHelper.generateRandomBytes();
			jsonSend.put("zkPinSalt", new String(Base64.encodeBase64(zkPinSalt)));
			// Computation and encryption of zkPin
			BigInteger verifier = SRPUtil.computeVerifier(md, token.getBytes(), authKey, zkPinSalt, srpKeySize);
			byte[] clearData = SRPUtil.asUnsignedByteArray(verifier);
			byte[] encryptedData = cc.encryptData(clearData, useKeyDerivation);
			jsonSend.put("encryptedZkPin", new String(Base64.encodeBase64(encryptedData)));
			// Encryption of ActivationCodePin
			clearData = CryptoUtils.sha256Concat((cc.getPassword()), authKey);
			encryptedData = cc.encryptData(clearData, useKeyDerivation);
			jsonSend.put("encryptedKdfActivationCodePin", new String(Base64.encodeBase64(encryptedData)));
			// Encryption of AppKeyPin
			clearData = CryptoUtils.sha256Concat(actKey, authKey);
			encryptedData = cc.encryptData(clearData, useKeyDerivation);
			jsonSend.put("encryptedKdfAppKeyPin", new String(Base64.encodeBase64(encryptedData)));

		} catch (NoSuchAlgorithmException e) {
			// NoSuchAlgorithmException must be caught before GeneralSecurityException because it
			// is a subclass; both become CcmidServiceException, with different messages.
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
		return resolveVersionedUrl("api/{version}/transactions/registrations",
				AccountSettingsDAO.getInstance().getApiVersion(context, serverUrl));
	}
}
