/*
 * Starts a registration by activation code: it posts the terminal's identity, SRP key size when
 * not the default, device model and OS, and an optional unique id to the registration events
 * endpoint, then begins the SRP handshake with the server's answer. The request's CryptoContext is
 * both read (server URL, identity, SRP key) and updated (session key, client challenge M1), so
 * later registration steps depend on that same context. The result bundle holds the registration
 * session id and a unique id. Crypto, I/O and JSON failures are rethrown as enriched Ccmid
 * exceptions.
 */
package morpho.ccmid.android.sdk.network.modules;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;

import morpho.ccmid.android.sdk.model.AndroidTerminalMetadata;
import morpho.ccmid.android.sdk.network.NetworkEngine;
import morpho.ccmid.android.sdk.network.NetworkEvent;
import morpho.ccmid.android.sdk.network.NetworkParameter;
import morpho.ccmid.android.sdk.network.responses.HandSakeResponse;
import morpho.ccmid.android.sdk.storage.AccountSettingsDAO;
import morpho.ccmid.android.sdk.storage.CcmidTerminalPrefs;
import morpho.ccmid.api.error.exceptions.CcmidException;
import morpho.ccmid.api.error.exceptions.CcmidNetworkException;
import morpho.ccmid.api.error.exceptions.CcmidRequestValidationFailureException;
import morpho.ccmid.api.error.exceptions.CcmidSRPHandshakeException;
import morpho.ccmid.api.network.CryptoContext;
import morpho.ccmid.sdk.model.TerminalMetadata;

import org.json.JSONException;
import org.json.JSONObject;
import org.spongycastle.crypto.CryptoException;

public class InitActivationCodeModule extends GenericNetworkModule<Bundle>
{
	private static final String TAG = "InitActivationCodeModule";

	public InitActivationCodeModule(final Context context)
	{
		// The HTTP client goes to the base class, whose executePost, getStatusCode and
		// getResponseJson are then used in that order below.
		super(NetworkRequest.INIT_ACTIVATION_CODE, NetworkEngine.getInstance(context).getSyncHttpClientCcmid());
	}

	/**
	 * Sends the identity and starts the SRP handshake.
	 *
	 * @param request the request
	 * @return the bundle
	 * @throws CcmidException the ccmid exception
	 */
	public Bundle initActivationCode(final NetworkParameter request) throws CcmidException
	{
		final Bundle responseBundle;
		try
		{
			final Context context = request.getContext();
			final CryptoContext cryptoContext = request.getCryptoContext();
			final Bundle parameters = request.getBundle();

			// build request url
			final NetworkEvent event = NetworkEvent.INIT_ACTIVATION_CODE;

			// The identity bytes are decoded as UTF-8; an UnsupportedEncodingException is an
			// IOException and so surfaces as CcmidNetworkException. The path comes from
			// buildUrlPath, which is versioned per server.
			String url = buildUrl(cryptoContext.getServerUrl(), buildUrlPath(context, cryptoContext.getServerUrl()),
					new String(cryptoContext.getIdentity(), "UTF-8"), "events");

			// build request body
			final JSONObject bodyJson = buildSrpJson(cryptoContext, event, parameters);

			// add SrpKey
			String srpKey;

			// A key size saved in terminal preferences takes precedence over the one held by the
			// crypto context.
			if (CcmidTerminalPrefs.getInstance(context).isSrpKeySizeSaved())
			{
				srpKey = CcmidTerminalPrefs.getInstance(context).getSrpKeySize();
			}
			else
			{
				srpKey = cryptoContext.getSrpKey();
			}

			// srpKey is sent only when it differs from the default size, so a default size leaves
			// the field out of the body; srpKey must be non-null here.
			if (!srpKey.equals(CcmidTerminalPrefs.getInstance(context).getDefaultSrpKeySize()))
			{
				bodyJson.put("srpKey", srpKey);
			}

			// The bundle must hold TERMINAL_METADATA as an AndroidTerminalMetadata; any other
			// serializable type fails this cast with ClassCastException.
			final TerminalMetadata taMeta = (AndroidTerminalMetadata) parameters.getSerializable(PARAMETERS.TERMINAL_METADATA);
			bodyJson.put("model", taMeta.getTerminalModel());
			bodyJson.put("os", taMeta.getTerminalOS());

			// forward the unique id when provided
			if (parameters.containsKey(PARAMETERS.UNIQUE_ID) && (parameters.getString(PARAMETERS.UNIQUE_ID) != null))
			{
				bodyJson.put(PARAMETERS.UNIQUE_ID, parameters.getString(PARAMETERS.UNIQUE_ID));
			}

			// send request
			executePost(context, TAG, url, bodyJson);

			int status = getStatusCode();
			final JSONObject responseJson = getResponseJson();

			HandSakeResponse handSakeResponse = null;
			// Integer division keeps only the hundreds digit, so 200 or 204 gives 2 and takes the
			// success branch, while 401 gives 4 and goes to handleResponseError.
			if (status / 100 == 2)
			{
				handSakeResponse = new HandSakeResponse(responseJson);
			}
			else
			{
				handleResponseError(cryptoContext, getStatusCode(), getFailure(), responseJson);
			}

			// The server's salt and public key yield the session key first, and M1 is then
			// computed from that session state, so these two calls must keep this order.
			cryptoContext.computeSessionKey(handSakeResponse.getSalt(), handSakeResponse.getServerPublicKey());
			// compute Challenge M1
			cryptoContext.computeClientChallengeM1();

			// build result Bundle
			responseBundle = new Bundle();
			responseBundle.putString(PARAMETERS.REGISTRATION_SESSION_ID, handSakeResponse.getSessionId());
			// A unique id supplied by the caller is echoed back; otherwise the one returned by the
			// server is used.
			if (parameters.containsKey(PARAMETERS.UNIQUE_ID) && (parameters.getString(PARAMETERS.UNIQUE_ID) != null))
			{
				responseBundle.putString(PARAMETERS.UNIQUE_ID, parameters.getString(PARAMETERS.UNIQUE_ID));
			}
			else
			{
				responseBundle.putString(PARAMETERS.UNIQUE_ID, handSakeResponse.getUniqueId());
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

		return responseBundle;
	}

	@Override
	protected String buildUrlPath(final Context context, final String serverUrl)
	{
		// The {version} placeholder is resolved with the API version stored for this server URL.
		String path = "api/{version}/transactions/registrations";
		int apiVersion = AccountSettingsDAO.getInstance().getApiVersion(context, serverUrl);
		return resolveVersionedUrl(path, apiVersion);
	}
}
