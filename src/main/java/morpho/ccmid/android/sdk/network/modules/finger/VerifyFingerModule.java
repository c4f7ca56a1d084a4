/*
 * Posts a finger-device verification event for a transaction and, on a 2xx reply, stores any
 * returned device token and creates new roaming key material. execute resolves the path from the
 * request type given to the constructor, builds the body with buildRequestBody, adds an optional
 * UNIQUE_ID and posts it. The status is checked before the response body is read for a token.
 * buildRequestBody signs either the encrypted app-key digest or the finger device challenge with
 * the caller's Signature, or sends fixed-size dummy data when the fingerprint check failed. The
 * CryptoContext passed in is changed as a side effect.
 */
package morpho.ccmid.android.sdk.network.modules.finger;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.BaseBundle;
import android.os.Bundle;
import android.util.Log;

import java.security.Signature;

import morpho.ccmid.android.sdk.network.NetworkClient;
import morpho.ccmid.android.sdk.network.NetworkEvent;
import morpho.ccmid.android.sdk.network.NetworkParameter;
import morpho.ccmid.android.sdk.network.modules.GenericNetworkModule;
import morpho.ccmid.android.sdk.network.modules.NetworkRequest;
import morpho.ccmid.android.sdk.storage.AccountSettingsDAO;
import morpho.ccmid.android.sdk.storage.TidTkHolder;
import morpho.ccmid.android.sdk.util.LogUtil;
import morpho.etis.android.sdk.deviceauthenticator.client.utils.SP800SecureRandomHelper;
import morpho.ccmid.android.sdk.util.StringUtils;
import morpho.ccmid.android.sdk.util.VersionUtils;
import morpho.ccmid.api.error.exceptions.CcmidException;
import morpho.ccmid.api.error.exceptions.CcmidRequestValidationFailureException;
import morpho.ccmid.api.network.CryptoContext;
import morpho.ccmid.sdk.data.RoamingCryptoContext;
import morpho.ccmid.sdk.data.Transaction;
import morpho.ccmid.sdk.data.authenticators.FingerAuthenticatorFactor;
import morpho.ccmid.sdk.data.authenticators.IAuthenticatorFactor;
import morpho.ccmid.utils.CryptoUtils;
import morpho.etis.android.sdk.deviceauthenticator.client.DeviceAuthenticationImpl;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONObject;

public class VerifyFingerModule extends GenericNetworkModule<Bundle>{

	private static final String logTag = "VerifyFingerModule";
	
	/**
	 * Set once at construction; buildUrlPath switches on it to pick the transaction endpoint.
	 */
	private NetworkRequest requestType;
	
	/**
	 * Constructor
	 * @param requestType: type of the verification request, selects the URL path
	 * @param networkClient: client used to send the request
	 */
	public VerifyFingerModule(NetworkRequest requestType,NetworkClient networkClient){
		super(requestType,networkClient);
		this.requestType = requestType;
	}

	
	public Bundle execute(NetworkParameter parameter) throws CcmidException {
		try {
			Context context = parameter.getContext();
			CryptoContext cryptoContext = parameter.getCryptoContext();
			BaseBundle bundle = parameter.getBundle();
			Transaction transaction = parameter.getTransaction();
			// This IllegalArgumentException is caught by the generic handler below and reaches the
			// caller as CcmidRequestValidationFailureException.
			if (transaction == null) {
				throw new IllegalArgumentException("Transaction can't be null");
			}
			NetworkEvent networkEvent = NetworkEvent.VERIFY_FINGER_DEVICE;
			String transactionId = transaction.getId();
			String urlPathResolve = buildUrlPath(context,cryptoContext.getServerUrl());
			String url = buildUrl(cryptoContext.getServerUrl(), urlPathResolve,transactionId, 
					"events");

			JSONObject jsonRequest = buildRequestBody(parameter,networkEvent);
			if(bundle.containsKey("UNIQUE_ID") && bundle.getString("UNIQUE_ID") != null){
				jsonRequest.put("UNIQUE_ID", bundle.getString("UNIQUE_ID"));
			}

			executePost(context, logTag, url, jsonRequest);

			int returnedCode = getStatusCode();
			JSONObject contents = getResponseJson();
			// Only 2xx statuses skip handleResponseError: 201/100 is 2, while 401/100 is 4.
			if(returnedCode /100 != 2){
				handleResponseError(cryptoContext, getStatusCode(), getFailure(), contents);
			}
			// The token field is optional. When present it is Base64-decoded and saved in the
			// authenticator's session. The authenticator must be a DeviceAuthenticationImpl, or
			// the cast fails and is wrapped as a validation failure.
			if (contents.has("encryptedDeviceToken")) {
				String tokenBase64 = contents.getString("encryptedDeviceToken");
				byte[] token = Base64.decodeBase64(tokenBase64.getBytes());
				try {
					((DeviceAuthenticationImpl) parameter.getAuthenticator()).getSession().saveDeviceToken(token);
				} catch (IllegalStateException e) {
					// An IllegalStateException from the session is only logged, so the call still
					// goes on to create key material and return.
					LogUtil.log(Log.ERROR, logTag, "Unable to update device token", e);
				}
			}
			
			
			// now generate a transcipher key on the device
			byte[] transciphKey = SP800SecureRandomHelper.generateRandomBytes(32);
			// The second value is computed by sha256Concat over the 32 random bytes followed by
			// the bytes of a fixed string. New values are made on every call that gets this far.
			byte[] transciphKcBaseKdf = CryptoUtils.sha256Concat(transciphKey, "1234".getBytes());

			// store generated information to the crypto context
			RoamingCryptoContext roamingCryptoContext = new RoamingCryptoContext();
			roamingCryptoContext.setTranscipherKey(transciphKey);
			roamingCryptoContext.setKdfTrans(transciphKcBaseKdf);
			// The keys are handed to the CryptoContext that the caller also holds, so later work
			// with that context can read them.
			cryptoContext.setRoamingCryptoContext(roamingCryptoContext);

			
			// The result is always an empty Bundle; success is signalled only by returning without
			// an exception.
			Bundle result = new Bundle();
			return result;
		} catch (CcmidException e) {
			throw e;
		} catch (Exception e) {
			throw new CcmidRequestValidationFailureException("Unable to parse server response", e);
		}

	}
	
