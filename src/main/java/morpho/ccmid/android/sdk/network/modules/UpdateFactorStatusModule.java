/*
 * Posts an "update authentication factor status" event for a transaction and, on success, saves
 * offline authentication data for the transaction's keyring. execute checks that a transaction and
 * both factor keys are given. It posts the body from buildRequestBody to the events segment under
 * the transaction's id on the versioned updateAfs path. On a 2xx status saveOfflineAuthData runs;
 * otherwise handleResponseError runs. CcmidException passes through unchanged, while any other
 * exception is wrapped in CcmidServiceException.
 */
package morpho.ccmid.android.sdk.network.modules;

import android.content.Context;
import android.os.BaseBundle;
import android.os.Bundle;

import morpho.ccmid.android.sdk.network.NetworkEngine;
import morpho.ccmid.android.sdk.network.NetworkEvent;
import morpho.ccmid.android.sdk.network.NetworkParameter;
import morpho.ccmid.android.sdk.storage.AccountSettingsDAO;
import morpho.ccmid.api.error.exceptions.CcmidException;
import morpho.ccmid.api.error.exceptions.CcmidRequestValidationFailureException;
import morpho.ccmid.api.error.exceptions.CcmidServiceException;
import morpho.ccmid.api.network.CryptoContext;
import morpho.ccmid.sdk.data.Transaction;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateFactorStatusModule extends GenericNetworkModule<Bundle> {

    private static final String TAG = UpdateFactorStatusModule.class.getSimpleName();

    /**
     * The NetworkRequest is chosen by the caller, so one class can serve several request kinds
     * that share this path and body.
     */
    public UpdateFactorStatusModule(NetworkRequest network, Context context) {
        super(network, NetworkEngine.getInstance(context).getSyncHttpClientCcmid());
    }

    @Override
    protected String buildUrlPath(Context context, String serverUrl) {
        return resolveVersionedUrl("api/{version}/transactions/updateAfs", AccountSettingsDAO.getInstance().getApiVersion(context, serverUrl));
    }

    public Bundle execute(NetworkParameter param) throws CcmidException {
        try {
            // Get parameters
            Context context = param.getContext();
            CryptoContext ccmidCryptoContext = param.getCryptoContext();
            BaseBundle bundle = param.getBundle();

            // Validate parameters
            Transaction transaction = param.getTransaction();
            if (transaction == null) {
                throw new IllegalArgumentException("Transaction can't be null");
            }
            // Only the presence of the keys is checked; an empty or null value passes here, and
            // buildRequestBody then leaves that field out.
            if (!bundle.containsKey("AUTHENTICATION_FACTOR_TYPE")) {
                throw new IllegalArgumentException("Authentication factor type is required");
            }
            if (!bundle.containsKey("AUTHENTICATION_FACTOR_NEW_STATUS")) {
                throw new IllegalArgumentException("Authentication factor new status is required");
            }

            // Build path segments and url path.
            String urlId = transaction.getId();
            // The transaction id and this "events" segment are passed to buildUrl as the id and
            // second-level parts after the versioned path.
            String urlSecondLevel = "events";
            String urlPath = buildUrlPath(context, ccmidCryptoContext.getServerUrl());

            // Build url.
            String url = buildUrl(ccmidCryptoContext.getServerUrl(), urlPath, urlId, urlSecondLevel);

            // Build params
            NetworkEvent event = NetworkEvent.UPDATE_AF_STATUS;
            // The body is the inherited event JSON for UPDATE_AF_STATUS, extended with the factor
            // type and the new status.
            JSONObject requestParam = buildRequestBody(param, event);

            // Post
            executePost(context, TAG, url, requestParam);

            if ((getStatusCode() / 100) == 2) {
                // The transaction must have a keyring, or getKeyring().getId() throws; that
                // exception is then wrapped in CcmidServiceException below.
                String keyringId = transaction.getKeyring().getId();
                saveOfflineAuthData(context, ccmidCryptoContext, keyringId);
            } else {
                handleResponseError(ccmidCryptoContext, getStatusCode(), getFailure(), getResponseJson());
            }
            return new Bundle();

        } catch (CcmidException e) {
            throw e;
        } catch (Exception e) {
            throw new CcmidServiceException("Error trying to call server endpoint", e);
        }
    }

    /**
     * Starts from buildEventJson for the given event and bundle, then adds authFactorType and
     * authFactorStatus. A failing JSON put becomes CcmidRequestValidationFailureException.
     */
    protected JSONObject buildRequestBody(NetworkParameter param, NetworkEvent event) throws SecurityException, CcmidException {
        // Get parameters
        Context context = param.getContext();
        CryptoContext ccmidCryptoContext = param.getCryptoContext();
        Bundle bundle = param.getBundle();

        JSONObject result = buildEventJson(event, bundle);
        try {
            String keyInternalFactorType = bundle.getString("AUTHENTICATION_FACTOR_TYPE");
            // StringUtils.isEmpty is true for null and "", so a missing, null, empty or non-string
            // value leaves the field out of the body.
            if (!StringUtils.isEmpty(keyInternalFactorType)) {
                result.put("authFactorType", keyInternalFactorType);
            }
            String newState = bundle.getString("AUTHENTICATION_FACTOR_NEW_STATUS");
            if (!StringUtils.isEmpty(newState)) {
                result.put("authFactorStatus", newState);
            }
        } catch (JSONException e) {
            throw new CcmidRequestValidationFailureException("Unable to parse server response", e);
        }

        return result;
    }

}
