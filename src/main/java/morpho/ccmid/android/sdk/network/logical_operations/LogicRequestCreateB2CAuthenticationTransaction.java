/*
 * Creates a B2C authentication transaction and returns it as produced by
 * CreateB2CAuthenticationTransactionModule. Before delegating, execute requires
 * APP_INSTANCE_SESSION_ID and KEYRING_ID in the bundle and calls onPrepare. The NetworkParameter
 * is passed through unchanged.
 */
package morpho.ccmid.android.sdk.network.logical_operations;

import android.content.Context;
import android.os.Bundle;

import morpho.ccmid.android.sdk.network.NetworkParameter;
import morpho.ccmid.android.sdk.network.modules.CreateB2CAuthenticationTransactionModule;
import morpho.ccmid.api.error.exceptions.CcmidException;
import morpho.ccmid.sdk.data.AuthenticationTransaction;

/**
 * The request to create a B2C authentication transaction
 *
 */
public class LogicRequestCreateB2CAuthenticationTransaction extends AbstractLogicRequest<AuthenticationTransaction> {

    /**
     * {@inheritDoc}
     *
     * @see morpho.ccmid.android.sdk.network.logical_operations.AbstractLogicRequest#execute(morpho.ccmid.android.sdk
     *      .network.NetworkParameter)
     */

    @Override
    public AuthenticationTransaction execute(NetworkParameter networkParameter) throws CcmidException {
        final Context context = networkParameter.getContext();
        final Bundle parametersBundle = networkParameter.getBundle();

        // These are presence checks only, so a null-valued key passes. A missing key throws
        // IllegalArgumentException instead of CcmidException.
        if (!parametersBundle.containsKey("APP_INSTANCE_SESSION_ID")) {
            throw new IllegalArgumentException("You must add the key: APP_INSTANCE_SESSION_ID");
        }
        if (!parametersBundle.containsKey("KEYRING_ID")) {
            throw new IllegalArgumentException("You must add the key: KEYRING_ID");
        }

        onPrepare(context);

        final CreateB2CAuthenticationTransactionModule transactionModule = new CreateB2CAuthenticationTransactionModule(context);
        // The module's result is handed back as it is, with no null check or copy.
        return transactionModule.createAuthenticationTransaction(networkParameter);


    }

}
