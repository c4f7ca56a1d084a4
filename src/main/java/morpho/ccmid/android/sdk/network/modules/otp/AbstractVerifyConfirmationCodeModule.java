/*
 * Runs the second step of a confirmation-code exchange for a transaction: it posts a
 * device-authentication event and checks the server's SRP challenge with the CryptoContext. For
 * every request type except registration, it also decodes the encrypted device token from the
 * response and saves it in the authenticator's session. Concrete subclasses supply only the
 * request type and the transaction path. The URL is that path plus the transaction id and an
 * events segment. The result is always an empty Bundle, and JSON, decoding and authenticator
 * failures are rethrown as SDK exceptions.
 */
package morpho.ccmid.android.sdk.network.modules.otp;

import android.content.Context;
import android.os.Bundle;

import morpho.ccmid.android.sdk.network.NetworkClient;
import morpho.ccmid.android.sdk.network.NetworkEvent;
import morpho.ccmid.android.sdk.network.NetworkParameter;
import morpho.ccmid.android.sdk.network.modules.GenericNetworkModule;
import morpho.ccmid.android.sdk.network.modules.NetworkRequest;
import morpho.ccmid.android.sdk.network.responses.ChallengeResponse;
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

/**
 * Module that allows to execute the verification of confirmation code.
 *
 */
public abstract class AbstractVerifyConfirmationCodeModule extends GenericNetworkModule<Bundle> {

    private static final String TAG = "AbstractVerifyConfirmationCodeModule";

    /**
     * Second step: posts the device-authentication payload, verifies the server challenge, then
     * stores the encrypted device token except during registration.
     */
    public Bundle execute(final NetworkParameter networkParameters) throws CcmidException {
        try {
            Context context = networkParameters.getContext();
            CryptoContext cryptoContext = networkParameters.getCryptoContext();

            Bundle extras = networkParameters.getBundle();

            NetworkEvent event = NetworkEvent.VERIFY_CONFIRMATION_CODE;
            Transaction transaction = networkParameters.getTransaction();

            String url = buildUrl(cryptoContext.getServerUrl(), buildUrlPath(context, cryptoContext.getServerUrl()),
                    transaction.getId(), "events");
            // The payload is built from the whole network parameters, unlike the SRP payload of
            // the init step. UNIQUE_ID is then added on a best-effort basis, and a JSON error is
            // printed and ignored.
            JSONObject payload = buildDeviceAuthJson(networkParameters, event);
            if (extras.containsKey("UNIQUE_ID")) {
                try {
                    payload.put("UNIQUE_ID", extras.getString("UNIQUE_ID"));
                } catch (final JSONException e) {
                    e.printStackTrace();
                }
            }
            // request challenge
            executePost(context, TAG, url, payload);

            ChallengeResponse response = null;

            // check status code (success/failure)
            int statusCode = getStatusCode();
            JSONObject info = getResponseJson();
            // Any 2xx status is parsed as a challenge response. For other codes
            // handleResponseError runs, and if it returns, the null response is reported below as
            // a parse failure.
            if (statusCode / 100 == 2) {
                response = new ChallengeResponse(info);

            } else {
                handleResponseError(cryptoContext, getStatusCode(), getFailure(), info);
            }

            if (response == null) {
                throw new DecoderException("Invalid response");
            } else {
                // Runs first, so no device token is stored from a server that fails the challenge.
                verifyServerChallenge(response.getServerChallenge(), cryptoContext);
                // Registration stores no token. Every other verify request needs an
                // encryptedDeviceToken field, and its absence throws a JSONException that is
                // reported as a validation failure.
                if (request != NetworkRequest.REGISTRATION_VERIFY_CONFIRMATION_CODE) {
                    byte[] encryptedDeviceToken = info.getString("encryptedDeviceToken").getBytes();
                    // The Base64 text is taken as bytes and decoded by the commons codec into the
                    // raw encrypted token that is handed to the session.
                    final byte[] encryptedBytes = Base64.decodeBase64(encryptedDeviceToken);

                    try {
                        ((DeviceAuthenticationImpl) networkParameters.getAuthenticator()).getSession()
                                .saveDeviceToken(encryptedBytes);

                    } catch (final IllegalStateException ex) {
                        // An IllegalStateException from the session is rethrown as a
                        // CcmidServiceException carrying only its message.
                        throw new CcmidServiceException(ex.getMessage());
                    }
                }
                return new Bundle();
            }
        } catch (final JSONException ex) {
            // JSON and decoding errors, including the null-response case, become
            // CcmidRequestValidationFailureException. Device authenticator errors from this block
            // become CcmidDeviceAuthenticationException.
            throw new CcmidRequestValidationFailureException("Unable to parse server response", ex);
        } catch (final DecoderException ex) {
            throw new CcmidRequestValidationFailureException("Unable to parse server response", ex);
        } catch (final DeviceAuthenticatorException ex) {
            throw new CcmidDeviceAuthenticationException("Unable to initialize authenticator", ex);
        }

    }

    /**
     * Creates a new AbstractVerifyConfirmationCodeModule object.
     * 
     * @param request
     *            : The type of request this module must do
     * @param ccmidHttpClient
     *            : The Http Client to use
     */
    public AbstractVerifyConfirmationCodeModule(final NetworkRequest request, final NetworkClient ccmidHttpClient) {
        // The request type passed here decides whether execute stores the device token, which
        // registration skips.
        super(request, ccmidHttpClient);
    }

}
