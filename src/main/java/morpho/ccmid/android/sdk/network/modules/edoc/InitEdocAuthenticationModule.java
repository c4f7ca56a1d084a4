/*
 * Sets up the init step of an e-document authentication. The parent gets the request type
 * INIT_APPROVE_AUTHENTICATION_EDOC and the synchronous CCMID client from NetworkEngine, and
 * buildUrlPath names the authentications endpoint.
 */
package morpho.ccmid.android.sdk.network.modules.edoc;

import android.content.Context;

import morpho.ccmid.android.sdk.network.NetworkEngine;
import morpho.ccmid.android.sdk.network.modules.NetworkRequest;
import morpho.ccmid.android.sdk.storage.AccountSettingsDAO;

public class InitEdocAuthenticationModule extends AbstractInitAuthenticationEdocModule {
    public InitEdocAuthenticationModule(Context context) {
        super(NetworkRequest.INIT_APPROVE_AUTHENTICATION_EDOC, NetworkEngine.getInstance(context).getSyncHttpClientCcmid());
    }

    @Override
    protected String buildUrlPath(Context context, String serverUrl) {
        // The path template and the API version stored for this server are handed to
        // resolveVersionedUrl together.
        return resolveVersionedUrl("api/{version}/transactions/authentications", AccountSettingsDAO.getInstance().getApiVersion(context, serverUrl));
    }
}
