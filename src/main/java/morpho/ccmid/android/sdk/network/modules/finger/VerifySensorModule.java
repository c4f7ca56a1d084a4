/*
 * Posts a sensor-device verification event for a transaction and, when the server answers with a
 * 2xx status, saves any device token it returns and creates new roaming key material. execute
 * chooses the endpoint from the request type fixed at construction, asks buildRequestBody for the
 * JSON, adds UNIQUE_ID when given and sends it. The status is checked before the response is
 * inspected. buildRequestBody proves the sensor check by signing either the encrypted app-key
 * digest or the sensor device challenge, or sends zero-padded dummy bytes when the check failed.
 * As a side effect the caller's CryptoContext receives a new RoamingCryptoContext.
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
import morpho.ccmid.sdk.data.authenticators.IAuthenticatorFactor;
import morpho.ccmid.sdk.data.authenticators.SensorDeviceAuthenticatorFactor;
import morpho.ccmid.utils.CryptoUtils;
import morpho.etis.android.sdk.deviceauthenticator.client.DeviceAuthenticationImpl;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONObject;

public class VerifySensorModule extends GenericNetworkModule<Bundle> {

	private static final String logTag = "VerifySensorModule";

	/**
	 * Fixed by the constructor; buildUrlPath reads it to select the endpoint, and only the five
	 * sensor verification types map to a path.
	 */
	private NetworkRequest requestType;

	/**
	 * Constructor
	 * 
	 * @param requestType
	 *            : type of the verification request, selects the URL path
	 * @param networkClient
	 *            : client used to send the request
	 */
	public VerifySensorModule(NetworkRequest requestType, NetworkClient networkClient) {
		super(requestType, networkClient);
		this.requestType = requestType;
	}

	public Bundle execute(NetworkParameter parameter) throws CcmidException {
		try {
			Context context = parameter.getContext();
			CryptoContext cryptoContext = parameter.getCryptoContext();
			BaseBundle bundle = parameter.getBundle();
			Transaction transaction = parameter.getTransaction();
			// The IllegalArgumentException does not escape as such: the generic catch at the end
			// rethrows it as CcmidRequestValidationFailureException.
			if (transaction == null) {
				throw new IllegalArgumentException("Transaction can't be null");
			}
			String transactionId = transaction.getId();
			NetworkEvent networkEvent = NetworkEvent.VERIFY_SENSOR_DEVICE;
			String urlPathResolve = buildUrlPath(context, cryptoContext.getServerUrl());
			String url = buildUrl(cryptoContext.getServerUrl(), urlPathResolve, transactionId, "events");

			JSONObject jsonRequest = buildRequestBody(parameter, networkEvent);
			// UNIQUE_ID is copied only when the key exists and its value is non-null; an empty
			// string would still be sent.
			if (bundle.containsKey("UNIQUE_ID") && bundle.getString("UNIQUE_ID") != null) {
				jsonRequest.put("UNIQUE_ID", bundle.getString("UNIQUE_ID"));
			}
			executePost(context, logTag, url, jsonRequest);

			int returnedCode = getStatusCode();
			JSONObject contents = getResponseJson();
			// Dividing by 100 keeps the status class: 200 gives 2 and continues, 500 gives 5 and
			// goes to handleResponseError.
			if (returnedCode / 100 != 2) {
				handleResponseError(cryptoContext, getStatusCode(), getFailure(), contents);
			}
			// The token arrives Base64-encoded and is decoded to raw bytes before it is saved. The
			// authenticator is cast to DeviceAuthenticationImpl, and a failed cast is wrapped like
			// any other unexpected exception.
			if (contents.has("encryptedDeviceToken")) {
				String tokenBase64 = contents.getString("encryptedDeviceToken");
				byte[] token = Base64.decodeBase64(tokenBase64.getBytes());
				try {
					((DeviceAuthenticationImpl) parameter.getAuthenticator()).getSession().saveDeviceToken(token);
				} catch (IllegalStateException e) {
					// Only IllegalStateException is tolerated here: it is logged and the method
					// carries on to build the key material.
					LogUtil.log(Log.ERROR, logTag, "Unable to update device token", e);
				}
			}
			// now generate a transcipher key on the device
			byte[] transciphKey = SP800SecureRandomHelper.generateRandomBytes(32);

			// sha256Concat is applied to the 32 random bytes followed by the bytes of a fixed
			// string, and both arrays are kept together.
			byte[] transciphKcBaseKdf = CryptoUtils.sha256Concat(transciphKey, "1234".getBytes());

			// store generated information to the crypto context
			RoamingCryptoContext roamingCryptoContext = new RoamingCryptoContext();
			roamingCryptoContext.setTranscipherKey(transciphKey);
			roamingCryptoContext.setKdfTrans(transciphKcBaseKdf);
			// The caller's CryptoContext now carries both values, so later steps that use the same
			// context can read them.
			cryptoContext.setRoamingCryptoContext(roamingCryptoContext);

			// An empty Bundle is returned every time; unlike the update module, UNIQUE_ID is not
			// echoed back.
			Bundle result = new Bundle();
			return result;
		} catch (CcmidException e) {
			throw e;
		} catch (Exception e) {
			throw new CcmidRequestValidationFailureException("Unable to parse server response", e);
		}

	}

	@TargetApi(23)
	protected JSONObject buildRequestBody(NetworkParameter parameter, NetworkEvent networkEvent) throws SecurityException, CcmidException {
		Context context = parameter.getContext();
		CryptoContext cryptoContext = parameter.getCryptoContext();
		Bundle bundle = parameter.getBundle();
		JSONObject jsonRequest = buildEventJson(networkEvent, bundle);
		if (bundle.containsKey("AUTHENTICATION_DATA")) {

            Transaction transaction = parameter.getTransaction();
            try {
                String appInstanceId = transaction.getApplicationInstance().getId();

                // The stored Tk bytes and the application instance id bytes are hashed together.
                // The digest is encrypted by the crypto context, honouring the inherited
                // useKeyDerivation flag, and added Base64-encoded.
                byte[] salt = CryptoUtils.sha256Concat(TidTkHolder.getInstance(context).getTk().getBytes(), appInstanceId.getBytes());
                byte[] encryptedTk = cryptoContext.encryptData(salt, useKeyDerivation);
                jsonRequest.put("encryptedKdfAppKey", StringUtils.encodeBase64ToString(encryptedTk));

                String encodedChallengeSign;
                // A missing FINGERPRINT_AUTH_SUCCESS_STATUS reads as false, so it leads to the
                // dummy challenge.
                if (bundle.getBoolean("FINGERPRINT_AUTH_SUCCESS_STATUS")) {
                    byte[] dataToSign = encryptedTk;

                    // On servers with the PSD_FINGER functionality, the SENSOR_DEVICE factor's
                    // challenge replaces the encrypted key as the data to sign. The factor must be
                    // a SensorDeviceAuthenticatorFactor or a ClassCastException is raised.
                    if (VersionUtils.serverSupportsFunctionality(context, cryptoContext.getServerUrl(), VersionUtils.ServerFunctionality.PSD_FINGER)) {
                        IAuthenticatorFactor authenticatorFactor = transaction.getAuthenticatorFactor(IAuthenticatorFactor.TYPE.SENSOR_DEVICE);
                        SensorDeviceAuthenticatorFactor sensorAuthenticator = (SensorDeviceAuthenticatorFactor) authenticatorFactor;
                        dataToSign = sensorAuthenticator.getSensorDeviceChallenge();
                    }

                    // The Signature comes from the caller and must be initialised for signing
                    // first, or update throws. Every exception in this block is rethrown as
                    // CcmidException.
                    Signature signature = parameter.getSignature();
                    signature.update(dataToSign);
                    byte[] signed = signature.sign();
                    encodedChallengeSign = StringUtils.encodeBase64ToString(signed);
                }
                else {
                    // fingerprint not recognized: send dummy data padded to a fixed-size buffer instead of a signed challenge
                    byte[] fakeDataToSend = "DUMMY_CHALLENGE_FOR_FINGER_DEVICE_AUTH_FAILURE".getBytes();
                    // The fixed-size array keeps the field length constant: the string sits at the
                    // start, the remaining bytes are zero, and Base64 of 256 bytes gives 344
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
		switch (requestType) {
		case VERIFY_REGISTRATION_VERIFY_SENSOR:
			url = "api/{version}/transactions/registrations";
			break;
		case VERIFY_AUTHENTICATION_SENSOR:
			url = "api/{version}/transactions/authentications";
			break;
		case VERIFY_DELETE_SENSOR:
			url = "api/{version}/transactions/deleteKeyrings";
			break;
		case VERIFY_SIGNATURE_SENSOR:
			url = "api/{version}/transactions/signatures";
			break;
		case VERIFY_UPDATE_SENSOR:
			url = "api/{version}/transactions/updateAfs";
			break;
		default:
			// Unmatched request types return null immediately, skipping the version lookup.
			return null;
		}

        // resolveVersionedUrl gets the path template with the API version saved in account
        // settings for this server.
        int version = AccountSettingsDAO.getInstance().getApiVersion(context, serverUrl);
        url = resolveVersionedUrl(url, version);
		return url;
	}
}
