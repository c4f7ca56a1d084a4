package morpho.ccmid.android.sdk.network.logical_operations;

import android.content.Context;
import android.os.Bundle;

import morpho.ccmid.android.sdk.network.NetworkParameter;
import morpho.ccmid.android.sdk.network.modules.GetRoamingTransactionModule;
import morpho.ccmid.api.error.exceptions.CcmidException;
import morpho.ccmid.sdk.data.RoamingTransaction;

/**
 * Logic request used to retrieve information about a roaming transaction.
 *
 */
public class LogicRequestGetRoamingTransaction extends AbstractLogicRequest<RoamingTransaction> {

    /**
     * Default constructor.
     */
    public LogicRequestGetRoamingTransaction() {
    }

    /**
     * Retrieves information about a roaming transaction.
     *
     * @param param Parameters containing :
     *              - A context
     *              - A {@link Bundle} containing :
     *              - the APP_INSTANCE_SESSION_ID.
     * @return the information about the roaming transaction found.
     */
    @Override
    public RoamingTransaction execute(NetworkParameter param) throws CcmidException {
        Context context = param.getContext();

        Bundle data = param.getBundle();
        // The session key is checked before onPrepare and before any module is built, so a missing
        // key fails fast with IllegalArgumentException and nothing is prepared or sent. Only the
        // key's presence is checked, not its value.
        if(!data.containsKey("APP_INSTANCE_SESSION_ID")) {
            throw new IllegalArgumentException("You must add the key: APP_INSTANCE_SESSION_ID");
        }

        // onPrepare runs once, after validation and before the module is created, so the module
        // sees whatever state it sets up.
        onPrepare(context);

        GetRoamingTransactionModule request = new GetRoamingTransactionModule(context);
        return request.fetchRoamingTransaction(param);
    }
}
