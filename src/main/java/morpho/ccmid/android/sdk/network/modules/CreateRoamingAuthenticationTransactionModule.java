/*
 * Starts a roaming authentication transaction for a keyring in an existing app instance session.
 * It reads the required session and keyring ids and the optional UNIQUE_ID from the event bundle,
 * then posts them as event JSON to the versioned roaming endpoint. On a 2xx reply it returns an
 * AuthenticationTransaction built from the response, this server's terminal id, the session id and
 * the unique id. Non-2xx statuses go to handleResponseError, and JSON failures are rethrown as
 * request validation failures.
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

public class CreateRoamingAuthenticationTransactionModule extends GenericNetworkModule<AuthenticationTransaction> {

    /**
     * Passed to executePost with the request.
     */
    private static final String TAG = CreateRoamingAuthenticationTransactionModule.class.getSimpleName();

    public AuthenticationTransaction createAuthenticationTransaction(NetworkParameter networkParameter) throws CcmidException {
        try {
            Context context = networkParameter.getContext();
            CryptoContext cryptoContext = networkParameter.getCryptoContext();
            Bundle eventData = networkParameter.getBundle();

            // Both ids must be present. The resulting IllegalArgumentException is unchecked and
            // passes the JSONException handler untouched.
            String sessionId = eventData.getString("APP_INSTANCE_SESSION_ID");
            if (sessionId == null) {
                throw new IllegalArgumentException("The session id is null");
            }

            String keyringId = eventData.getString("KEYRING_ID");
            if (keyringId == null) {
                throw new IllegalArgumentException("The keyring id is null");
            }
            // With null id and suffix the post targets the roaming endpoint itself, not a
            // transaction's events.
            final String url = buildUrl(cryptoContext.getServerUrl(),
                    buildUrlPath(context, cryptoContext.getServerUrl()), null, null);

            AuthenticationTransaction authenticationTransaction = null;
            Map<String, String> headers = new HashMap<String, String>();
            headers.put("Accept", "application/json");
            headers.put("Authorization", "AppInstanceSession id=" + sessionId);

            // Built without a NetworkEvent; the optional UNIQUE_ID and the keyringId are added
            // afterwards.
            JSONObject jsonObject = buildEventJson(null, eventData);

            // Put UNIQUE_ID in event data (not secure).
            if (eventData.containsKey("UNIQUE_ID") && eventData.getString("UNIQUE_ID") != null) {
                // Only a present, non-null value is copied, so the body never carries UNIQUE_ID as
                // null.
                jsonObject.put("UNIQUE_ID", eventData.getString("UNIQUE_ID"));
            }

            jsonObject.put("keyringId", keyringId);

            // The response status and JSON are read right after this call.
            executePost(context, TAG, url, jsonObject);

            int statusCode = getStatusCode();
            final JSONObject receivedJson = getResponseJson();


            // Any 2xx passes: 201 / 100 = 2, whereas 409 / 100 = 4 goes to handleResponseError.
            if (statusCode / 100 == 2 ) {
                // The terminal id is looked up for the server URL this request used.
                String terminalId = TidTkHolder.getInstance(context).getTid(cryptoContext.getServerUrl());
                authenticationTransaction = new AuthenticationTransaction(receivedJson, cryptoContext, terminalId);

                authenticationTransaction.getSessionContext().setAppInstanceSessionId(sessionId);

                // Bundle.getString returns null for a missing key, so the transaction's unique id
                // is null when none was supplied.
                authenticationTransaction.setUniqueId(eventData.getString("UNIQUE_ID"));
            } else {
                // Handle Error
                handleResponseError(cryptoContext, getStatusCode(), getFailure(), receivedJson);
            }

            // Null when the status was not 2xx and handleResponseError returned.
            return authenticationTransaction;
        } catch (JSONException e) {
            // Raised when adding fields to the request JSON fails.
            throw new CcmidRequestValidationFailureException("Unable to parse", e);
        }
    }

	@Override
	protected String buildUrlPath(final Context context, String serverUrl) {
        // {version} is replaced by the API version stored for this server URL.
        int apiVersion = AccountSettingsDAO.getInstance().getApiVersion(context, serverUrl);
        return resolveVersionedUrl("api/{version}/transactions/authentications/roaming", apiVersion);
	}

	/**
	 * Binds the CREATE_ROAMING_AUTHENTICATION_TRANSACTION request type to the engine's synchronous
	 * HTTP client.
	 */
	public CreateRoamingAuthenticationTransactionModule(Context context) {
        super(NetworkRequest.CREATE_ROAMING_AUTHENTICATION_TRANSACTION, NetworkEngine.getInstance(context)
                .getSyncHttpClientCcmid());
    }
}
