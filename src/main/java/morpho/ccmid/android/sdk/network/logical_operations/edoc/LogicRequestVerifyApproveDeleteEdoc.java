package morpho.ccmid.android.sdk.network.logical_operations.edoc;

import android.content.Context;
import android.os.BaseBundle;

import morpho.ccmid.android.sdk.network.NetworkParameter;
import morpho.ccmid.android.sdk.network.logical_operations.AbstractLogicRequest;
import morpho.ccmid.android.sdk.network.modules.edoc.VerifyEdocDeleteModule;
import morpho.ccmid.api.error.exceptions.CcmidException;

/**
 * This class is a logical request to verify the deletion of the ID Card.
 *
 */
public class LogicRequestVerifyApproveDeleteEdoc
        extends AbstractLogicRequest<Void> {

    /**
     * Default constructor.
     */
    public LogicRequestVerifyApproveDeleteEdoc() {
    }

    /**
     * Verifies the deletion of the id card.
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
        // Both the session key and AUTHENTICATION_DATA must be present before the delete-verify
        // request is sent; onPrepare is not called.
        if(!data.containsKey("APP_INSTANCE_SESSION_ID")) {
            throw new IllegalArgumentException("You must add the key: APP_INSTANCE_SESSION_ID");
        }

        if(!data.containsKey("AUTHENTICATION_DATA")) {
            throw new IllegalArgumentException("You must add the key: AUTHENTICATION_DATA");
        }

        VerifyEdocDeleteModule verifyDeleteModule = new VerifyEdocDeleteModule(context);
        // The module's result is discarded; only a thrown CcmidException tells the caller that the
        // verification failed.
        verifyDeleteModule.performRequest(param);

        return null;
    }
}
