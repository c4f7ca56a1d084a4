/*
 * Opens an authentication transaction for a keyring within an existing app instance session. The
 * session id and keyring id are read from the event bundle, and the keyring id is posted with the
 * event JSON to the versioned authentications endpoint. A 2xx reply is wrapped in an
 * AuthenticationTransaction bound to this server's terminal id and the session id. Other statuses
 * go to handleResponseError, and JSON errors become request validation failures.
 */
package morpho.ccmid.android.sdk.network.modules;

import android.content.Context;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import morpho.ccmid.android.sdk.network.NetworkEngine;
import morpho.ccmid.android.sdk.network.NetworkParameter;
import morpho.ccmid.android.sdk.storage.AccountSettingsDAO;
import morpho.ccmid.android.sdk.storage.TidTkHolder;
import morpho.ccmid.api.error.exceptions.CcmidException;
import morpho.ccmid.api.error.exceptions.CcmidRequestValidationFailureException;
import morpho.ccmid.api.network.CryptoContext;
import morpho.ccmid.sdk.data.AuthenticationTransaction;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateB2CAuthenticationTransactionModule extends GenericNetworkModule<AuthenticationTransaction> {

	/**
	 * Passed to executePost with the request.
	 */
	private static final String TAG = CreateB2CAuthenticationTransactionModule.class.getSimpleName();

	public AuthenticationTransaction createAuthenticationTransaction(NetworkParameter networkParameter) throws CcmidException {
        try {
            Context context = networkParameter.getContext();
            CryptoContext cryptoContext = networkParameter.getCryptoContext();
            Bundle eventData = networkParameter.getBundle();

            // Both ids are required. The IllegalArgumentException is unchecked and is not caught
            // by the JSONException handler below, so it reaches the caller unchanged.
            String appInstanceSessionId = eventData.getString("APP_INSTANCE_SESSION_ID");
            if (appInstanceSessionId == null) {
                throw new IllegalArgumentException("The session id is null");
            }
            String keyringId = eventData.getString("KEYRING_ID");
            if (keyringId == null) {
                throw new IllegalArgumentException("The keyring id is null");
            }
            // Null id and null suffix leave the URL at the authentications collection itself
            // rather than at a transaction's events.
            String url = buildUrl(cryptoContext.getServerUrl(),
                    buildUrlPath(context, cryptoContext.getServerUrl()), null, null);

            AuthenticationTransaction authenticationTransaction = null;
            Map<String, String> headers = new HashMap<String, String>();
            headers.put("Accept", "application/json");
            headers.put("Authorization", "AppInstanceSession id=" + appInstanceSessionId);

            // No NetworkEvent is given here; the body starts from the bundle data alone and then
            // gets keyringId.
            JSONObject jsonObject = buildEventJson(null, eventData);
            jsonObject.put("keyringId", keyringId);

            executePost(context, TAG, url, jsonObject);

            int statusCode = getStatusCode();
            JSONObject receivedJson = getResponseJson();

            // Integer division accepts any 2xx: 200 / 100 = 2, while 401 / 100 = 4 is handled as
            // an error.
            if (statusCode / 100 == 2 ) {
                // The tid is looked up for the same server URL the request went to.
                String terminalId = TidTkHolder.getInstance(context).getTid(cryptoContext.getServerUrl());
                authenticationTransaction = new AuthenticationTransaction(receivedJson, cryptoContext, terminalId);
                // The session id from the bundle is copied into the new transaction's session
                // context.
                authenticationTransaction.getSessionContext().setAppInstanceSessionId(appInstanceSessionId);
            } else {
                // Handle Error
                handleResponseError(cryptoContext, getStatusCode(), getFailure(), receivedJson);
            }

            // Stays null when the status is not 2xx and handleResponseError returns.
            return authenticationTransaction;
        } catch (JSONException e) {
            // Raised when building the JSON body fails.
            throw new CcmidRequestValidationFailureException("Unable to parse", e);
        }
	}

	@Override
	protected String buildUrlPath(final Context context, String serverUrl) {
        // The per-server API version fills {version} in the path.
        int apiVersion = AccountSettingsDAO.getInstance().getApiVersion(context, serverUrl);
        return resolveVersionedUrl("api/{version}/transactions/authentications", apiVersion);
	}

	/**
	 * Binds the CREATE_B2C_AUTHENTICATION_TRANSACTION request type to the engine's synchronous
	 * HTTP client.
	 */
	public CreateB2CAuthenticationTransactionModule(Context context) {
        super(NetworkRequest.CREATE_B2C_AUTHENTICATION_TRANSACTION, NetworkEngine.getInstance(context)
                .getSyncHttpClientCcmid());
    }
}
