package morpho.ccmid.android.sdk.network.modules.edoc;

import android.content.Context;
import android.os.Bundle;

import morpho.ccmid.android.sdk.network.NetworkClient;
import morpho.ccmid.android.sdk.network.NetworkEvent;
import morpho.ccmid.android.sdk.network.NetworkParameter;
import morpho.ccmid.android.sdk.network.modules.GenericNetworkModule;
import morpho.ccmid.android.sdk.network.modules.NetworkRequest;
import morpho.ccmid.android.sdk.storage.CcmidTerminalPrefs;
import morpho.ccmid.api.error.exceptions.CcmidException;
import morpho.ccmid.api.error.exceptions.CcmidRequestValidationFailureException;
import morpho.ccmid.api.network.CryptoContext;
import morpho.ccmid.sdk.data.Transaction;

import org.json.JSONObject;

/**
 * The helper Class to initiate the e-doc authentication request.
 *
 */
public abstract class AbstractInitAuthenticationEdocModule extends GenericNetworkModule<Bundle> {

	private static final String TAG = AbstractInitAuthenticationEdocModule.class.getSimpleName();
	
	/**
	 * Instantiates a new abstract init authentication edoc module.
	 *
	 * @param request the request
	 * @param client the network client
	 */
	public AbstractInitAuthenticationEdocModule(NetworkRequest request, NetworkClient client) {
		super(request, client);
	}

	/**
	 * {@inheritDoc}
	 */
	public Bundle performRequest(NetworkParameter network) throws CcmidException {
		try {
			Context context = network.getContext();
			CryptoContext cryptoContext = network.getCryptoContext();
			Bundle data = network.getBundle();
			Transaction transaction = network.getTransaction();

			// The transaction id is the path segment of the events URL, so a transaction is
			// required.
			if (transaction == null) {
				throw new IllegalArgumentException("Transaction can't be null");
			}

			JSONObject json;
			String url;

			if (!data.containsKey("AUTHENTICATION_DATA")) {
				throw new IllegalArgumentException("Authentication data must be provided");
			}

			String transactionId = transaction.getId();

			NetworkEvent event = NetworkEvent.INIT_EDOC_DEVICE;

			String serverUrlWithVersion = buildUrlPath(context, cryptoContext.getServerUrl());
			url = buildUrl(cryptoContext.getServerUrl(), serverUrlWithVersion, transactionId, "events");

			// build event
			json = buildEventJson(event, data);
			if (data.containsKey("UNIQUE_ID") && data.getString("UNIQUE_ID") != null) {
				json.put("UNIQUE_ID", data.getString("UNIQUE_ID"));
			}

			// The encrypted MRZ bytes are converted to a String with the platform default charset,
			// not Base64 encoded.
			if (data.containsKey("AUTHENTICATION_DATA")) {
				byte[] encryptedMrz = data.getByteArray("AUTHENTICATION_DATA");
				json.put("encryptedMRZ", new String(encryptedMrz));
			}

			String srpKey;
			// First case: SRP key has been saved and we take the stored value
			if (CcmidTerminalPrefs.getInstance(context).isSrpKeySizeSaved()) {
				srpKey = CcmidTerminalPrefs.getInstance(context).getSrpKeySize();
			}
			// Second case: SRP size has not been saved and we take the one of the crypto context
			else {
				srpKey = cryptoContext.getSrpKey();
			}

			// We don't add the srpkey to the event json object if it is the default key
			if (!srpKey.equals(CcmidTerminalPrefs.getInstance(context).getDefaultSrpKeySize())) {
				json.put("srpKey", srpKey);
			}
			executePost(context, TAG, url, json);

			Bundle response = new Bundle();

			int code = getStatusCode();
			JSONObject result = getResponseJson();

			// Success requires a 2xx status together with an encryptedRemoteIDRequest field;
			// anything else is treated as an error.
			if (code / 100 == 2 && result != null && result.has("encryptedRemoteIDRequest")) {
				response.putString("ENCRYPTED_REMOTE_ID_MRZ_BASE64_DATA", result.getString("encryptedRemoteIDRequest"));
				// The remote ID server URL is optional in the response.
				if (result.has("remIDServerUrl")) {
					response.putString("REMOTEID_SERVER_URL", result.getString("remIDServerUrl"));
				}
			} else {
				handleResponseError(cryptoContext, getStatusCode(), getFailure(), result);
			}

			if (data.containsKey("UNIQUE_ID") && data.getString("UNIQUE_ID") != null) {
				response.putString("UNIQUE_ID", data.getString("UNIQUE_ID"));
			}

			return response;
		} catch (CcmidException e) {
			throw e;
		} catch (Exception e) {
			throw new CcmidRequestValidationFailureException("Unable to parse server response", e);
		}

	}
}
