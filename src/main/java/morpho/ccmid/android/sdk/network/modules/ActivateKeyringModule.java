/*
 * Sends the ACTIVATE_KEYRING event for a registration transaction to the server's registrations
 * endpoint. On a 2xx reply it stores the keyring's enhanced key encryption flag locally.
 * activateKeyring builds the URL through buildUrlPath and adds the PIN value cached by
 * CreatePinInstanceModule when the bundle marks the QCP as generated. It then posts the event JSON
 * and reads the status that executePost recorded. Every failure leaves the method as a
 * CcmidException passed through enrichException.
 */
package morpho.ccmid.android.sdk.network.modules;

import android.content.Context;
import android.os.Bundle;

import morpho.ccmid.android.sdk.network.NetworkEngine;
import morpho.ccmid.android.sdk.network.NetworkEvent;
import morpho.ccmid.android.sdk.network.NetworkParameter;
import morpho.ccmid.android.sdk.network.modules.pin.CreatePinInstanceModule;
import morpho.ccmid.android.sdk.storage.AccountSettingsDAO;
import morpho.ccmid.api.error.exceptions.CcmidException;
import morpho.ccmid.api.error.exceptions.CcmidNetworkException;
import morpho.ccmid.api.network.CryptoContext;
import morpho.ccmid.sdk.data.RegistrationTransaction;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * Module used to activate a keyring.
 * 
 */
public class ActivateKeyringModule extends GenericNetworkModule<Bundle> {

    /**
     * Tag handed to executePost with each request.
     */
    private static final String TAG = ActivateKeyringModule.class.getSimpleName();

    /**
     * Activate keyring according to the registration transaction
     */
    public Bundle activateKeyring(NetworkParameter parameter) throws CcmidException {

        // set variables

        try {
            Context context = parameter.getContext();
            CryptoContext cryptoContext = parameter.getCryptoContext();
            Bundle bundle = parameter.getBundle();
            NetworkEvent event = NetworkEvent.ACTIVATE_KEYRING;
            // The cast expects a RegistrationTransaction; any other transaction type throws
            // ClassCastException, which the generic catch wraps as a CcmidNetworkException.
            RegistrationTransaction registrationTransaction = (RegistrationTransaction) parameter.getTransaction();

            // The URL joins the server URL, the versioned registrations path, the transaction id
            // and "events" as the last segment.
            String url = buildUrl(cryptoContext.getServerUrl(),
                    buildUrlPath(context, cryptoContext.getServerUrl()),
                    registrationTransaction.getId(), "events");

            // The key must be present and set to true; a stored false, or no key at all, leaves
            // the bundle without the PIN entry.
            if (bundle.containsKey("isQcpNGenerated")
                    && bundle.getBoolean("isQcpNGenerated")) {
                // Reads a static field of CreatePinInstanceModule, so the value sent is whatever
                // was last stored there; this depends on that module having run first in the same
                // process.
                bundle.putString("encryptedKdfAppKeyPin",
                        CreatePinInstanceModule.lastEncryptedKdfAppKeyPin);
            }

            JSONObject json = buildEventJson(event, bundle);

            // UNIQUE_ID is copied only when present and non-null; a JSONException while adding it
            // is printed and the request still goes out without it.
            if (bundle.containsKey("UNIQUE_ID")) {
                if (bundle.getString("UNIQUE_ID") != null) {
                    try {
                        json.put("UNIQUE_ID", bundle.getString("UNIQUE_ID"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            executePost(context, TAG, url, json);

            // Integer division accepts the whole 2xx range: 201 / 100 is 2, while 302 / 100 is 3
            // and goes to handleResponseError.
            if (getStatusCode() / 100 == 2) {
                // Without an enhanced security policy nothing is written, so any flag stored
                // earlier for this keyring id stays as it was.
                if (registrationTransaction.getKeyring().getPolicy()
                        .getEnhancedSecurity() != null) {
                    // store the enhanced key encryption flag locally for this keyring
                    AccountSettingsDAO.getInstance().setEnhKeyEncryption(
                            context,
                            registrationTransaction.getKeyring().getId(),
                            registrationTransaction.getKeyring().getPolicy()
                                    .getEnhancedSecurity()
                                    .isEnhancedKeyEncryption());
                }
            } else {
                handleResponseError(cryptoContext, getStatusCode(),
                        getFailure(), getResponseJson());
            }

            // The result carries no data; success is shown only by returning without an exception.
            return new Bundle();
        } catch (CcmidException e) {
            // Ccmid exceptions, including those raised by handleResponseError, keep their type and
            // are only enriched; anything else becomes a network exception first.
            throw enrichException(e);
        } catch (Exception e) {
            throw enrichException(new CcmidNetworkException(
                    "Unable to get data from remote server", e));
        }
    }

    @Override
    protected String buildUrlPath(Context context, String serverUrl) {
        // The {version} placeholder is filled with the API version that AccountSettingsDAO holds
        // for this server URL.
        return resolveVersionedUrl(
                "api/{version}/transactions/registrations",
                AccountSettingsDAO.getInstance().getApiVersion(context,
                        serverUrl));
    }

    /**
     * 
     * Object used to activate a keyring.
     * 
     * @param context The reference to the application context;
     */
    public ActivateKeyringModule(Context context) {
        // Binds the module to the ACTIVATE_KEYRING request type and to the synchronous CCMID
        // client from NetworkEngine.
        super(NetworkRequest.ACTIVATE_KEYRING, NetworkEngine.getInstance(
                context).getSyncHttpClientCcmid());
    }
}
