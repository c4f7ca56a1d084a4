/*
 * Looks up one existing transaction by picking a retrieve module from the transaction type given
 * in the request bundle. execute first rejects bundles missing the session, transaction id or type
 * keys, then runs onPrepare with the context, and only then parses the type. It hands the
 * unchanged NetworkParameter to the matching module and returns that module's Transaction as is.
 * No state is kept between calls, and each call builds a fresh module.
 */
package morpho.ccmid.android.sdk.network.logical_operations;

import android.content.Context;
import android.os.BaseBundle;

import morpho.ccmid.android.sdk.network.NetworkParameter;
import morpho.ccmid.android.sdk.network.modules.RetrieveAuthenticationTransactionModule;
import morpho.ccmid.android.sdk.network.modules.RetrieveDeleteTransactionModule;
import morpho.ccmid.android.sdk.network.modules.RetrieveRoamingTransactionModule;
import morpho.ccmid.android.sdk.network.modules.RetrieveSignatureTransactionModule;
import morpho.ccmid.android.sdk.network.modules.RetrieveUpdateAfTransactionModule;
import morpho.ccmid.api.error.exceptions.CcmidException;
import morpho.ccmid.sdk.data.Transaction;
import morpho.ccmid.sdk.data.TransactionType;

/**
 * This class is to make a logical operation with this section of operations.
 *
 */
public class LogicRequestRetrieveExistingTransaction extends AbstractLogicRequest<Transaction> {

    /**
     * Default constructor.
     */
    public LogicRequestRetrieveExistingTransaction() {
    }

    /**
     * Logic request to retrieve information about an existing transaction.
     *
     * @param param Parameters containing:
     *              - A context.
     *              - A {@link Bundle} containing:
     *              - An APP_INSTANCE_SESSION_ID.
     *              - A TRANSACTION_ID.
     *              - A TRANSACTION_TYPE.
     * @return the transaction retrieved by the module matching the TRANSACTION_TYPE.
     */
    @Override
    public Transaction execute(NetworkParameter param) throws CcmidException {
        Context context = param.getContext();

        BaseBundle data = param.getBundle();

        // Keys are checked in this order and the first missing one throws, so a bundle lacking all
        // three reports only APP_INSTANCE_SESSION_ID.
        if (!data.containsKey("APP_INSTANCE_SESSION_ID")) {
            throw new IllegalArgumentException("You must add the key: APP_INSTANCE_SESSION_ID");
        }

        if (!data.containsKey("TRANSACTION_ID")) {
            throw new IllegalArgumentException("You must add the key: TRANSACTION_ID");
        }

        if (!data.containsKey("TRANSACTION_TYPE")) {
            throw new IllegalArgumentException("You must add the key: TRANSACTION_TYPE");
        }

        // Runs before the type is parsed, so an unknown type name fails only after this
        // preparation step has already run.
        onPrepare(context);

        // valueOf needs the exact constant name, for example "SIGNATURE"; any other string,
        // including a different letter case such as "signature", throws IllegalArgumentException
        // rather than CcmidException.
        TransactionType transactionType = TransactionType.valueOf(data.getString("TRANSACTION_TYPE"));

        // Each branch builds a new module bound to the same context and passes it the whole param,
        // so the module reads the transaction id and session from the bundle itself.
        switch (transactionType) {
            case AUTHENTICATION:
                RetrieveAuthenticationTransactionModule retrTxAuthModule =
                        new RetrieveAuthenticationTransactionModule(context);

                return retrTxAuthModule.execute(param);
            case SIGNATURE:
                RetrieveSignatureTransactionModule retrTxSignModule =
                        new RetrieveSignatureTransactionModule(context);
                return retrTxSignModule.execute(param);
            case ROAMING:
                RetrieveRoamingTransactionModule retrTxRoamingModule =
                        new RetrieveRoamingTransactionModule(context);
                return retrTxRoamingModule.execute(param);
            case UPDATE_AF:
                RetrieveUpdateAfTransactionModule retrTxUpdateAfModule =
                        new RetrieveUpdateAfTransactionModule(context);
                return retrTxUpdateAfModule.execute(param);
            case DELETE_KEYRING:
                RetrieveDeleteTransactionModule retrTxDeleteKeyringModule =
                        new RetrieveDeleteTransactionModule(context);
                return retrTxDeleteKeyringModule.execute(param);
            // Reached by any TransactionType constant other than the five handled above.
            default:
                throw new CcmidException("Not valid type");
        }
    }
}
