package morpho.ccmid.android.sdk.network.modules.pin;

import android.content.Context;

import morpho.ccmid.android.sdk.network.NetworkEngine;
import morpho.ccmid.android.sdk.network.modules.NetworkRequest;
import morpho.ccmid.android.sdk.storage.AccountSettingsDAO;

/**
 * This class is responsible to offer the implementation to run the first part (initHandshake) of update credentials by pin on the network module
 */
public class InitPinUpdateModule extends AbstractInitPinAuthenticationModule {

    @Override
    protected String buildUrlPath(Context context, String serverUrl) {
        String urlFinal;
        // Credential updates by PIN go through the updateAfs transactions path, with the {version}
        // placeholder resolved per server.
        urlFinal = "api/{version}/transactions/updateAfs";
        int apiVersion = AccountSettingsDAO.getInstance().getApiVersion(context, serverUrl);
        urlFinal = resolveVersionedUrl(urlFinal, apiVersion);
        return urlFinal;
    }
    
    /**
     * Create a new instance of InitPinUpdateModule object.
     * 
     * @param context
     *            the context
     */
    public InitPinUpdateModule(Context context) {
        // Uses the synchronous CCMID HTTP client with the INIT_UPDATE_PIN request type.
        super(NetworkRequest.INIT_UPDATE_PIN, NetworkEngine.getInstance(context).getSyncHttpClientCcmid());
    }
}
