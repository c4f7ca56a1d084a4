/*
 * Performs the verify step for deleting keyrings. It pairs with InitEdocDeleteModule: the same
 * deleteKeyrings path, but with VERIFY_APPROVE_DELETE_EDOC and the verify parent class.
 */
package morpho.ccmid.android.sdk.network.modules.edoc;

import android.content.Context;

import morpho.ccmid.android.sdk.network.NetworkEngine;
import morpho.ccmid.android.sdk.network.modules.NetworkRequest;
import morpho.ccmid.android.sdk.storage.AccountSettingsDAO;

public class VerifyEdocDeleteModule extends AbstractVerifyAuthenticationEdocModule {
    public VerifyEdocDeleteModule(Context context) {
        super(NetworkRequest.VERIFY_APPROVE_DELETE_EDOC, NetworkEngine.getInstance(context).getSyncHttpClientCcmid());
    }

    @Override
    protected String buildUrlPath(Context context, String serverUrl) {
        // This must stay in step with the init delete module, since both steps address the same
        // endpoint.
        return resolveVersionedUrl("api/{version}/transactions/deleteKeyrings", AccountSettingsDAO.getInstance().getApiVersion(context, serverUrl));
    }
}
