/*
 * Reports a device root check for a registration transaction by posting the CHECK_DEVICE_ROOTED
 * event. buildRootCheckJson adds the transaction's registration session id to the event JSON.
 * UNIQUE_ID is attached when present and non-null. On a 2xx reply the keyring's enhanced key
 * encryption flag is stored when the policy defines one; otherwise the status goes to
 * handleResponseError.
 */
package morpho.ccmid.android.sdk.network.modules;

import android.content.Context;
import android.os.Bundle;

import morpho.ccmid.android.sdk.network.NetworkEngine;
import morpho.ccmid.android.sdk.network.NetworkEvent;
import morpho.ccmid.android.sdk.network.NetworkParameter;
import morpho.ccmid.android.sdk.storage.AccountSettingsDAO;
import morpho.ccmid.api.error.exceptions.CcmidException;
import morpho.ccmid.api.network.CryptoContext;
import morpho.ccmid.sdk.data.RegistrationTransaction;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckDeviceRootedModule extends GenericNetworkModule<Bundle> {

    private static final String TAG = CheckDeviceRootedModule.class.getSimpleName();

    /**
     * Send the device root check event for the registration transaction
     */
    public Bundle checkDeviceRooted(NetworkParameter request) throws CcmidException {

        // set variables

        Context context = request.getContext();
        CryptoContext cryptoContext = request.getCryptoContext();
        Bundle bundle = request.getBundle();
        NetworkEvent requestType = NetworkEvent.CHECK_DEVICE_ROOTED;
        // The cast expects a RegistrationTransaction; there is no catch here, so a
        // ClassCastException reaches the caller.
        RegistrationTransaction transaction = (RegistrationTransaction) request.getTransaction();

        // build and send request

        String url = buildUrl(cryptoContext.getServerUrl(),
                buildUrlPath(context, cryptoContext.getServerUrl()), transaction.getId(), "events");
        // The body is the event JSON plus registrationSessionId, built before the optional
        // UNIQUE_ID is added.
        JSONObject rootDetectionInfoMessage = buildRootCheckJson(cryptoContext, requestType,
                bundle, transaction);
        // UNIQUE_ID is copied only when present and non-null; a JSONException while adding it is
        // printed and the request goes out without it.
        if (bundle.containsKey("UNIQUE_ID")) {
            if (bundle.getString("UNIQUE_ID") != null) {
                try {
                    rootDetectionInfoMessage.put("UNIQUE_ID", bundle.getString("UNIQUE_ID"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        executePost(context, TAG, url, rootDetectionInfoMessage);

        // process Check root response

        Bundle responseBundle = new Bundle();
        // Integer division accepts any 2xx status, for example 204 / 100 is 2.
        if (getStatusCode() / 100 == 2) {
            // Without an enhanced security section nothing is stored, so the earlier flag for the
            // keyring id stays.
            if (transaction.getKeyring().getPolicy().getEnhancedSecurity() != null) {
                AccountSettingsDAO.getInstance().setEnhKeyEncryption(context,
                        transaction.getKeyring().getId(),
                        transaction.getKeyring().getPolicy().getEnhancedSecurity()
                                .isEnhancedKeyEncryption());
            }
            // The success result is an empty bundle.
            return responseBundle;
        } else {
            handleResponseError(cryptoContext, getStatusCode(), getFailure(), getResponseJson());
        }

        // Reached only when handleResponseError returns without throwing, giving the same empty
        // result as success.
        return new Bundle();
    }

    /**
     * Adds the transaction's registration session id to the standard event JSON for the given
     * event and bundle.
     */
    protected JSONObject buildRootCheckJson(CryptoContext cryptoContext, NetworkEvent event,
            Bundle bundle, RegistrationTransaction transaction) throws CcmidException {

        JSONObject rootDetectionInfoMessage;
        rootDetectionInfoMessage = buildEventJson(event, bundle);

        try {
            rootDetectionInfoMessage.put("registrationSessionId",
                    transaction.getRegistrationSessionId());
        } catch (JSONException e) {
            // A JSON failure is wrapped in a plain CcmidException, which is why the method
            // declares it.
            throw new CcmidException("Error building the JSON message", e);
        }

        return rootDetectionInfoMessage;
    }

    @Override
    protected String buildUrlPath(Context context, String serverUrl) {
        // Registration transactions share the versioned registrations path, with {version} taken
        // from AccountSettingsDAO.
        return resolveVersionedUrl(
                "api/{version}/transactions/registrations",
                AccountSettingsDAO.getInstance().getApiVersion(context,
                        serverUrl));
    }

    /**
     * Binds the module to CHECK_DEVICE_ROOTED and to the synchronous CCMID client from
     * NetworkEngine.
     */
    public CheckDeviceRootedModule(Context context) {
        super(NetworkRequest.CHECK_DEVICE_ROOTED, NetworkEngine.getInstance(context)
                .getSyncHttpClientCcmid());
    }
}
