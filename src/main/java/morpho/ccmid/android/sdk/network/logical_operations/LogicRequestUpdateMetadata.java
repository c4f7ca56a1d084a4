package morpho.ccmid.android.sdk.network.logical_operations;

import android.content.Context;
import android.os.BaseBundle;

import morpho.ccmid.android.sdk.network.NetworkParameter;
import morpho.ccmid.android.sdk.network.modules.UpdateMetadataModule;
import morpho.ccmid.api.error.exceptions.CcmidException;

/**
 * Logical operation to update the metadata.
 *
 */
public class LogicRequestUpdateMetadata extends AbstractLogicRequest<Void> {

    /**
     * Default constructor.
     */
    public LogicRequestUpdateMetadata() {
    }

    /**
     * Performs the update of the information concerning the metadata.
     *
     * @param param Parameters containing :
     *              - A context.
     *              - A Bundle containing :
     *              - The APP_INSTANCE_SESSION_ID.
     *              - The TERMINAL_METADATA descriptor.
     * @return nothing.
     */
    @Override
    public Void execute(NetworkParameter param) throws CcmidException {
        Context context = param.getContext();
        BaseBundle data = param.getBundle();
        // Both the session key and TERMINAL_METADATA must be present, or IllegalArgumentException
        // is thrown before the module runs. This request does not call onPrepare.
        if(!data.containsKey("APP_INSTANCE_SESSION_ID")) {
            throw new IllegalArgumentException("You must add the key: APP_INSTANCE_SESSION_ID");
        }

        if(!data.containsKey("TERMINAL_METADATA")) {
            throw new IllegalArgumentException("You must add the key: TERMINAL_METADATA");
        }

        UpdateMetadataModule module = new UpdateMetadataModule(context);
        module.performRequest(param);

        // Void return type, so null is the only value; failures surface as CcmidException from the
        // module.
        return null;
    }
}
