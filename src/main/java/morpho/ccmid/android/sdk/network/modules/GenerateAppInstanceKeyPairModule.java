/*
 * Runs one network step of device registration, in which the device authenticator creates a keygen
 * request, the request is posted to the server and the server's keygen reply is turned into a
 * result Bundle. generateKeyPair drives the flow: it builds the events URL for the transaction,
 * gets the request body from createRequestObject, posts it and checks the status. It then decodes
 * the reply with parseKeygenResponse and copies the session ids from the caller's Bundle into the
 * result. The NetworkParameter must carry a RegistrationTransaction and a DeviceRegistrationImpl
 * authenticator, since both are cast without checks.
 */
package morpho.ccmid.android.sdk.network.modules;

import android.content.Context;
import android.os.BaseBundle;
import android.os.Bundle;

import morpho.ccmid.android.sdk.network.NetworkEngine;
import morpho.ccmid.android.sdk.network.NetworkEvent;
import morpho.ccmid.android.sdk.network.NetworkParameter;
import morpho.ccmid.android.sdk.storage.AccountSettingsDAO;
import morpho.ccmid.android.sdk.storage.TidTkHolder;
import morpho.ccmid.android.sdk.util.ExceptionUtil;
import morpho.ccmid.api.error.exceptions.CcmidDeviceAuthenticationException;
import morpho.ccmid.api.error.exceptions.CcmidException;
import morpho.ccmid.api.error.exceptions.CcmidRequestValidationFailureException;
import morpho.ccmid.api.network.CryptoContext;
import morpho.ccmid.sdk.data.RegistrationTransaction;
import morpho.ccmid.sdk.data.Transaction;
import morpho.etis.android.sdk.deviceauthenticator.client.DeviceRegistrationImpl;
import morpho.etis.deviceauthenticator.exceptions.DeviceAuthenticatorException;
import morpho.etis.deviceauthenticator.interfaces.client.DeviceAuthenticator;
import morpho.etis.deviceauthenticator.messages.DeviceRegistrationKeygenRequest;
import morpho.etis.deviceauthenticator.messages.DeviceRegistrationKeygenResponse;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class generates an app instance keypair
 */
