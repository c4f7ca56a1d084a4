package morpho.ccmid.android.sdk.network.modules.otp;

import android.content.Context;

import morpho.ccmid.android.sdk.network.NetworkEngine;
import morpho.ccmid.android.sdk.network.modules.NetworkRequest;
import morpho.ccmid.android.sdk.storage.AccountSettingsDAO;

/**
 * Module that allows to execute the verification of confirmation code.
 *
 */
public class RegistrationVerifyConfirmationCodeModule extends AbstractVerifyConfirmationCodeModule {

    @Override
    protected String buildUrlPath(final Context context, final String baseUrl) {
        // Matches the registration init path, so both steps post events to the same transaction.
        String result = "api/{version}/transactions/registrations";
        result = resolveVersionedUrl(result, AccountSettingsDAO.getInstance().getApiVersion(context, baseUrl));
        return result;
    }

    /**
     * Creates a new RegistrationVerifyConfirmationCodeModule object.
     * 
     * @param context
     *            : The current {@link Context}
     */
    public RegistrationVerifyConfirmationCodeModule(final Context context) {
        // This request type makes the parent skip reading the encrypted device token.
        super(NetworkRequest.REGISTRATION_VERIFY_CONFIRMATION_CODE, NetworkEngine.getInstance(context)
                .getSyncHttpClientCcmid());
    }
}
