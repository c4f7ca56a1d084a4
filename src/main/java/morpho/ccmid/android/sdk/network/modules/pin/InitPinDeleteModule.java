/*
 * Picks the deleteKeyrings transaction path for the PIN init step, so the parent's
 * runInitHandshake posts its SRP init event to a deleteKeyrings transaction.
 */
package morpho.ccmid.android.sdk.network.modules.pin;

import android.content.Context;

import morpho.ccmid.android.sdk.network.NetworkEngine;
import morpho.ccmid.android.sdk.network.modules.NetworkRequest;
import morpho.ccmid.android.sdk.storage.AccountSettingsDAO;

public class InitPinDeleteModule extends AbstractInitPinAuthenticationModule {

    @Override
    protected String buildUrlPath(Context context, String serverUrl) {
        String urlFinal;
        urlFinal = "api/{version}/transactions/deleteKeyrings";
        // The {version} placeholder is resolved from the API version stored for this server URL.
        int apiVersion = AccountSettingsDAO.getInstance().getApiVersion(context, serverUrl);
        urlFinal = resolveVersionedUrl(urlFinal, apiVersion);
        return urlFinal;
    }
    
    /**
     * Create a new instance of InitPinDeleteModule object.
     * 
     * @param context
     *            the context
     */
    public InitPinDeleteModule(Context context) {
        // Tags the module as INIT_DELETE_PIN and uses the synchronous CCMID client.
        super(NetworkRequest.INIT_DELETE_PIN, NetworkEngine.getInstance(context).getSyncHttpClientCcmid());
    }
}
