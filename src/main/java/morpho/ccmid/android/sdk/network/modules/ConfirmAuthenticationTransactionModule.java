/*
 * Confirms a pending authentication transaction by posting the CONFIRM_TRANSACTION event.
 * buildConfirmJson adds an encrypted SHA-256 digest of what was shown to the user, but only when
 * both the sender name and the description are non-empty. UNIQUE_ID is attached when present and
 * non-null. A non-2xx status goes to handleResponseError; otherwise an empty bundle is returned.
 */
package morpho.ccmid.android.sdk.network.modules;

import android.content.Context;
import android.os.Bundle;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import morpho.ccmid.android.sdk.network.NetworkEngine;
import morpho.ccmid.android.sdk.network.NetworkEvent;
import morpho.ccmid.android.sdk.network.NetworkParameter;
import morpho.ccmid.android.sdk.storage.AccountSettingsDAO;
import morpho.ccmid.api.error.exceptions.CcmidException;
import morpho.ccmid.api.error.exceptions.CcmidRequestValidationFailureException;
import morpho.ccmid.api.error.exceptions.CcmidServiceException;
import morpho.ccmid.api.network.CryptoContext;
import morpho.ccmid.sdk.data.PendingTransaction;
import morpho.ccmid.utils.StringUtils;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmAuthenticationTransactionModule extends GenericNetworkModule<Bundle> {

    private static final String TAG = ConfirmAuthenticationTransactionModule.class.getSimpleName();

    /**
     * Confirm authentication transaction
     */
    public Bundle confirmAuthenticationTransaction(NetworkParameter parameter)
            throws CcmidException {

        // set variables

        Context context = parameter.getContext();
        CryptoContext cryptoContext = parameter.getCryptoContext();
        Bundle bundle = parameter.getBundle();
        // The cast expects a PendingTransaction; another transaction type throws
        // ClassCastException to the caller.
        PendingTransaction pendingTransaction = (PendingTransaction) parameter.getTransaction();

        // The null check is repeated in buildConfirmJson because that protected method reads the
        // transaction from the parameter again.
        if (pendingTransaction == null) {
            throw new IllegalArgumentException("Transaction can't be null");
        }

        String pendingTransactionId = pendingTransaction.getId();
        NetworkEvent event = NetworkEvent.CONFIRM_TRANSACTION;

        String url = buildUrl(cryptoContext.getServerUrl(),
                buildUrlPath(context, cryptoContext.getServerUrl()), pendingTransactionId, "events");

        // send JSON

        JSONObject confirmAuthenticationMessage = buildConfirmJson(parameter, event);
        // UNIQUE_ID is added after the confirmation fields, only when non-null; a JSONException is
        // printed and the request still goes out.
        if (bundle.containsKey("UNIQUE_ID")) {
            if (bundle.getString("UNIQUE_ID") != null) {
                try {
                    confirmAuthenticationMessage.put("UNIQUE_ID", bundle.getString("UNIQUE_ID"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        executePost(context, TAG, url, confirmAuthenticationMessage);

        // check response

        int statusCode = getStatusCode();
        // Any status outside 200 to 299 is passed on together with the failure and the parsed
        // body.
        if (statusCode / 100 != 2) {
            handleResponseError(cryptoContext, statusCode, getFailure(), getResponseJson());
        }

        return new Bundle();
    }

    protected JSONObject buildConfirmJson(NetworkParameter request, NetworkEvent event)
            throws SecurityException, CcmidException {

        // Security and JSON errors are mapped to Ccmid exceptions; the IllegalArgumentException
        // for a null transaction is not mapped.
        JSONObject confirmJson;
        CryptoContext cryptoContext = request.getCryptoContext();
        confirmJson = buildEventJson(event, request.getBundle());

        try {

            PendingTransaction pendingTransaction = (PendingTransaction) request.getTransaction();

            if (pendingTransaction == null) {
                throw new IllegalArgumentException("Transaction can't be null");
            }

            // If either the sender name or the description is empty, no encryptedRequestInfo field
            // is sent and the JSON holds only the event fields.
            if (!StringUtils.isEmpty(pendingTransaction.getSenderName())
                    && !StringUtils.isEmpty(pendingTransaction.getDescription())) {

                // The fields are hashed in a fixed order: sender name, visual, description, data
                // to sign. Reordering them changes the digest; for example sender "A" and
                // description "B" with no optional parts hash the same bytes as "AB".
                MessageDigest dg = MessageDigest.getInstance("SHA-256");

                dg.update(pendingTransaction.getSenderName().getBytes());
                // The optional visual and data to sign are skipped when null, so they add nothing
                // to the hashed bytes.
                if (pendingTransaction.getVisual() != null) {
                    dg.update(pendingTransaction.getVisual());
                }
                dg.update(pendingTransaction.getDescription().getBytes());
                if (pendingTransaction.getDataToSignRepresentation() != null) {
                    dg.update(pendingTransaction.getDataToSignRepresentation());
                }
                byte[] hash = dg.digest();

                // Only the 32-byte digest is encrypted, using the base module's useKeyDerivation
                // setting.
                byte[] encryptedRequestInfo = cryptoContext.encryptData(hash, useKeyDerivation);

                confirmJson.put("encryptedRequestInfo",
                        new String(Base64.encodeBase64(encryptedRequestInfo)));
            }

            // Returned from inside the try so that the JSON put above is covered by the
            // JSONException mapping.
            return confirmJson;
        } catch (NoSuchAlgorithmException e) {
            // A missing SHA-256 provider or a security error becomes CcmidServiceException, while
            // a JSON error becomes CcmidRequestValidationFailureException.
            throw new CcmidServiceException("Unable to instanciate algorithm", e);
        } catch (JSONException e) {
            throw new CcmidRequestValidationFailureException("Unable to parse server response", e);
        } catch (GeneralSecurityException e) {
            throw new CcmidServiceException("Unable to secure data", e);
        }

    }

    @Override
    protected String buildUrlPath(Context context, String serverUrl) {
        // The {version} placeholder is filled with the API version that AccountSettingsDAO holds
        // for this server URL.
        return resolveVersionedUrl(
                "api/{version}/transactions/authentications",
                AccountSettingsDAO.getInstance().getApiVersion(context,
                        serverUrl));
    }

    public ConfirmAuthenticationTransactionModule(Context context) {
        // Binds the module to CONFIRM_TRANSACTION and to the synchronous CCMID client from
        // NetworkEngine.
        super(NetworkRequest.CONFIRM_TRANSACTION, NetworkEngine.getInstance(context)
                .getSyncHttpClientCcmid());
    }
}
