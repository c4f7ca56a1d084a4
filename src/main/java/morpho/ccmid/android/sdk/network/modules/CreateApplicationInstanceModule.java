/*
 * Registers this application instance with the server as an event on a registration transaction.
 * createAppInstance builds the URL and calls buildRequestBody, which assembles the body: the
 * instance id, a salted SRP verifier, an encrypted key derived from the activation password, and
 * the registration request made by the device authenticator. It then posts the body. On a 2xx
 * reply it saves the SRP key size. The reply is then decoded by parseRegistrationResponse and
 * handed back to the same authenticator through finishRegistration. So the authenticator's
 * registration is started while the body is built and finished only after the post.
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
import morpho.ccmid.android.sdk.storage.CcmidTerminalPrefs;
import morpho.ccmid.android.sdk.storage.TidTkHolder;
import morpho.ccmid.android.sdk.util.ExceptionUtil;
import morpho.etis.android.sdk.deviceauthenticator.client.utils.SP800SecureRandomHelper;
import morpho.ccmid.api.error.exceptions.CcmidDeviceAuthenticationException;
import morpho.ccmid.api.error.exceptions.CcmidException;
import morpho.ccmid.api.error.exceptions.CcmidRequestValidationFailureException;
import morpho.ccmid.api.error.exceptions.CcmidServiceException;
import morpho.ccmid.api.network.CryptoContext;
import morpho.ccmid.api.network.SRPUtil;
import morpho.ccmid.sdk.data.RegistrationTransaction;
import morpho.ccmid.utils.StringUtils;
import morpho.ccmid.utils.CryptoUtils;
import morpho.etis.android.sdk.deviceauthenticator.client.DeviceRegistrationImpl;
import morpho.etis.deviceauthenticator.exceptions.DeviceAuthenticatorException;
import morpho.etis.deviceauthenticator.interfaces.client.DeviceAuthenticator;
import morpho.etis.deviceauthenticator.messages.DeviceRegistrationKeygenResponse;
import morpho.etis.deviceauthenticator.messages.DeviceRegistrationRequest;
import morpho.etis.deviceauthenticator.messages.DeviceRegistrationResponse;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The module used to create application instance
 *
 */
public class CreateApplicationInstanceModule extends GenericNetworkModule<Bundle> {

	/**
	 * Passed to executePost with every request this module sends.
	 */
	private static final String TAG = CreateApplicationInstanceModule.class.getSimpleName();

	/**
	 * Parses JSON in server response
	 *
	 * @param jsonObject the JSON object to parse
	 * @return Parsed JSON
	 * @throws CcmidException
	 */
	private DeviceRegistrationResponse parseRegistrationResponse(JSONObject jsonObject) throws CcmidException {
		// Each of the two fields is set only when its key is present, so a reply without them
		// yields a response with those setters never called.
		DeviceRegistrationResponse response = new DeviceRegistrationResponse();

		try {
			// The string is turned into bytes with the platform default charset before Base64
			// decoding.
			if (jsonObject.has("encryptedDeviceEnvironmentDataSignature"))
				response.setEncryptedDeviceEnvironmentDataSignature(Base64.decodeBase64(jsonObject.getString("encryptedDeviceEnvironmentDataSignature").getBytes()));

			if (jsonObject.has("encryptedDeviceToken"))
				response.setEncryptedDeviceToken(Base64.decodeBase64(jsonObject.getString("encryptedDeviceToken").getBytes()));
		} catch (JSONException e) {
			// Any JSON read failure is reported as a request validation failure, enriched like the
			// other errors of this module.
			throw enrichException(new CcmidRequestValidationFailureException("Unable to parse network response.", e));
		}
		return response;
	}

