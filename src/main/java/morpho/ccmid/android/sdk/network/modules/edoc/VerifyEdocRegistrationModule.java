/*
 * Performs the verify step of an e-document registration. It pairs with InitEdocRegistrationModule
 * on the same registrations path, passing VERIFY_APPROVE_REGISTRATION_EDOC and the NetworkEngine
 * synchronous client to the verify parent.
 */
package morpho.ccmid.android.sdk.network.modules.edoc;

import android.content.Context;

import morpho.ccmid.android.sdk.network.NetworkEngine;
import morpho.ccmid.android.sdk.network.modules.NetworkRequest;
import morpho.ccmid.android.sdk.storage.AccountSettingsDAO;

public class VerifyEdocRegistrationModule extends AbstractVerifyAuthenticationEdocModule {
    public VerifyEdocRegistrationModule(Context context) {
        super(NetworkRequest.VERIFY_APPROVE_REGISTRATION_EDOC, NetworkEngine.getInstance(context).getSyncHttpClientCcmid());
    }

    @Override
    protected String buildUrlPath(Context context, String serverUrl) {
        // The template is shared with the init registration module, so both steps hit one
        // endpoint.
        return resolveVersionedUrl("api/{version}/transactions/registrations", AccountSettingsDAO.getInstance().getApiVersion(context, serverUrl));
    }
}
