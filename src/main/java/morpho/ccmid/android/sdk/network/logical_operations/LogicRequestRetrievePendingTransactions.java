package morpho.ccmid.android.sdk.network.logical_operations;

import android.content.Context;
import android.os.Bundle;

import java.util.List;

import morpho.ccmid.android.sdk.network.NetworkParameter;
import morpho.ccmid.android.sdk.network.modules.GetPendingTransactionsModule;
import morpho.ccmid.api.error.exceptions.CcmidException;
import morpho.ccmid.sdk.data.Transaction;

/**
 * Logic request to retrieve a list of pending transactions.
 *
 */
public class LogicRequestRetrievePendingTransactions extends AbstractLogicRequest<List<Transaction>> {

    /**
     * Default constructor.
     */
    public LogicRequestRetrievePendingTransactions() {
    }

    /**
     * Retrieves a list of pending transactions.
     *
     * @param param Parameters containing:
     *              - A context.
     *              - A {@link Bundle} containing:
     *              - An APP_INSTANCE_SESSION_ID.
     * @return the list of pending retrieved transactions.
     */
    @Override
    public List<Transaction> execute(NetworkParameter param) throws CcmidException {
        final Context context = param.getContext();
        final Bundle data = param.getBundle();

        // The session key is required; a missing one throws IllegalArgumentException before
        // onPrepare and before any request is made.
        if(!data.containsKey("APP_INSTANCE_SESSION_ID")) {
            throw new IllegalArgumentException("You must add the key: APP_INSTANCE_SESSION_ID");
        }

        // onPrepare runs once, after validation and before the pending-transactions module is
        // built.
        onPrepare(context);

        final GetPendingTransactionsModule getPendingTransactionsModule =
                new GetPendingTransactionsModule(context);
        // The module's list is passed straight back to the caller.
        return getPendingTransactionsModule.fetchPendingTransactions(param);
    }
}
