/*
 * Reuses AbstractVerifyPinAuthenticationModule and supplies only two things: the deleteKeyrings
 * transaction path, versioned by the API version stored for the server URL, and the
 * VERIFY_DELETE_PIN request on NetworkEngine's HTTP client.
 */
package morpho.ccmid.android.sdk.network.modules.pin;

import android.content.Context;

import morpho.ccmid.android.sdk.network.NetworkEngine;
import morpho.ccmid.android.sdk.network.modules.NetworkRequest;
import morpho.ccmid.android.sdk.storage.AccountSettingsDAO;

public class VerifyPinDeleteModule extends AbstractVerifyPinAuthenticationModule {

    @Override
    protected String buildUrlPath(Context context, String serverUrl) {
        return resolveVersionedUrl("api/{version}/transactions/deleteKeyrings", AccountSettingsDAO.getInstance().getApiVersion(context, serverUrl));
    }

    public VerifyPinDeleteModule(final Context context) {
        super(NetworkRequest.VERIFY_DELETE_PIN, NetworkEngine.getInstance(context)
                .getSyncHttpClientCcmid());
    }

}
