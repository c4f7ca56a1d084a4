/*
 * Sends the INIT_PUK_SRP event of a transaction to the server and, from the reply, moves the
 * client side of an SRP exchange forward. execute checks the transaction and an earlier SRP
 * context, builds the SRP request body with an optional UNIQUE_ID and a non-default srpKey size,
 * posts it to the versioned updateAfs transaction URL, and reads the status and body back from the
 * module. A 2xx reply is parsed into an InitConfirmationResponse. Its salt and server public key
 * feed the crypto context's session key, and the M1 challenge is computed after that. Parse and
 * crypto failures are mapped to Ccmid exceptions.
 */
package morpho.ccmid.android.sdk.network.modules.puk;

import android.content.Context;
import android.os.Bundle;

import morpho.ccmid.android.sdk.network.NetworkEngine;
import morpho.ccmid.android.sdk.network.NetworkEvent;
import morpho.ccmid.android.sdk.network.NetworkParameter;
import morpho.ccmid.android.sdk.network.modules.GenericNetworkModule;
import morpho.ccmid.android.sdk.network.modules.NetworkRequest;
import morpho.ccmid.android.sdk.network.responses.InitConfirmationResponse;
import morpho.ccmid.android.sdk.storage.AccountSettingsDAO;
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
 *
 * Relative to the NetworkRequest.INIT_APPROVE_PUK_PIN request type
 *
 */
public class InitPinApprovePukModule extends GenericNetworkModule<Bundle> {
    private static final String TAG = InitPinApprovePukModule.class.getSimpleName();

    /**
     * Constructor of the class
     * 
     * @param context
     */
    public InitPinApprovePukModule(Context context) {
        // Binds the module to the INIT_APPROVE_PUK_PIN request type and to the synchronous CCMID
        // client taken from the engine singleton for this context.
        super(NetworkRequest.INIT_APPROVE_PUK_PIN, NetworkEngine.getInstance(context).getSyncHttpClientCcmid());
    }

    /**
     * this method receive the given params in the network parameter and make the communication with the server to
     * initialize the PUK SRP exchange.
     * 
     * @param networkParam
     *            {@link NetworkParameter} the object which contains the given params from the client
     * @return {@link Bundle} the response received from this request, this is an empty.
     * @throws CcmidException
     *             if something is wrong during the request
     */
    public Bundle execute(NetworkParameter networkParam) throws CcmidException {

        // retrieve info
        Context context = networkParam.getContext();
        CryptoContext cryptoContext = networkParam.getCryptoContext();
        Bundle extras = networkParam.getBundle();

        Transaction transaction = networkParam.getTransaction();
        // A missing transaction fails here, before the try block, as an unwrapped
        // IllegalArgumentException; its id becomes a segment of the URL.
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction can't be null");
        }
        final String transactionUuid = transaction.getId();

        final NetworkEvent networkEvent = NetworkEvent.INIT_PUK_SRP;
        final String servicePath = buildUrlPath(context, cryptoContext.getServerUrl());
        // The URL joins the server URL, the versioned service path, the transaction id and a
        // trailing events segment.
        final String url = buildUrl(cryptoContext.getServerUrl(), servicePath, transactionUuid,
            "events");
        Bundle bundle = new Bundle();

        try {

            // The SRP body needs an earlier SRP context; without one, this IllegalStateException
            // is not caught below and reaches the caller unwrapped.
            if (cryptoContext.getPrecedentSRPContext() == null) {
                throw new IllegalStateException("Invalid Context");
            }

            JSONObject jsonRequest = buildSrpJson(cryptoContext, networkEvent, extras);
            // UNIQUE_ID is copied only when the key is present with a non-null value.
            if (extras.containsKey("UNIQUE_ID") && extras.getString("UNIQUE_ID") != null) {
                jsonRequest.put("UNIQUE_ID", extras.getString("UNIQUE_ID"));
            }
            InitConfirmationResponse response = null;
            // srpKey is sent only when it differs from the default size, and a size saved in the
            // terminal prefs wins over the one in the crypto context. For example, a saved size
            // equal to the default adds nothing, even if the crypto context holds another size.
            if (CcmidTerminalPrefs.getInstance(context).isSrpKeySizeSaved()) {
                String saveSRPKeySize = CcmidTerminalPrefs.getInstance(context).getSrpKeySize();
                if (!saveSRPKeySize.equals(CcmidTerminalPrefs.getInstance(context).getDefaultSrpKeySize())) {
                    jsonRequest.put("srpKey", saveSRPKeySize);
                }
            } else {
                String srpKeySize = cryptoContext.getSrpKey();
                if (!srpKeySize.equals(CcmidTerminalPrefs.getInstance(context).getDefaultSrpKeySize())) {
                    jsonRequest.put("srpKey", srpKeySize);
                }
            }

            // make the POST
            executePost(context, TAG, url, jsonRequest);
            // The status and body are read from the module after executePost, so these calls must
            // follow the post.
            final int status = getStatusCode();
            JSONObject responseJson = getResponseJson();
            // Integer division keeps only the hundreds digit: 200 and 204 give 2 and are parsed,
            // while 401 gives 4 and goes to the error handler.
            if (status / 100 == 2) {
                response = new InitConfirmationResponse(responseJson);
            } else {
                handleResponseError(cryptoContext, getStatusCode(), getFailure(), responseJson);
            }

            // response is still null after a non-2xx status if the error handler returns normally;
            // that case ends as a parse failure.
            if (response != null) {
                // Compute the session key from the server's salt and public key
                cryptoContext.computeSessionKey(response.getSalt(), response.getServerPublicKey());

                // Compute M1 challenge
                cryptoContext.computeClientChallengeM1();
            } else {
                // Raised only to reach the catch below, which turns it into
                // CcmidRequestValidationFailureException.
                throw new DecoderException("Invalid response");
            }
        } catch (CryptoException e) {
            // Failures inside the SRP computations surface as a handshake error that keeps the
            // cause.
            throw new CcmidSRPHandshakeException("Exception during SRP handshake", e);
        } catch (JSONException | DecoderException e) {
            throw new CcmidRequestValidationFailureException("Unable to parse server response", e);
        } catch (CcmidException e) {
            // Ccmid errors thrown inside the block pass through as they are, without being wrapped
            // again.
            throw e;
        }

        // The result carries no data; the useful outcome is the session key and M1 computed on the
        // crypto context.
        return bundle;
    }

    /**
     * @see GenericNetworkModule#buildUrlPath(Context, String)
     */
    @Override
    protected String buildUrlPath(Context context, String serverUrl) {
        // The same transactions/updateAfs path is used by the verify module, with the API version
        // looked up for this server URL.
        return resolveVersionedUrl("api/{version}/transactions/updateAfs", AccountSettingsDAO.getInstance().getApiVersion(context, serverUrl));
    }
}
