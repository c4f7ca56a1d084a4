package morpho.ccmid.android.sdk.network.modules.otp;

import android.content.Context;

import morpho.ccmid.android.sdk.network.NetworkEngine;
import morpho.ccmid.android.sdk.network.modules.NetworkRequest;
import morpho.ccmid.android.sdk.storage.AccountSettingsDAO;

/**
 * Module that allows to execute the initialization of confirmation code dialog.
 *
 */
public class AuthenticationInitConfirmationCodeModule extends AbstractInitConfirmationCodeModule {

    @Override
    protected String buildUrlPath(final Context context, final String baseUrl) {
        // Authentication transactions share this path with the verify step; the transaction id and
        // "events" are appended to it.
        String result = "api/{version}/transactions/authentications";
        result = resolveVersionedUrl(result, AccountSettingsDAO.getInstance().getApiVersion(context, baseUrl));
        return result;
    }

    /**
     * Creates a new AuthenticationInitConfirmationCodeModule object.
     * 
     * @param context
     *            : The current {@link Context}
     */
    public AuthenticationInitConfirmationCodeModule(final Context context) {
        // Binds the init flow to the authentication request type through the synchronous CCMID
        // client.
        super(NetworkRequest.AUTHENTICATION_INIT_CONFIRMATION_CODE, NetworkEngine.getInstance(context)
                .getSyncHttpClientCcmid());
    }

}