	@TargetApi(23)
	protected JSONObject buildRequestBody(NetworkParameter parameter,NetworkEvent networkEvent) throws SecurityException, CcmidException{
		Context context = parameter.getContext();
		CryptoContext cryptoContext = parameter.getCryptoContext();
		Bundle bundle = parameter.getBundle();
		JSONObject jsonRequest = buildEventJson(networkEvent,bundle);
		if(bundle.containsKey("AUTHENTICATION_DATA")){

			Transaction transaction = parameter.getTransaction();
			 	try {
					String appInstanceId = transaction.getApplicationInstance().getId();
					
					// The salt hashes the stored Tk bytes together with the application instance
					// id bytes. It is encrypted through the crypto context with the inherited
					// useKeyDerivation flag and sent Base64-encoded as encryptedKdfAppKey.
					byte[] salt = CryptoUtils.sha256Concat(TidTkHolder.getInstance(context).getTk().getBytes(), appInstanceId.getBytes());
					byte[] encryptedTk = cryptoContext.encryptData(salt, useKeyDerivation);
					jsonRequest.put("encryptedKdfAppKey", StringUtils.encodeBase64ToString(encryptedTk));

					String encodedChallengeSign;
					// Bundle.getBoolean returns false for a missing key, so an absent status takes
					// the dummy branch.
					if (bundle.getBoolean("FINGERPRINT_AUTH_SUCCESS_STATUS")) {
						byte[] dataToSign = encryptedTk;

						// When the server supports PSD_FINGER, the transaction's FINGER_DEVICE
						// factor challenge is signed instead of the encrypted key. That factor
						// must be a FingerAuthenticatorFactor or the cast throws.
						if (VersionUtils.serverSupportsFunctionality(context, cryptoContext.getServerUrl(), VersionUtils.ServerFunctionality.PSD_FINGER)) {
							IAuthenticatorFactor authenticatorFactor = transaction.getAuthenticatorFactor(IAuthenticatorFactor.TYPE.FINGER_DEVICE);
							FingerAuthenticatorFactor fingerprintAuthenticator = (FingerAuthenticatorFactor) authenticatorFactor;
							dataToSign = fingerprintAuthenticator.getFingerDeviceChallenge();
						}

						// The caller must already have initialised this Signature for signing,
						// since update throws SignatureException otherwise. Any such error becomes
						// a CcmidException below.
						Signature signature = parameter.getSignature();
						signature.update(dataToSign);
						byte[] signed = signature.sign();
						encodedChallengeSign = StringUtils.encodeBase64ToString(signed);
					}
					else {
						// fingerprint not recognized: send dummy data padded to a fixed-size buffer instead of a signed challenge
						byte[] fakeDataToSend = "DUMMY_CHALLENGE_FOR_FINGER_DEVICE_AUTH_FAILURE".getBytes();
						// The string bytes fill the start of the 256-byte array and the rest stays
						// zero. The field therefore always encodes 256 bytes, which is 344 Base64
						// characters.
						byte[] base64Data = new byte[256];
						System.arraycopy(fakeDataToSend, 0, base64Data, 0, fakeDataToSend.length);
						String fakeDataToSendEncoded = StringUtils.encodeBase64ToString(base64Data);
						encodedChallengeSign = fakeDataToSendEncoded;
					}

					jsonRequest.put("clientChallenge", encodedChallengeSign);
				} catch (Exception e) {
					throw new CcmidException("Error building JSON request", e);
				}
			}
			return jsonRequest;
	}
	
	@Override
	protected String buildUrlPath(Context context, String serverUrl) {
		String url;
		switch(requestType){
		case VERIFY_REGISTRATION_VERIFY_FINGER:
			url = "api/{version}/transactions/registrations";
			break;
		case VERIFY_AUTHENTICATION_FINGER:
			url = "api/{version}/transactions/authentications";
			break;
		case VERIFY_DELETE_FINGER:
			url = "api/{version}/transactions/deleteKeyrings";
			break;
		case VERIFY_SIGNATURE_FINGER:
			url = "api/{version}/transactions/signatures";
			break;
		case VERIFY_UPDATE_FINGER:
			url = "api/{version}/transactions/updateAfs";
			break;
		default:
			// Any other request type returns a null path before the version lookup.
			return null;
		}

        // The API version stored in account settings for this server URL is handed with the
        // template to resolveVersionedUrl.
        int version = AccountSettingsDAO.getInstance().getApiVersion(context, serverUrl);
        url = resolveVersionedUrl(url, version);
		return url;
	}
}