	/**
	 * Creates application instance on the server
	 *
	 * @param networkParameter the parameters
	 * @return an empty Bundle
	 * @throws CcmidException
	 */
	public Bundle createAppInstance(NetworkParameter networkParameter) throws CcmidException {
		// Taken outside the try so the device-authenticator catch below can read its identifiers
		// for the error report.
		final DeviceAuthenticator deviceAuthenticator = networkParameter.getAuthenticator();

		try {
			Context context = networkParameter.getContext();
			CryptoContext cryptoContext = networkParameter.getCryptoContext();
			final Bundle eventData = networkParameter.getBundle();

			NetworkEvent networkEvent = NetworkEvent.CREATE_APP_INSTANCE;

			//build server url
			final RegistrationTransaction transaction = (RegistrationTransaction) networkParameter.getTransaction();
			// The transaction must be a RegistrationTransaction, or the cast above throws. Its id
			// and the "events" segment are appended to the versioned registrations path.
			final String url = buildUrl(cryptoContext.getServerUrl(),
					buildUrlPath(context, cryptoContext.getServerUrl()), transaction.getId(), "events");

			// Building the body also creates the device registration request, so the authenticator
			// is started before the post is made.
			JSONObject jsonObject = buildRequestBody(networkParameter, networkEvent);

			// Put UNIQUE_ID in event data (not secure).
			if (eventData.containsKey("UNIQUE_ID")) {
				try {
					// A JSONException here is only printed, and the request is then sent without
					// UNIQUE_ID.
					jsonObject.put("UNIQUE_ID", eventData.getString("UNIQUE_ID"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			executePost(context, TAG, url, jsonObject);

			// Integer division groups the status by its first digit: 201 / 100 = 2 takes the
			// success branch, while 302 / 100 = 3 or 500 / 100 = 5 go to handleResponseError.
			if (getStatusCode() / 100 == 2) {
				// StatusCode = 2xx
				// Save SRP Key Size
				if (!StringUtils.isEmpty(cryptoContext.getSrpKey()))
					CcmidTerminalPrefs.getInstance(context).setSrpKeySize(context, cryptoContext.getSrpKey(), true);
			} else {
				// Handle Error
				handleResponseError(cryptoContext, getStatusCode(), getFailure(), getResponseJson());
			}

			// Uses the JSON of the post just made; finishRegistration is given whatever of the two
			// encrypted fields that reply contained.
			final DeviceRegistrationResponse registrationResponse = parseRegistrationResponse(getResponseJson());
			((DeviceRegistrationImpl) deviceAuthenticator).finishRegistration(registrationResponse);
		} catch (CcmidException e) {
			// Checked errors from any step, including parseRegistrationResponse, are passed
			// through enrichException before being rethrown.
			throw enrichException(e);
		} catch(DeviceAuthenticatorException e) {
			// Wraps the authenticator failure and attaches its identity, profile, hashed identity
			// and key id under "deviceauth.*" keys so the report shows which registration failed.
			throw new ExceptionUtil(enrichException(new CcmidDeviceAuthenticationException("Unable to finish device registration", e)))
					.putInfo("deviceauth.tid", deviceAuthenticator.getIdentity())
					.putInfo("deviceauth.serverId", deviceAuthenticator.getProfile())
					.putInfo("deviceauth.storageId", deviceAuthenticator.getHashedIdentity())
					.putInfo("deviceauth.keyId", deviceAuthenticator.getKeyId())
					.getException();
		}
		// The results are kept in the terminal prefs and the authenticator, so the caller only
		// gets an empty Bundle.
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
		final DeviceAuthenticator deviceAuthenticator = networkParameter.getAuthenticator();
		final Context context = networkParameter.getContext();
		CryptoContext cryptoContext = networkParameter.getCryptoContext();
		Bundle eventData = networkParameter.getBundle();

		JSONObject jsonObject = buildEventJson(event, eventData);

		try {
			// The tid stored for this server URL serves as the SRP identity and the tk as the SRP
			// password. Both are converted with the default charset.
			byte[] appInstanceId = TidTkHolder.getInstance(context).getTid(cryptoContext.getServerUrl()).getBytes();
			byte[] password = TidTkHolder.getInstance(context).getTk().getBytes();

			jsonObject.put("appInstanceId", new String(appInstanceId));

			// Use the saved SRP key size if any
			String srpKeySize;
			// A size saved by an earlier successful call wins over the one in the crypto context,
			// so repeated registrations keep one key size.
			if(CcmidTerminalPrefs.getInstance(context).isSrpKeySizeSaved())
				srpKeySize = CcmidTerminalPrefs.getInstance(context).getSrpKeySize();
			else
				srpKeySize = cryptoContext.getSrpKey();

			final MessageDigest md = SRPUtil.getMessageDigest();
			// A fresh random salt is made per request and sent in clear as zkAppKeySalt, so the
			// verifier can be matched to its salt.
			final byte[] salt = SP800SecureRandomHelper.generateRandomBytes();

			jsonObject.put("zkAppKeySalt", new String(Base64.encodeBase64(salt)));

			// The verifier is computed from the tid, tk, salt and key size, converted to unsigned
			// bytes, then encrypted with the crypto context using the inherited useKeyDerivation
			// flag.
			byte[] encryptedZkAppKey = cryptoContext.encryptData(SRPUtil.asUnsignedByteArray(
					SRPUtil.computeVerifier(md, appInstanceId, password, salt, srpKeySize)), useKeyDerivation);
			jsonObject.put("encryptedZkAppKey", new String(Base64.encodeBase64(encryptedZkAppKey)));

			// Combines the crypto context's password with the tk bytes; the result is encrypted
			// and sent as the KDF activation-code app key.
			byte[] concat = CryptoUtils.sha256Concat(cryptoContext.getPassword(), password);
			byte[] encryptedAppKeyPIN = cryptoContext.encryptData(concat, useKeyDerivation);
			jsonObject.put("encryptedKdfActivationCodeAppKey", new String(Base64.encodeBase64(encryptedAppKeyPIN)));

			// Read from the event bundle under DEVICE_REGISTRATION_KEYGEN_RESPONSE; the
			// authenticator must be a DeviceRegistrationImpl for the cast on the next line.
			final DeviceRegistrationKeygenResponse keygenResponse = (DeviceRegistrationKeygenResponse) eventData.getSerializable("DEVICE_REGISTRATION_KEYGEN_RESPONSE");
			final DeviceRegistrationRequest registrationRequest = ((DeviceRegistrationImpl) deviceAuthenticator).createRegistrationRequest(keygenResponse);

			// The four registration values below are sent Base64-encoded under their own keys.
			byte[] encryptedMasterSecret = registrationRequest.getEncryptedMasterSecret();
			jsonObject.put("encryptedMasterSecret", new String(Base64.encodeBase64(encryptedMasterSecret)));

			byte[] signature = registrationRequest.getSignature();
			jsonObject.put("signature", new String(Base64.encodeBase64(signature)));

			byte[] deviceStaticIdEncrypted = registrationRequest.getEncryptedDeviceStaticId();
			jsonObject.put("encryptedDeviceStaticId", new String(Base64.encodeBase64(deviceStaticIdEncrypted)));

			byte[] deviceEnvironmentDataEncrypted = registrationRequest.getEncryptedDeviceEnvironmentData();
			jsonObject.put("encryptedDeviceEnvironmentData", new String(Base64.encodeBase64(deviceEnvironmentDataEncrypted)));

			// Only not default is sent
			if(!srpKeySize.equals(CcmidTerminalPrefs.getInstance(context).getDefaultSrpKeySize()))
				jsonObject.put("srpKey", srpKeySize);

			return jsonObject;
		} catch (NoSuchAlgorithmException e) {
			// NoSuchAlgorithmException extends GeneralSecurityException, so it must be caught
			// first to get its own message.
			throw enrichException(new CcmidServiceException("Unable to instanciate algorithm", e));
		} catch (JSONException e) {
			throw enrichException(new CcmidRequestValidationFailureException("Unable to parse server response", e));
		} catch (GeneralSecurityException e) {
			throw enrichException(new CcmidServiceException("Unable to secure data", e));
		} catch (DeviceAuthenticatorException e) {
			throw new ExceptionUtil(enrichException(new CcmidDeviceAuthenticationException("Unable to initialize registration", e)))
					.putInfo("deviceauth.tid", deviceAuthenticator.getIdentity())
					.putInfo("deviceauth.serverId", deviceAuthenticator.getProfile())
					.putInfo("deviceauth.storageId", deviceAuthenticator.getHashedIdentity())
					.putInfo("deviceauth.keyId", deviceAuthenticator.getKeyId())
					.getException();
		}
	}

	/**
	 * Builds the path for REST API
	 * @see  GenericNetworkModule
	 *
	 * @param context the context
	 * @param serverUrl url of the server
	 * @return the URL path as a String
	 */
	@Override
	protected String buildUrlPath(final Context context, String serverUrl) {
		// The API version is stored per server URL and substituted for {version} in the path
		// template.
		int apiVersion = AccountSettingsDAO.getInstance().getApiVersion(context, serverUrl);
		return resolveVersionedUrl("api/{version}/transactions/registrations", apiVersion);
	}

	/**
	 * Binds this module to the CREATE_APP_INSTANCE request type and the engine's synchronous HTTP
	 * client.
	 */
	public CreateApplicationInstanceModule(Context context) {
		super(NetworkRequest.CREATE_APP_INSTANCE, NetworkEngine.getInstance(context).getSyncHttpClientCcmid());
	}
}
