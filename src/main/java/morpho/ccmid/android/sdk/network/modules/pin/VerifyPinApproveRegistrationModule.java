/*
 * Reuses AbstractVerifyPinAuthenticationModule and supplies only two things: the registrations
 * transaction path, with {version} taken from the API version stored for the server URL, and the
 * VERIFY_APPROVE_REGISTRATION_PIN request on NetworkEngine's HTTP client.
 */
package morpho.ccmid.android.sdk.network.modules.pin;

import android.content.Context;

import morpho.ccmid.android.sdk.network.NetworkEngine;
import morpho.ccmid.android.sdk.network.modules.NetworkRequest;
import morpho.ccmid.android.sdk.storage.AccountSettingsDAO;

public class VerifyPinApproveRegistrationModule extends AbstractVerifyPinAuthenticationModule {

    @Override
    protected String buildUrlPath(Context context, String serverUrl) {
        return resolveVersionedUrl("api/{version}/transactions/registrations", AccountSettingsDAO.getInstance().getApiVersion(context, serverUrl));
    }

    public VerifyPinApproveRegistrationModule(final Context context) {
        super(NetworkRequest.VERIFY_APPROVE_REGISTRATION_PIN, NetworkEngine.getInstance(context)
                .getSyncHttpClientCcmid());
    }

}