public class GenerateAppInstanceKeyPairModule extends
        GenericNetworkModule<Bundle> {

    /**
     * Passed to executePost as the tag for this request.
     */
    private static final String TAG = "GenerateAppInstanceKeyPairModule";

    /**
     * Instantiates a new generate app instance key pair module.
     * 
     * @param context
     *            the context
     */
    public GenerateAppInstanceKeyPairModule(final Context context) {
        // Requests go through the engine's synchronous CCMID HTTP client, so generateKeyPair
        // blocks until the response arrives.
        super(NetworkRequest.GENERATE_APP_INSTANCE_KEYPAIR, NetworkEngine
                .getInstance(context).getSyncHttpClientCcmid());
    }

    /**
     * Deserialize the DeviceRegistrationKeygenResponse object from JSON
     * 
     * @param json
     *            the json response returned by the server
     * @return the parsed DeviceRegistrationKeygenResponse
     * @throws CcmidException
     *             if the response cannot be parsed
     */
    private DeviceRegistrationKeygenResponse parseKeygenResponse(
            final JSONObject json) throws CcmidException {
        // A field missing from the JSON is simply left unset on the response, so a reply with none
        // of the three keys still yields an empty response object.
        DeviceRegistrationKeygenResponse response = new DeviceRegistrationKeygenResponse();
        try {
            if (json.has("serverRandom")) {
                // Each field arrives as Base64 text and is stored as raw bytes.
                response.setServerRandom(Base64.decodeBase64(json.getString(
                        "serverRandom").getBytes()));
            }
            if (json.has("serverCertificate")) {
                response.setServerCertificate(Base64.decodeBase64(json.getString(
                        "serverCertificate").getBytes()));
            }
            if (json.has("signature")) {
                response.setSignature(Base64.decodeBase64(json
                        .getString("signature").getBytes()));
            }
        } catch (JSONException e) {
            // Only a present but unreadable field ends up here, reported as a validation failure.
            throw enrichException(new CcmidRequestValidationFailureException(
                    "Unable to parse network response.", e));
        }
        return response;

    }

    /**
     * Generate an app instance keypair.
     * 
     * @param networkParameter
     *            an encapsulated object for network request parameters
     * @return a bundle containing the deviceRegistrationKeygenResponse
     * @throws CcmidException
     *             if the request fails
     */
    public Bundle generateKeyPair(final NetworkParameter networkParameter)
            throws CcmidException {

        try {

            final Context appContext = networkParameter.getContext();
            final CryptoContext cryptoConfig = networkParameter.getCryptoContext();

            final BaseBundle extras = networkParameter.getBundle();

            // The event type goes into the request body and not into the URL.
            NetworkEvent event = NetworkEvent.GENERATE_APP_INSTANCE_KEYPAIR;

            // Assigned as a plain Transaction, but the cast still requires a
            // RegistrationTransaction, or a ClassCastException escapes.
            Transaction transaction = (RegistrationTransaction) networkParameter
                    .getTransaction();

            // The URL is assembled from the server URL, the versioned registrations path, the
            // transaction id and an "events" segment.
            final String url = buildUrl(cryptoConfig.getServerUrl(),
                    buildUrlPath(appContext, cryptoConfig.getServerUrl()),
                    transaction.getId(), "events");

            final JSONObject jsonRequest = createRequestObject(networkParameter, event);

            // The id is added only when the key exists and maps to a non-null string. A failed put
            // is only printed, and the request is still sent without it.
            if (extras.containsKey("UNIQUE_ID")
                    && (extras.getString("UNIQUE_ID") != null)) {

                try {
                    jsonRequest.put(
                            "UNIQUE_ID",
                            extras.getString("UNIQUE_ID"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            executePost(appContext, TAG, url, jsonRequest);

            // Integer division keeps only the status class, so 200 or 204 give 2 and pass, while
            // 404 gives 4 and 500 gives 5 and go to handleResponseError.
            if (getStatusCode() / 100 != 2) {
                handleResponseError(cryptoConfig, getStatusCode(),
                        getFailure(), getResponseJson());
            }

            final DeviceRegistrationKeygenResponse response = parseKeygenResponse(getResponseJson());

            final Bundle bundle = new Bundle();
            // Always copied, so a missing session id is put into the result as null.
            bundle.putString("APP_INSTANCE_SESSION_ID",
                    extras.getString("APP_INSTANCE_SESSION_ID"));

            // Unlike the app instance session id, this key is copied only when present.
            if (extras.containsKey("REGISTRATION_SESSION_ID")) {
                bundle.putString("REGISTRATION_SESSION_ID",
                        extras.getString("REGISTRATION_SESSION_ID"));
            }

            if (extras.containsKey("UNIQUE_ID")
                    && (extras.getString("UNIQUE_ID") != null)) {

                // The transaction gets the unique id only after a successful exchange, using the
                // same non-null check as the request body.
                transaction.setUniqueId(extras.getString("UNIQUE_ID"));
            }

            // Callers read the parsed keygen response from the Bundle under this key.
            bundle.putSerializable(
                    "DEVICE_REGISTRATION_KEYGEN_RESPONSE",
                    response);

            return bundle;

        } catch (CcmidException e) {
            // Every CcmidException from the steps above is passed through enrichException before
            // it is rethrown.
            throw enrichException(e);
        }
    }

    protected JSONObject createRequestObject(NetworkParameter networkParameter, NetworkEvent event)
            throws SecurityException, CcmidException {
        Context context = networkParameter.getContext();
        CryptoContext cryptoContext = networkParameter.getCryptoContext();

        // Starts from the generic event JSON built from the caller's Bundle, and adds the keygen
        // fields to it below.
        final JSONObject jsonRequest = buildEventJson(event, networkParameter.getBundle());

        RegistrationTransaction transaction = (RegistrationTransaction) networkParameter.getTransaction();
        // The app instance id is the tid stored for this server URL.
        String tid = TidTkHolder.getInstance(context).getTid(cryptoContext.getServerUrl());

        DeviceAuthenticator deviceManager = networkParameter.getAuthenticator();

        try {
            // Requires the authenticator to be a DeviceRegistrationImpl. The request it returns
            // supplies both the client random and the device public key.
            DeviceRegistrationKeygenRequest deviceKeyRegistrationKeygenRequest = ((DeviceRegistrationImpl) deviceManager)
                    .createKeygenRequest();

            jsonRequest.put("appInstanceId", tid);

            byte[] clientRandom = deviceKeyRegistrationKeygenRequest.getClientRandom();
            // Binary values are sent as Base64 strings, matching how parseKeygenResponse decodes
            // the server's fields.
            jsonRequest.put("clientRandom", new String(Base64
                    .encodeBase64(clientRandom)));

            byte[] devicePublicKey = deviceKeyRegistrationKeygenRequest.getDevicePublicKey();
            jsonRequest.put("devicePublicKey", new String(Base64
                    .encodeBase64(devicePublicKey)));

        } catch (DeviceAuthenticatorException e) {
            // An authenticator failure is wrapped with the authenticator's identity, profile and
            // hashed identity attached as extra info under deviceauth keys.
            throw new ExceptionUtil(
                    enrichException(new CcmidDeviceAuthenticationException(
                            "Unable to initialize registration", e)))
                    .putInfo("deviceauth.tid",
                            deviceManager.getIdentity())
                    .putInfo(
                            "deviceauth.serverId",
                            deviceManager.getProfile())
                    .putInfo(
                            "deviceauth.storageId",
                            deviceManager.getHashedIdentity()).getException();
        } catch (JSONException e) {
            throw enrichException(new CcmidRequestValidationFailureException(
                    "Unable to parse server response", e));
        }
        return jsonRequest;
    }

    @Override
    protected String buildUrlPath(Context appContext, String serverUrl) {

        // The API version is read per server URL from the account settings.
        int apiVersion = AccountSettingsDAO.getInstance()
                .getApiVersion(appContext, serverUrl);

        // The version number fills the {version} placeholder of the registrations path.
        return resolveVersionedUrl("api/{version}/transactions/registrations", apiVersion);
    }

}
