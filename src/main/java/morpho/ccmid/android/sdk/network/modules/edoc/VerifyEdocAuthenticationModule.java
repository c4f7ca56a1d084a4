/*
 * Performs the verify step paired with InitEdocAuthenticationModule. It extends the verify parent
 * with VERIFY_APPROVE_AUTHENTICATION_EDOC but uses the same authentications path, so only the
 * request type and the parent class tell the two apart.
 */
package morpho.ccmid.android.sdk.network.modules.edoc;

import android.content.Context;

import morpho.ccmid.android.sdk.network.NetworkEngine;
import morpho.ccmid.android.sdk.network.modules.NetworkRequest;
import morpho.ccmid.android.sdk.storage.AccountSettingsDAO;

public class VerifyEdocAuthenticationModule extends AbstractVerifyAuthenticationEdocModule {

    public VerifyEdocAuthenticationModule(Context context) {
        super(NetworkRequest.VERIFY_APPROVE_AUTHENTICATION_EDOC, NetworkEngine.getInstance(context).getSyncHttpClientCcmid());
    }

    @Override
    protected String buildUrlPath(Context context, String serverUrl) {
        return resolveVersionedUrl("api/{version}/transactions/authentications", AccountSettingsDAO.getInstance().getApiVersion(context, serverUrl));
    }
}
