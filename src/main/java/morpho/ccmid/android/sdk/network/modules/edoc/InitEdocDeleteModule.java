/*
 * Sets up the init step for deleting keyrings in the same way as the other init modules. The
 * parent gets INIT_APPROVE_DELETE_EDOC with the NetworkEngine synchronous client, and buildUrlPath
 * points at transactions/deleteKeyrings.
 */
package morpho.ccmid.android.sdk.network.modules.edoc;

import android.content.Context;

import morpho.ccmid.android.sdk.network.NetworkEngine;
import morpho.ccmid.android.sdk.network.modules.NetworkRequest;
import morpho.ccmid.android.sdk.storage.AccountSettingsDAO;

public class InitEdocDeleteModule extends AbstractInitAuthenticationEdocModule {
    public InitEdocDeleteModule(Context context) {
        super(NetworkRequest.INIT_APPROVE_DELETE_EDOC, NetworkEngine.getInstance(context).getSyncHttpClientCcmid());
    }

    @Override
    protected String buildUrlPath(Context context, String serverUrl) {
        // The API version is fetched for the given server URL on every call rather than kept in a
        // field here.
        return resolveVersionedUrl("api/{version}/transactions/deleteKeyrings", AccountSettingsDAO.getInstance().getApiVersion(context, serverUrl));
    }
}
