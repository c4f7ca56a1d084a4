package morpho.ccmid.android.sdk.network.modules.otp;

import android.content.Context;

import morpho.ccmid.android.sdk.network.NetworkEngine;
import morpho.ccmid.android.sdk.network.modules.NetworkRequest;
import morpho.ccmid.android.sdk.storage.AccountSettingsDAO;

/**
 * Module that allows to execute the verification of confirmation code dialog.
 *
 */
public class AuthenticationVerifyConfirmationCodeModule extends AbstractVerifyConfirmationCodeModule {

    @Override
    protected String buildUrlPath(final Context context, final String baseUrl) {
        // The same versioned path as the authentication init step, so both steps address the same
        // transaction's events.
        String result = "api/{version}/transactions/authentications";
        result = resolveVersionedUrl(result, AccountSettingsDAO.getInstance().getApiVersion(context, baseUrl));
        return result;
    }

    /**
     * Creates a new AuthenticationVerifyConfirmationCodeModule object.
     * 
     * @param context
     *            : The current {@link Context}
     */
    public AuthenticationVerifyConfirmationCodeModule(final Context context) {
        // The request type is not registration, so the encrypted device token is read and stored.
        super(NetworkRequest.AUTHENTICATION_VERIFY_CONFIRMATION_CODE, NetworkEngine.getInstance(context)
                .getSyncHttpClientCcmid());
    }
}
