package morpho.ccmid.android.sdk.network.logical_operations;

import android.content.Context;
import android.os.Bundle;

import java.util.List;

import morpho.ccmid.android.sdk.network.NetworkParameter;
import morpho.ccmid.android.sdk.network.modules.GetKeyringsModule;
import morpho.ccmid.api.error.exceptions.CcmidException;
import morpho.ccmid.sdk.model.Keyring;

/**
 * This class is a logical request to retrieve the list of available keyrings.
 *
 */
public class LogicRequestRetrieveKeyrings extends AbstractLogicRequest<List<Keyring>> {

    /**
     * Default constructor.
     */
    public LogicRequestRetrieveKeyrings() {
    }

    /**
     * Retrieves the list of available keyrings.
     *
     * @param param Parameters containing:
     *              - A context.
     *              - A {@link Bundle} containing:
     *              - *required* An APP_INSTANCE_SESSION_ID.
     * @return the list of available keyrings.
     */
    @Override
    public List<Keyring> execute(NetworkParameter param) throws CcmidException {
        final Context context = param.getContext();
        final Bundle data = param.getBundle();

        // The session key must be present before onPrepare runs; only presence is checked, so a
        // null value still passes this test.
        if (!data.containsKey("APP_INSTANCE_SESSION_ID")) {
            throw new IllegalArgumentException("You must add the key: APP_INSTANCE_SESSION_ID");
        }

        // Preparation happens once, after validation, and before the keyrings module is created.
        onPrepare(context);

        final GetKeyringsModule retrieve = new GetKeyringsModule(context);

        // The list is returned exactly as the module gives it back, with no copy or filtering
        // here.
        return retrieve.fetchKeyrings(param);
    }
}
