/*
 * Fetches an update transaction through GetUpdateTransactionModule and returns it. Before
 * delegating, execute requires APP_INSTANCE_SESSION_ID and KEYRING_ID in the bundle and runs the
 * onPrepare hook, which is the base no-op unless a subclass overrides it.
 */
package morpho.ccmid.android.sdk.network.logical_operations;

import android.content.Context;
import android.os.Bundle;

import morpho.ccmid.android.sdk.network.NetworkParameter;
import morpho.ccmid.android.sdk.network.modules.GetUpdateTransactionModule;
import morpho.ccmid.api.error.exceptions.CcmidException;
import morpho.ccmid.sdk.data.UpdateTransaction;

/**
 * The request to create an update transaction
 * 
 */
public class LogicRequestCreateUpdateTransaction extends AbstractLogicRequest<UpdateTransaction> {

    /**
     * {@inheritDoc}
     * 
     * 
     * @see morpho.ccmid.android.sdk.network.logical_operations.AbstractLogicRequest#execute
     *      (morpho.ccmid.android.sdk.network.NetworkParameter )
     */
    @Override
    public UpdateTransaction execute(NetworkParameter networkParameter) throws CcmidException {
        final Context context = networkParameter.getContext();
        final Bundle parametersBundle = networkParameter.getBundle();
        // These checks test presence only, with the session id tested first; either missing key
        // ends the call with IllegalArgumentException.
        if (!parametersBundle.containsKey("APP_INSTANCE_SESSION_ID")) {
            throw new IllegalArgumentException("You must add the key: APP_INSTANCE_SESSION_ID");
        }
        if (!parametersBundle.containsKey("KEYRING_ID")) {
            throw new IllegalArgumentException("You must add the key: KEYRING_ID");
        }

        onPrepare(context);

        final GetUpdateTransactionModule updateTransactionModule = new GetUpdateTransactionModule(context);
        // The transaction returned by fetchUpdateTransaction goes back to the caller without a
        // null check.
        return updateTransactionModule.fetchUpdateTransaction(networkParameter);
    }

}
