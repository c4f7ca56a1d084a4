package morpho.ccmid.android.sdk.network.modules.pin;

import android.content.Context;

import morpho.ccmid.android.sdk.network.NetworkEngine;
import morpho.ccmid.android.sdk.network.modules.NetworkRequest;
import morpho.ccmid.android.sdk.storage.AccountSettingsDAO;

/**
 * This class is responsible to offer the implementation to run the first part (initHandshake) of authentication by pin on the network module
 * 
 */
public class InitPinAuthenticationModule extends AbstractInitPinAuthenticationModule {

    @Override
    protected String buildUrlPath(Context context, String serverUrl) {
        String urlFinal;
        // The {version} placeholder is replaced with the API version stored for this server URL.
        urlFinal = "api/{version}/transactions/authentications";
        int apiVersion = AccountSettingsDAO.getInstance().getApiVersion(context, serverUrl);
        urlFinal = resolveVersionedUrl(urlFinal, apiVersion);
        return urlFinal;

    }

    /**
     * Runs on the synchronous CCMID HTTP client and identifies itself as INIT_AUTHENTICATION_PIN.
     */
    public InitPinAuthenticationModule(Context context) {
        super(NetworkRequest.INIT_AUTHENTICATION_PIN, NetworkEngine.getInstance(context).getSyncHttpClientCcmid());
    }

}
