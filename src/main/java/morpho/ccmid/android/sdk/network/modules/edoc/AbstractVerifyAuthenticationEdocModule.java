/*
 * Base for e-document verification modules; each subclass supplies the request path through
 * buildUrlPath. It posts a VERIFY_EDOC_DEVICE event to the events URL of the given transaction.
 * The event carries the Base64-encoded authentication data, plus the SRP key size when that
 * differs from the default. After the reply is checked, it creates a RoamingCryptoContext holding
 * a new random transcipher key and a key derived from it, and attaches it to the request's
 * CryptoContext. The returned Bundle stays empty, so that attached context is the call's only
 * output.
 */
package morpho.ccmid.android.sdk.network.modules.edoc;

import android.content.Context;
import android.os.Bundle;

import morpho.ccmid.android.sdk.network.NetworkClient;
import morpho.ccmid.android.sdk.network.NetworkEvent;
import morpho.ccmid.android.sdk.network.NetworkParameter;
import morpho.ccmid.android.sdk.network.modules.GenericNetworkModule;
import morpho.ccmid.android.sdk.network.modules.NetworkRequest;
import morpho.ccmid.android.sdk.storage.CcmidTerminalPrefs;
import morpho.etis.android.sdk.deviceauthenticator.client.utils.SP800SecureRandomHelper;
import morpho.ccmid.android.sdk.util.StringUtils;
import morpho.ccmid.api.error.exceptions.CcmidException;
import morpho.ccmid.api.error.exceptions.CcmidRequestValidationFailureException;
import morpho.ccmid.api.network.CryptoContext;
import morpho.ccmid.sdk.data.RoamingCryptoContext;
import morpho.ccmid.sdk.data.Transaction;
import morpho.ccmid.utils.CryptoUtils;

import org.json.JSONObject;

/**
 * The helper Class to verify the e-doc authentication.
 *
 */
public abstract class AbstractVerifyAuthenticationEdocModule extends GenericNetworkModule<Bundle> {

	/**
	 * Subclasses choose the request type and the HTTP client.
	 */
	public AbstractVerifyAuthenticationEdocModule(NetworkRequest edoc, NetworkClient syncHttpClientCcmid) {
		super(edoc, syncHttpClientCcmid);
	}

	private static final String TAG = AbstractVerifyAuthenticationEdocModule.class.getSimpleName();

	/**
	 * {@inheritDoc}
	 */
	public Bundle performRequest(NetworkParameter network) throws CcmidException {
		try {
			Context context = network.getContext();
			CryptoContext cryptoContext = network.getCryptoContext();
			Bundle data = network.getBundle();
			Transaction transaction = network.getTransaction();

			// These checks throw IllegalArgumentException inside the try, so the catch-all handler
			// below turns them into a CcmidRequestValidationFailureException.
			if (transaction == null) {
				throw new IllegalArgumentException("Transaction can't be null");
			}

			JSONObject json;
			String url;

			if (!data.containsKey("AUTHENTICATION_DATA")) {
				throw new IllegalArgumentException("Authentication data must be provided");
			}

			String transactionId = transaction.getId();

			NetworkEvent event = NetworkEvent.VERIFY_EDOC_DEVICE;

			String serverUrlWithVersion = buildUrlPath(context, cryptoContext.getServerUrl());
			url = buildUrl(cryptoContext.getServerUrl(), serverUrlWithVersion, transactionId, "events");
			// build event
			json = buildEventJson(event, data);
			if (data.containsKey("UNIQUE_ID") && data.getString("UNIQUE_ID") != null) {
				json.put("UNIQUE_ID", data.getString("UNIQUE_ID"));
			}

			// Always true here, because the check above already required the key.
			if (data.containsKey("AUTHENTICATION_DATA")) {
				byte[] encryptedMrz = data.getByteArray("AUTHENTICATION_DATA");
				json.put("encryptedRemoteIDResponse", StringUtils.encodeBase64ToString(encryptedMrz));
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

			// Success needs nothing from the body. If handleResponseError returns instead of
			// throwing, the roaming context below is still set up.
			if (code / 100 == 2) {
				// Nothing to do here
			} else {
				handleResponseError(cryptoContext, getStatusCode(), getFailure(), result);
			}

			// Initialize the roaming crypto context with a fresh transcipher key and its derived key
			byte[] transcipherKey = SP800SecureRandomHelper.generateRandomBytes(32);
			byte[] kdfTrans = CryptoUtils.sha256Concat(transcipherKey, "1234".getBytes() );

			RoamingCryptoContext roamingCryptoContext = new RoamingCryptoContext();
			roamingCryptoContext.setTranscipherKey(transcipherKey);
			roamingCryptoContext.setKdfTrans(kdfTrans);
			// Attached to the caller's CryptoContext; each successful call attaches a new one with
			// fresh keys.
			cryptoContext.setRoamingCryptoContext(roamingCryptoContext);

			return response;
		} catch (CcmidException e) {
			// CCMID exceptions pass through unchanged. Any other exception, including a
			// null-pointer failure on missing data, is wrapped.
			throw e;
        } catch (Exception e) {
			throw new CcmidRequestValidationFailureException("Unable to parse server response", e);
		}
		
	}
}
