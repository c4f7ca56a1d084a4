/*
 * Performs the verify step of an e-document update. It pairs with InitEdocUpdateModule: the same
 * updateAfs path, but with VERIFY_APPROVE_UPDATE_EDOC and the verify parent class.
 */
package morpho.ccmid.android.sdk.network.modules.edoc;

import android.content.Context;

import morpho.ccmid.android.sdk.network.NetworkEngine;
import morpho.ccmid.android.sdk.network.modules.NetworkRequest;
import morpho.ccmid.android.sdk.storage.AccountSettingsDAO;

public class VerifyEdocUpdateModule extends AbstractVerifyAuthenticationEdocModule {
    public VerifyEdocUpdateModule(Context context) {
        super(NetworkRequest.VERIFY_APPROVE_UPDATE_EDOC, NetworkEngine.getInstance(context).getSyncHttpClientCcmid());
    }

    @Override
    protected String buildUrlPath(Context context, String serverUrl) {
        // The version for this server URL is looked up on each call.
        return resolveVersionedUrl("api/{version}/transactions/updateAfs", AccountSettingsDAO.getInstance().getApiVersion(context, serverUrl));
    }
}
