/*
 * Obtains a delete transaction from GetDeleteTransactionModule and returns it. execute first
 * insists on APP_INSTANCE_SESSION_ID and KEYRING_ID in the NetworkParameter's bundle, then calls
 * onPrepare, then delegates with the parameter unchanged.
 */
package morpho.ccmid.android.sdk.network.logical_operations;

import android.content.Context;
import android.os.Bundle;

import morpho.ccmid.android.sdk.network.NetworkParameter;
import morpho.ccmid.android.sdk.network.modules.GetDeleteTransactionModule;
import morpho.ccmid.api.error.exceptions.CcmidException;
import morpho.ccmid.sdk.data.DeleteTransaction;

/**
 * The request to create a delete transaction
 * 
 */
public class LogicRequestCreateDeleteTransaction extends AbstractLogicRequest<DeleteTransaction> {

    /**
     * {@inheritDoc}
     * 
     * 
     * @see morpho.ccmid.android.sdk.network.logical_operations.AbstractLogicRequest#execute
     *      (morpho.ccmid.android.sdk.network.NetworkParameter )
     */
    @Override
    public DeleteTransaction execute(NetworkParameter networkParameter) throws CcmidException {
        final Context context = networkParameter.getContext();
        final Bundle parametersBundle = networkParameter.getBundle();
        // The bundle is dereferenced without a null check. A missing key throws
        // IllegalArgumentException, and no network call happens.
        if (!parametersBundle.containsKey("APP_INSTANCE_SESSION_ID")) {
            throw new IllegalArgumentException("You must add the key: APP_INSTANCE_SESSION_ID");
        }
        if (!parametersBundle.containsKey("KEYRING_ID")) {
            throw new IllegalArgumentException("You must add the key: KEYRING_ID");
        }

        onPrepare(context);

        final GetDeleteTransactionModule deleteTransaction = new GetDeleteTransactionModule(context);
        // Whatever requestDeleteTransaction returns, including null, is passed straight to the
        // caller.
        return deleteTransaction.requestDeleteTransaction(networkParameter);
    }

}
