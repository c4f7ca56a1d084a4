/*
 * Sends the VERIFY_PUK_SRP event of a transaction, with a device-authentication body, to the
 * versioned updateAfs transaction URL. A 2xx reply becomes a ChallengeResponse, and its server
 * challenge is checked against the crypto context. Unless the module's request is the registration
 * PIN type, the reply's encrypted device token is then decoded and saved in the authenticator
 * session. JSON, decoding and authenticator failures are turned into Ccmid exceptions, and the
 * returned Bundle is always empty.
 */
package morpho.ccmid.android.sdk.network.modules.puk;

import android.content.Context;
import android.os.Bundle;

import morpho.ccmid.android.sdk.network.NetworkEngine;
import morpho.ccmid.android.sdk.network.NetworkEvent;
import morpho.ccmid.android.sdk.network.NetworkParameter;
import morpho.ccmid.android.sdk.network.modules.GenericNetworkModule;
import morpho.ccmid.android.sdk.network.modules.NetworkRequest;
import morpho.ccmid.android.sdk.network.responses.ChallengeResponse;
import morpho.ccmid.android.sdk.storage.AccountSettingsDAO;
import morpho.ccmid.api.error.exceptions.CcmidDeviceAuthenticationException;
import morpho.ccmid.api.error.exceptions.CcmidException;
import morpho.ccmid.api.error.exceptions.CcmidRequestValidationFailureException;
import morpho.ccmid.api.error.exceptions.CcmidServiceException;
import morpho.ccmid.api.network.CryptoContext;
import morpho.ccmid.sdk.data.Transaction;
import morpho.etis.android.sdk.deviceauthenticator.client.DeviceAuthenticationImpl;
import morpho.etis.deviceauthenticator.exceptions.DeviceAuthenticatorException;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Base64;
import org.json.JSONException;
import org.json.JSONObject;

public class VerifyPinPukModule  extends GenericNetworkModule<Bundle> {

    private final static String TAG = VerifyPinPukModule.class.getSimpleName();

    public VerifyPinPukModule(Context context)
    {
        // Binds the module to the VERIFY_APPROVE_PUK_PIN request type and to the synchronous CCMID
        // client from the engine singleton.
        super(NetworkRequest.VERIFY_APPROVE_PUK_PIN, NetworkEngine.getInstance(context).getSyncHttpClientCcmid());
    }

    /**
     * this method receive the given params in the network parameter and make the communication with the server to perform the
     * pin verification.
     *
     * @param networkParam
     *            {@link NetworkParameter} the object which contains the given params from the client
     * @return {@link Bundle} the response received from this request, this is an empty.
     * @throws CcmidException
     *             if something is wrong during the request
     */
    public Bundle execute(final NetworkParameter networkParam) throws CcmidException {

        // retrieve info
        Context context = networkParam.getContext();
        CryptoContext cryptoContext = networkParam.getCryptoContext();
        Bundle extras = networkParam.getBundle();

        Transaction transaction = networkParam.getTransaction();
        // A missing transaction is rejected before the try block, so this IllegalArgumentException
        // is not wrapped; the transaction id becomes a URL segment.
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction can't be null");
        }
        final String transactionUuid = transaction.getId();

        final NetworkEvent networkEvent = NetworkEvent.VERIFY_PUK_SRP;
        final String servicePath = buildUrlPath(context, cryptoContext.getServerUrl());
        // The URL is built the same way as in the init step: server URL, versioned path,
        // transaction id, then events.
        final String url = buildUrl(cryptoContext.getServerUrl(), servicePath, transactionUuid,
            "events");

        try {
            ChallengeResponse response = null;
            // The body comes from buildDeviceAuthJson on the whole parameter object, not from an
            // SRP builder; UNIQUE_ID is added only when it is present and non-null.
            JSONObject jsonRequest = buildDeviceAuthJson(networkParam, networkEvent);
            if (extras.containsKey("UNIQUE_ID") && extras.getString("UNIQUE_ID") != null) {
                jsonRequest.put("UNIQUE_ID", extras.getString("UNIQUE_ID"));
            }

            // make the POST
            executePost(context, TAG, url, jsonRequest);
            // The status and body come from the module after executePost, so these reads must
            // follow the post.
            final int status = getStatusCode();
            JSONObject responseJson = getResponseJson();
            // Only a status whose hundreds digit is 2, such as 200 or 204, is parsed; anything
            // else goes to the error handler.
            if (status / 100 == 2) {
                response = new ChallengeResponse(responseJson);
            } else {
                handleResponseError(cryptoContext, getStatusCode(), getFailure(), responseJson);
            }

            // A null response here means the error handler returned without throwing; it is
            // reported as a parse failure through DecoderException.
            if (response != null) {
                // Check response
                verifyServerChallenge(response.getServerChallenge(), cryptoContext);

                // Outside of registration, update the stored device token
                if (request != NetworkRequest.VERIFY_APPROVE_REGISTRATION_PIN) {
                    // The encryptedDeviceToken field is read from the same response body and
                    // Base64-decoded. If the field is missing, getString throws JSONException,
                    // which is reported as a parse failure.
                    byte[] receivedDeviceToken = Base64.decodeBase64(responseJson.getString("encryptedDeviceToken")
                        .getBytes());
                    // The authenticator must be a DeviceAuthenticationImpl for this cast. An
                    // IllegalStateException from saving is rethrown as CcmidServiceException,
                    // carrying only its message.
                    try {
                        ((DeviceAuthenticationImpl) networkParam.getAuthenticator()).getSession()
                            .saveDeviceToken(receivedDeviceToken);
                    } catch (IllegalStateException e) {
                        throw new CcmidServiceException(e.getMessage());
                    }
                }
            } else {
                throw new DecoderException("Invalid response");
            }
        } catch (JSONException | DecoderException e) {
            throw new CcmidRequestValidationFailureException("Unable to parse server response", e);
        } catch (DeviceAuthenticatorException e) {
            // Any DeviceAuthenticatorException raised in the try block is reported as a device
            // authentication failure, keeping the cause.
            throw new CcmidDeviceAuthenticationException("Unable to initialize authenticator", e);
        }

        // A fresh empty Bundle is returned; the effects are the challenge check and the stored
        // device token.
        return new Bundle();
    }

    /**
     * @see GenericNetworkModule#buildUrlPath(Context, String)
     */
    @Override
    protected String buildUrlPath(Context context, String serverUrl) {
        return resolveVersionedUrl("api/{version}/transactions/updateAfs", AccountSettingsDAO.getInstance().getApiVersion(context, serverUrl));
    }

}
