/*
 * Opens authentication of an existing application instance: it posts the identity, the device
 * authenticator's client random and key id, an optional unique id, the SRP key size when not the
 * default, and a rooted-device flag to the appInstances events endpoint. A 2xx answer feeds the
 * SRP handshake, updating the request's CryptoContext with a session key and client challenge M1.
 * The same answer carries a server random and signature for the device authenticator. The session
 * id and the device authenticator init response go back in the result bundle, so the next step can
 * finish both exchanges. Failures become enriched Ccmid exceptions, with authenticator details
 * attached when that component fails.
 */
package morpho.ccmid.android.sdk.network.modules;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;

import morpho.ccmid.android.sdk.network.NetworkEngine;
import morpho.ccmid.android.sdk.network.NetworkEvent;
import morpho.ccmid.android.sdk.network.NetworkParameter;
import morpho.ccmid.android.sdk.network.responses.HandSakeResponse;
import morpho.ccmid.android.sdk.storage.AccountSettingsDAO;
import morpho.ccmid.android.sdk.storage.CcmidTerminalPrefs;
import morpho.ccmid.android.sdk.util.ExceptionUtil;
import morpho.ccmid.android.sdk.util.root_detector.RootDetector;
import morpho.ccmid.api.error.exceptions.CcmidDeviceAuthenticationException;
import morpho.ccmid.api.error.exceptions.CcmidException;
import morpho.ccmid.api.error.exceptions.CcmidNetworkException;
import morpho.ccmid.api.error.exceptions.CcmidRequestValidationFailureException;
import morpho.ccmid.api.error.exceptions.CcmidSRPHandshakeException;
import morpho.ccmid.api.network.CryptoContext;
import morpho.etis.android.sdk.deviceauthenticator.client.DeviceAuthenticationImpl;
import morpho.etis.deviceauthenticator.exceptions.DeviceAuthenticatorException;
import morpho.etis.deviceauthenticator.interfaces.client.DeviceAuthenticator;
import morpho.etis.deviceauthenticator.messages.DeviceAuthenticationInitRequest;
import morpho.etis.deviceauthenticator.messages.DeviceAuthenticationInitResponse;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONException;
import org.json.JSONObject;
import org.spongycastle.crypto.CryptoException;

/**
 * Retrieves Application Instance information from server for a provided identity
 * The SRP Handshake is started
 */
public class InitAuthenticationApplicationInstanceModule extends GenericNetworkModule<Bundle>
{
	/**
	 * Log tag
	 */
	private static final String TAG = "InitAuthenticationApplicationInstanceModule";

	/**
	 * Instantiates a new InitAuthenticationApplicationInstanceModule.
	 */
	public InitAuthenticationApplicationInstanceModule(final Context context)
	{
		super(NetworkRequest.INIT_AUTHENTICATE_APPLICATION_INSTANCE, NetworkEngine.getInstance(context).getSyncHttpClientCcmid());
	}

