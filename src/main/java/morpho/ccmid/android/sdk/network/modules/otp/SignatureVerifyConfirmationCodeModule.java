package morpho.ccmid.android.sdk.network.modules.otp;

import android.content.Context;

import morpho.ccmid.android.sdk.network.NetworkEngine;
import morpho.ccmid.android.sdk.network.modules.NetworkRequest;
import morpho.ccmid.android.sdk.storage.AccountSettingsDAO;

/**
 * Module that allows to execute the verification of confirmation code dialog.
 *
 */
public class SignatureVerifyConfirmationCodeModule extends AbstractVerifyConfirmationCodeModule {

    @Override
    protected String buildUrlPath(final Context context, final String baseUrl) {
        // Matches the signature init path, so both steps post events to the same transaction.
        String result = "api/{version}/transactions/signatures";
        result = resolveVersionedUrl(result, AccountSettingsDAO.getInstance().getApiVersion(context, baseUrl));
        return result;
    }

    /**
     * Creates a new SignatureVerifyConfirmationCodeModule object.
     * 
     * @param context
     *            : The current {@link Context}
     */
    public SignatureVerifyConfirmationCodeModule(final Context context) {
        // Not the registration type, so the parent requires and stores an encrypted device token.
        super(NetworkRequest.SIGNATURE_VERIFY_CONFIRMATION_CODE, NetworkEngine.getInstance(context)
                .getSyncHttpClientCcmid());
    }
}
