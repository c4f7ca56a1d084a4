/*
 * Sets up the init step of an e-document registration. The parent is given
 * INIT_APPROVE_REGISTRATION_EDOC and the synchronous CCMID client, and buildUrlPath returns the
 * versioned transactions/registrations path.
 */
package morpho.ccmid.android.sdk.network.modules.edoc;

import android.content.Context;

import morpho.ccmid.android.sdk.network.NetworkEngine;
import morpho.ccmid.android.sdk.network.modules.NetworkRequest;
import morpho.ccmid.android.sdk.storage.AccountSettingsDAO;

public class InitEdocRegistrationModule extends AbstractInitAuthenticationEdocModule {
    public InitEdocRegistrationModule(Context context) {
        super(NetworkRequest.INIT_APPROVE_REGISTRATION_EDOC, NetworkEngine.getInstance(context).getSyncHttpClientCcmid());
    }

    @Override
    protected String buildUrlPath(Context context, String serverUrl) {
        // Only the final segment, registrations, differs from the delete and update init modules.
        return resolveVersionedUrl("api/{version}/transactions/registrations", AccountSettingsDAO.getInstance().getApiVersion(context, serverUrl));
    }
}
