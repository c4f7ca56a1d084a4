/*
 * Runs the first, SRP init step of a PIN-based flow. It posts an event to the transaction's events
 * URL, reads the server's salt and public key from the reply, and advances the shared
 * CryptoContext by computing the session key and then the client proof M1. Subclasses supply only
 * buildUrlPath, which chooses the transaction family in the URL. The CryptoContext must already
 * hold a precedent SRP context from an earlier step, and it carries the computed state on to the
 * verify step.
 */
package morpho.ccmid.android.sdk.network.modules.pin;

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
 * This class is responsible to offer the implementation to run the first part
 * (initHandshake) of authentication by pin.
 * 
 */
public abstract class AbstractInitPinAuthenticationModule extends GenericNetworkModule<Bundle> {

    /**
     * TAG for the Log
     */
    private static final String TAG = AbstractInitPinAuthenticationModule.class.getSimpleName();

    /**
     * First part of the authentication by pin
     * 
     */
    public Bundle runInitHandshake(NetworkParameter parameter) throws CcmidException {
        try {
            Context context = parameter.getContext();
            CryptoContext cryptoContext = parameter.getCryptoContext();
            Bundle requestContext = parameter.getBundle();
            Transaction transaction = parameter.getTransaction();
            // IllegalArgumentException is not among the catch clauses below, so it reaches the
            // caller unwrapped.
            if (transaction == null) {
                throw new IllegalArgumentException("Transaction can't be null");
            }
            String transactionId = transaction.getId();

            NetworkEvent networkEvent = NetworkEvent.INIT_PIN_SRP;

            // The URL is built from the server base, the subclass path, the transaction id and
            // then "events". The subclass path is resolved against the same server URL, so its API
            // version matches.
            String url = buildUrl(cryptoContext.getServerUrl(), buildUrlPath(context, cryptoContext.getServerUrl()), transactionId,
                    "events");

            // build the request
            JSONObject object = null;

            // There is a precedentSRP for the current authentication?
            if (cryptoContext.getPrecedentSRPContext() == null) {
                // The SRP body is built from the precedent SRP context, so the step cannot go on
                // without one. Like the null transaction check, this runtime exception escapes
                // unwrapped.
                throw new IllegalStateException("Invalid Context");
            } else {
                object = buildSrpJson(cryptoContext, networkEvent, requestContext);
            }

            // UNIQUE_ID is copied into the body only when the key exists and its value is
            // non-null.
            if (requestContext.containsKey("UNIQUE_ID")
                    && requestContext.getString("UNIQUE_ID") != null) {
                object.put("UNIQUE_ID",
                        requestContext.getString("UNIQUE_ID"));

            }

            // send the request
            String srpToSend;
            // A key size saved in the terminal prefs takes precedence over the one in the
            // CryptoContext.
            if (CcmidTerminalPrefs.getInstance(context).isSrpKeySizeSaved()) {
                srpToSend = CcmidTerminalPrefs.getInstance(context).getSrpKeySize();
            } else {
                srpToSend = cryptoContext.getSrpKey();
            }
            // srpKey is sent only when it differs from the terminal's default. For example, a
            // saved value equal to the default leaves the field out of the body.
            if (!srpToSend.equals(CcmidTerminalPrefs.getInstance(context).getDefaultSrpKeySize())) {
                object.put("srpKey", srpToSend);
            }
            executePost(context, TAG, url, object);

            InitConfirmationResponse initConfirmationResponse = null;
            int httpCode = getStatusCode();
            JSONObject data = getResponseJson();

            // Integer division groups status codes by class: 200 or 204 give 2 and are parsed,
            // while 401 gives 4 and goes to handleResponseError.
            if (httpCode / 100 == 2) {
                initConfirmationResponse = new InitConfirmationResponse(data);
            } else {
                handleResponseError(cryptoContext, getStatusCode(), getFailure(), data);
            }
            // If handleResponseError returns without throwing, the response stays null, and this
            // DecoderException becomes a CcmidRequestValidationFailureException below.
            if (initConfirmationResponse == null) {
                throw new DecoderException("Invalid response");
            }
            // Order matters here: M1 is computed from the session key, which needs the salt and
            // public key just received.
            cryptoContext.computeSessionKey(initConfirmationResponse.getSalt(), initConfirmationResponse.getServerPublicKey());
            cryptoContext.computeClientChallengeM1();
            // Only UNIQUE_ID is handed back, and it is null when the request context had none.
            Bundle resultBundle = new Bundle();
            resultBundle.putString("UNIQUE_ID",
                    requestContext.getString("UNIQUE_ID"));
            return resultBundle;
        } catch (CryptoException e) {
            throw new CcmidSRPHandshakeException("Exception during SRP handshake", e);
        } catch (JSONException e) {
            throw new CcmidRequestValidationFailureException("Unable to parse server response", e);
        } catch (DecoderException e) {
            throw new CcmidRequestValidationFailureException("Unable to parse server response", e);
        } catch (CcmidException e) {
            throw e;
        }
    }

    /**
     * Create a new instance of AbstractInitPinAuthenticationModule object.
     * 
     * @param request
     *            the network request
     * @param client
     *            the network client
     */
    public AbstractInitPinAuthenticationModule(NetworkRequest request, NetworkClient client) {
        super(request, client);
    }

}