	/**
	 * Retrieves Application Instance information from server for a provided identity
	 * The SRP Handshake is started
	 *
	 * @param request the request
	 * @return the bundle
	 * @throws CcmidException the ccmid exception
	 */
	public Bundle initAppInstance(final NetworkParameter request) throws CcmidException
	{
		final Bundle responseBundle;
		// Read outside the try block so the DeviceAuthenticatorException handler can still reach
		// the authenticator and add its identity, profile, hashed identity and key id to the
		// thrown exception.
		final DeviceAuthenticator deviceAuth = request.getAuthenticator();
		try
		{
			final Context context = request.getContext();
			final CryptoContext cryptoContext = request.getCryptoContext();
			final Bundle parameters = request.getBundle();

			// build request url
			final NetworkEvent event = NetworkEvent.INIT_APP_INSTANCE;

			String keyringId = null;
			if (parameters.containsKey(PARAMETERS.KEYRING_ID))
			{
				keyringId = parameters.getString(PARAMETERS.KEYRING_ID);
			}

			String url = buildUrl(cryptoContext.getServerUrl(), buildUrlPath(context, cryptoContext.getServerUrl()),
					new String(cryptoContext.getIdentity(), "UTF-8"), "events");

			// build request body
			final DeviceAuthenticationInitRequest initRequest = ((DeviceAuthenticationImpl) deviceAuth).createInitRequest();

			final byte[] paramClientRandom = initRequest.getClientRandom();
			final byte[] paramkeyId = initRequest.getKeyId();
			final JSONObject bodyJson = buildSrpJson(cryptoContext, event, parameters);
			// Both byte arrays travel as Base64 text, the same encoding used later to decode
			// serverRandom and signature from the response.
			bodyJson.put("clientRandom", new String(Base64.encodeBase64(paramClientRandom)));
			bodyJson.put("keyId", new String(Base64.encodeBase64(paramkeyId)));

			// forward the unique id when provided
			if (parameters.containsKey(PARAMETERS.UNIQUE_ID) && (parameters.getString(PARAMETERS.UNIQUE_ID) != null))
			{
				try
				{
					bodyJson.put(PARAMETERS.UNIQUE_ID, parameters.getString(PARAMETERS.UNIQUE_ID));
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}

			// add SrpKey or not
			String srpKey;

			// A key size saved in terminal preferences wins over the crypto context's, and the
			// field is only sent when it differs from the default size.
			if (CcmidTerminalPrefs.getInstance(context).isSrpKeySizeSaved())
			{
				srpKey = CcmidTerminalPrefs.getInstance(context).getSrpKeySize();
			}
			else
			{
				srpKey = cryptoContext.getSrpKey();
			}

			if (!srpKey.equals(CcmidTerminalPrefs.getInstance(context).getDefaultSrpKeySize()))
			{
				bodyJson.put("srpKey", srpKey);
			}

			// The flag is added only when the detector reports a rooted device; otherwise the
			// field is absent rather than false.
			if (new RootDetector(context).isDeviceRooted())
			{
				bodyJson.put("deviceRooted", true);
			}

			// execute request
			executePost(context, TAG, url, bodyJson);

			int status = getStatusCode();
			final JSONObject responseJson = getResponseJson();

			HandSakeResponse handSakeResponse = null;
			// Any status from 200 to 299 divides to 2; other statuses go to handleResponseError
			// along with the parsed response.
			if (status / 100 == 2)
			{
				handSakeResponse = new HandSakeResponse(responseJson);
			}
			else
			{
				handleResponseError(cryptoContext, getStatusCode(), getFailure(), responseJson);
			}

			// Session key first, then M1 from that session state; a CryptoException here becomes
			// CcmidSRPHandshakeException.
			cryptoContext.computeSessionKey(handSakeResponse.getSalt(), handSakeResponse.getServerPublicKey());
			// compute Challenge M1
			cryptoContext.computeClientChallengeM1();

			// retrieve device authenticator init challenge from server response
			final DeviceAuthenticationInitResponse initResponse = new DeviceAuthenticationInitResponse();
			// serverRandom and signature are required in the response: getString throws
			// JSONException when either is missing, which is rethrown as
			// CcmidRequestValidationFailureException.
			initResponse.setServerRandom(Base64.decodeBase64(responseJson.getString("serverRandom").getBytes()));
			initResponse.setSignature(Base64.decodeBase64(responseJson.getString("signature").getBytes()));

			// build result Bundle
			responseBundle = new Bundle();
			responseBundle.putString(PARAMETERS.APP_INSTANCE_SESSION_ID, handSakeResponse.getSessionId());
			responseBundle.putSerializable(PARAMETERS.DEVICE_AUTHENTICATION_INIT_RESPONSE, initResponse);
			// No server-issued unique id is read here; the key is set only when the caller
			// provided one.
			if (parameters.containsKey(PARAMETERS.UNIQUE_ID) && (parameters.getString(PARAMETERS.UNIQUE_ID) != null))
			{
				responseBundle.putString(PARAMETERS.UNIQUE_ID, parameters.getString(PARAMETERS.UNIQUE_ID));
			}
		}
		catch (final CryptoException ce)
		{
			throw enrichException(new CcmidSRPHandshakeException("Exception during SRP handshake", ce));
		}
		catch (final IOException ioe)
		{
			throw enrichException(new CcmidNetworkException("Unable to get data from remote server", ioe));
		}
		catch (final JSONException je)
		{
			throw enrichException(new CcmidRequestValidationFailureException("Unable to parse server response", je));
		}
		catch (final DeviceAuthenticatorException dae)
		{
			// ExceptionUtil wraps the enriched exception, adds the authenticator's identifiers and
			// the caught exception's own info map, then hands back the exception to throw.
			throw new ExceptionUtil(enrichException(new CcmidDeviceAuthenticationException("Unable to instanciate device authenticator", dae)))
					.putInfo("deviceauth.tid", deviceAuth.getIdentity()).putInfo("deviceauth.serverId", deviceAuth.getProfile())
					.putInfo("deviceauth.storageId", deviceAuth.getHashedIdentity()).putInfo("deviceauth.keyId", deviceAuth.getKeyId())
					.putInfoMap(dae.getInfoMap()).getException();
		}

		return responseBundle;
	}

	@Override
	protected String buildUrlPath(final Context context, final String serverUrl)
	{
		// The {version} placeholder is resolved with the API version stored for this server URL.
		String path = "api/{version}/appInstances";
		int apiVersion = AccountSettingsDAO.getInstance().getApiVersion(context, serverUrl);
		return resolveVersionedUrl(path, apiVersion);
	}
}
