/*
 * Sets up the init step of an e-document update. The parent is given INIT_APPROVE_UPDATE_EDOC and
 * the synchronous CCMID client, and buildUrlPath returns the versioned transactions/updateAfs
 * path.
 */
package morpho.ccmid.android.sdk.network.modules.edoc;

import android.content.Context;

import morpho.ccmid.android.sdk.network.NetworkEngine;
import morpho.ccmid.android.sdk.network.modules.NetworkRequest;
import morpho.ccmid.android.sdk.storage.AccountSettingsDAO;

public class InitEdocUpdateModule extends AbstractInitAuthenticationEdocModule {
    public InitEdocUpdateModule(Context context) {
        super(NetworkRequest.INIT_APPROVE_UPDATE_EDOC, NetworkEngine.getInstance(context).getSyncHttpClientCcmid());
    }

    @Override
    protected String buildUrlPath(Context context, String serverUrl) {
        // The version template is resolved the same way as in the other e-document modules.
        return resolveVersionedUrl("api/{version}/transactions/updateAfs", AccountSettingsDAO.getInstance().getApiVersion(context, serverUrl));
    }
}
