package morpho.ccmid.android.sdk.network.modules.otp;

import android.content.Context;

import morpho.ccmid.android.sdk.network.NetworkEngine;
import morpho.ccmid.android.sdk.network.modules.NetworkRequest;
import morpho.ccmid.android.sdk.storage.AccountSettingsDAO;

/**
 * Module that allows to execute the initialization of confirmation code dialog.
 *
 */
public class RegistrationInitConfirmationCodeModule extends AbstractInitConfirmationCodeModule {

    @Override
    protected String buildUrlPath(final Context context, final String baseUrl) {
        // Registration transactions use this path for both steps; "{version}" comes from stored
        // account settings.
        String result = "api/{version}/transactions/registrations";
        result = resolveVersionedUrl(result, AccountSettingsDAO.getInstance().getApiVersion(context, baseUrl));
        return result;
    }

    /**
     * Creates a new RegistrationInitConfirmationCodeModule object.
     * 
     * @param context
     *            : The current {@link Context}
     */
    public RegistrationInitConfirmationCodeModule(final Context context) {
        // Registers the init flow under the registration request type, using the synchronous
        // client.
        super(NetworkRequest.REGISTRATION_INIT_CONFIRMATION_CODE, NetworkEngine.getInstance(context)
                .getSyncHttpClientCcmid());
    }
}
