/*
 * Runs the first step of a confirmation-code exchange: it posts an SRP init event for the current
 * transaction. From the server's salt and public key it then derives the SRP session key and the
 * client challenge M1 inside the CryptoContext. Concrete subclasses supply only the request type
 * and the transaction path for authentications, registrations or signatures. The event URL is that
 * path plus the transaction id and an events segment. The returned Bundle is always empty, because
 * the results stay in the CryptoContext.
 */
package morpho.ccmid.android.sdk.network.modules.otp;

import android.content.Context;
import android.os.Bundle;

import morpho.ccmid.android.sdk.network.NetworkClient;
import morpho.ccmid.android.sdk.network.NetworkEvent;
import morpho.ccmid.android.sdk.network.NetworkParameter;
import morpho.ccmid.android.sdk.network.modules.GenericNetworkModule;
import morpho.ccmid.android.sdk.network.modules.NetworkRequest;
import morpho.ccmid.android.sdk.network.responses.InitConfirmationResponse;
import morpho.ccmid.android.sdk.storage.CcmidTerminalPrefs;
import morpho.ccmid.api.error.exceptions.CcmidException;
import morpho.ccmid.api.error.exceptions.CcmidRequestValidationFailureException;
import morpho.ccmid.api.error.exceptions.CcmidSRPHandshakeException;
import morpho.ccmid.api.network.CryptoContext;
import morpho.ccmid.sdk.data.Transaction;

import org.apache.commons.codec.DecoderException;
import org.json.JSONException;
import org.json.JSONObject;
import org.spongycastle.crypto.CryptoException;

/**
 * Module that allows to execute the initialization of confirmation code dialog.
 *
 */
public abstract class AbstractInitConfirmationCodeModule extends GenericNetworkModule<Bundle> {

    private static final String TAG = "AbstractInitConfirmationCodeModule";

    public Bundle execute(final NetworkParameter networkParameters) throws CcmidException {
        try {
            final Context context = networkParameters.getContext();
            final CryptoContext cryptoContext = networkParameters.getCryptoContext();
            final Bundle extras = networkParameters.getBundle();
            final NetworkEvent event = NetworkEvent.INIT_CONFIRMATION_CODE;
            final Transaction transaction = networkParameters.getTransaction();
            final String baseUrl = cryptoContext.getServerUrl();
            final String url = buildUrl(baseUrl, buildUrlPath(context, baseUrl), transaction.getId(), "events");

            // A prior SRP context is required before any request is sent. The
            // IllegalStateException thrown here is not one of the caught types, so it reaches the
            // caller unwrapped.
            if (cryptoContext.getPrecedentSRPContext() == null) {
                throw new IllegalStateException("Invalid Context");
            }

            InitConfirmationResponse response = null;

            final JSONObject payload = buildSrpJson(cryptoContext, event, extras);
            // Adding UNIQUE_ID is best effort: a JSON error is printed, and the request still goes
            // out without the field.
            if (extras.containsKey("UNIQUE_ID")) {
                try {
                    payload.put("UNIQUE_ID", extras.getString("UNIQUE_ID"));
                } catch (final JSONException e) {
                    e.printStackTrace();
                }
            }
            final String srpKey;
            // A key size saved in the terminal preferences wins over the one held in the crypto
            // context.
            if (CcmidTerminalPrefs.getInstance(context).isSrpKeySizeSaved()) {
                srpKey = CcmidTerminalPrefs.getInstance(context).getSrpKeySize();

            } else {
                srpKey = cryptoContext.getSrpKey();
            }

            // The srpKey field is sent only when the chosen size differs from the default size. If
            // the chosen size equals the default, the payload omits the field.
            if (!srpKey.equals(CcmidTerminalPrefs.getInstance(context).getDefaultSrpKeySize())) {
                payload.put("srpKey", srpKey);
            }

            executePost(context, TAG, url, payload);

            // check status code (success/failure)
            final int statusCode = getStatusCode();
            final JSONObject info = getResponseJson();
            // Any 2xx status is parsed into the init response. For other codes handleResponseError
            // runs, and if it returns, the still-null response is reported below as a parse
            // failure.
            if (statusCode / 100 == 2) {
                response = new InitConfirmationResponse(info);
            } else {
                handleResponseError(cryptoContext, getStatusCode(), getFailure(), info);
            }

            if (response == null) {
                throw new DecoderException("Invalid response");
            } else {
                // initialize srp session
                cryptoContext.computeSessionKey(response.getSalt(), response.getServerPublicKey());
                // compute challenge M1
                cryptoContext.computeClientChallengeM1();

                // The session key is computed before M1 because M1 is derived from it. Nothing is
                // returned because both values stay in the cryptoContext for later steps.
                return new Bundle();
            }
        } catch (final CryptoException ex) {
            throw new CcmidSRPHandshakeException("Exception during SRP handshake", ex);
        } catch (final JSONException ex) {
            throw new CcmidRequestValidationFailureException("Unable to parse server response", ex);
        } catch (final DecoderException ex) {
            throw new CcmidRequestValidationFailureException("Unable to parse server response", ex);
        }
    }

    /**
     * Creates a new AbstractInitConfirmationCodeModule object.
     * 
     * @param request
     *            : The type of request this module must do
     * @param ccmidHttpClient
     *            : The Http Client to use
     */
    public AbstractInitConfirmationCodeModule(final NetworkRequest request, final NetworkClient ccmidHttpClient) {
        // Subclasses pass their own request type and the engine's synchronous client.
        super(request, ccmidHttpClient);
    }
}
