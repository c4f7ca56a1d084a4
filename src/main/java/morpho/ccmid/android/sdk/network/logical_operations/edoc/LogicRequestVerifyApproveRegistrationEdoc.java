package morpho.ccmid.android.sdk.network.logical_operations.edoc;

import android.content.Context;
import android.os.BaseBundle;

import morpho.ccmid.android.sdk.network.NetworkParameter;
import morpho.ccmid.android.sdk.network.logical_operations.AbstractLogicRequest;
import morpho.ccmid.android.sdk.network.modules.edoc.VerifyEdocRegistrationModule;
import morpho.ccmid.api.error.exceptions.CcmidException;

/**
 * This class is a logical request to verify the creation of the ID Card.
 *
 */
public class LogicRequestVerifyApproveRegistrationEdoc
        extends AbstractLogicRequest<Void> {

    /**
     * Default constructor.
     */
    public LogicRequestVerifyApproveRegistrationEdoc() {
    }

    /**
     * Verifies the creation of the id card.
     *
     * @param param Parameters containing:
     *              - A context.
     *              - A {@link Bundle} containing:
     *              - An APP_INSTANCE_SESSION_ID.
     *              - An AUTHENTICATION_DATA retrieved from the parcelable.
     * @return nothing.
     */
    @Override
    public Void execute(NetworkParameter param) throws CcmidException {
        Context context = param.getContext();
        BaseBundle data = param.getBundle();
        // Both the session key and AUTHENTICATION_DATA are required before the registration-verify
        // request; onPrepare is not called.
        if(!data.containsKey("APP_INSTANCE_SESSION_ID")) {
            throw new IllegalArgumentException("You must add the key: APP_INSTANCE_SESSION_ID");
        }

        if(!data.containsKey("AUTHENTICATION_DATA")) {
            throw new IllegalArgumentException("You must add the key: AUTHENTICATION_DATA");
        }

        VerifyEdocRegistrationModule verifyInstanceModule = new VerifyEdocRegistrationModule(context);
        // The response is ignored; success means the call returned without a CcmidException.
        verifyInstanceModule.performRequest(param);

        return null;
    }
}
