package morpho.ccmid.android.sdk.network.logical_operations;

import android.content.Context;
import android.os.BaseBundle;

import morpho.ccmid.android.sdk.network.NetworkParameter;
import morpho.ccmid.android.sdk.network.modules.RetrieveServerApiLevelModule;
import morpho.ccmid.api.error.exceptions.CcmidException;

/**
 * This class is a logical operation to get the Server API level.
 *
 */
public class LogicRequestRetrieveServerApiLevel extends AbstractLogicRequest<Integer> {

    /**
     * Default constructor.
     */
    public LogicRequestRetrieveServerApiLevel() {
    }

    /**
     * Retrieves the server API level.
     *
     * @param param Parameters containing:
     *              - A context.
     *              - A {@link Bundle}
     * @return The server API level.
     */
    @Override
    public Integer execute(NetworkParameter param) throws CcmidException {
        // Unlike the sibling requests, no session key is required and onPrepare is never called,
        // so the API level can be queried before any session exists.
        final Context context = param.getContext();

        final RetrieveServerApiLevelModule retrieveServerApiLevelModule =
                new RetrieveServerApiLevelModule(context);

        final BaseBundle result = retrieveServerApiLevelModule.execute(param);
        // If SERVER_API_LEVEL is missing from the result, getInt returns 0, and that is returned
        // as the level.
        return result.getInt("SERVER_API_LEVEL");
    }
}
