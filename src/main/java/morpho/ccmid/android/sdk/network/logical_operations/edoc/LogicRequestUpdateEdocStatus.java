package morpho.ccmid.android.sdk.network.logical_operations.edoc;

import android.content.Context;
import android.os.BaseBundle;

import morpho.ccmid.android.sdk.network.NetworkParameter;
import morpho.ccmid.android.sdk.network.logical_operations.AbstractLogicRequest;
import morpho.ccmid.android.sdk.network.modules.NetworkRequest;
import morpho.ccmid.android.sdk.network.modules.UpdateFactorStatusModule;
import morpho.ccmid.api.error.exceptions.CcmidException;

/**
 * This class is a logical request to update the status of the ID Card.
 *
 */
public class LogicRequestUpdateEdocStatus
        extends AbstractLogicRequest<Void> {

    /**
     * Default constructor.
     */
    public LogicRequestUpdateEdocStatus() {
    }

    /**
     * Updates the status of the ID Card by sending a request to CCMID.
     *
     * @param param Parameters containing:
     *              - A context.
     *              - A {@link Bundle} containing:
     *              - An APP_INSTANCE_SESSION_ID.
     *              - A KEYRING_ID.
     * @return nothing
     */
    @Override
    public Void execute(NetworkParameter param) throws CcmidException {
        Context context = param.getContext();
        BaseBundle data = param.getBundle();
        // The session key and KEYRING_ID must both be present, checked before any request is sent;
        // onPrepare is not called.
        if(!data.containsKey("APP_INSTANCE_SESSION_ID")) {
            throw new IllegalArgumentException("You must add the key: APP_INSTANCE_SESSION_ID");
        }

        if(!data.containsKey("KEYRING_ID")) {
            throw new IllegalArgumentException("You must add the key: KEYRING_ID");
        }

        // The generic factor-status module is reused; UPDATE_EDOC_STATUS selects the ID card
        // status request.
        UpdateFactorStatusModule module = new UpdateFactorStatusModule(NetworkRequest.UPDATE_EDOC_STATUS,
                context);
        module.execute(param);

        return null;
    }
}
