package morpho.ccmid.android.sdk.network.modules.pin;

import android.content.Context;

import morpho.ccmid.android.sdk.network.NetworkEngine;
import morpho.ccmid.android.sdk.network.modules.NetworkRequest;
import morpho.ccmid.android.sdk.storage.AccountSettingsDAO;

/**
 * This class is responsible to offer the implementation to run the first part (initHandshake) of signature by pin on the network module
 * 
 */
public class InitPinSignatureModule extends AbstractInitPinAuthenticationModule {

    @Override
    protected String buildUrlPath(Context context, String serverUrl) {
        String urlFinal;
        // Signature transactions share the PIN init handshake and differ from the other init
        // modules only in this path.
        urlFinal = "api/{version}/transactions/signatures";
        int apiVersion = AccountSettingsDAO.getInstance().getApiVersion(context, serverUrl);
        urlFinal = resolveVersionedUrl(urlFinal, apiVersion);
        return urlFinal;
    }
    
    /**
     * Create a new instance of InitPinSignatureModule object.
     * 
     * @param context
     *            the context
     */
    public InitPinSignatureModule(Context context) {
        // Uses the synchronous CCMID HTTP client with the INIT_SIGNATURE_PIN request type.
        super(NetworkRequest.INIT_SIGNATURE_PIN, NetworkEngine.getInstance(context).getSyncHttpClientCcmid());
    }    
}
