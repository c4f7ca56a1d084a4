/*
 * Reuses AbstractVerifyPinAuthenticationModule and supplies the VERIFY_UPDATE_PIN request plus the
 * updateAfs path. This is the same versioned path the reset, synchronize and update PIN modules
 * post to.
 */
package morpho.ccmid.android.sdk.network.modules.pin;

import android.content.Context;

import morpho.ccmid.android.sdk.network.NetworkEngine;
import morpho.ccmid.android.sdk.network.modules.NetworkRequest;
import morpho.ccmid.android.sdk.storage.AccountSettingsDAO;

public class VerifyPinUpdateModule extends AbstractVerifyPinAuthenticationModule {

    @Override
    protected String buildUrlPath(Context context, String serverUrl) {
        return resolveVersionedUrl("api/{version}/transactions/updateAfs", AccountSettingsDAO.getInstance().getApiVersion(context, serverUrl));
    }

    public VerifyPinUpdateModule(final Context context) {
        super(NetworkRequest.VERIFY_UPDATE_PIN, NetworkEngine.getInstance(context)
                .getSyncHttpClientCcmid());
    }

}
