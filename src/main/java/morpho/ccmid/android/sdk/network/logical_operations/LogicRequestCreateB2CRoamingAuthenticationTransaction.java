/*
 * Creates a B2C roaming authentication transaction. The bundle must hold APP_INSTANCE_SESSION_ID
 * and KEYRING_ID, onPrepare runs, and CreateRoamingAuthenticationTransactionModule builds the
 * transaction that execute returns directly.
 */
package morpho.ccmid.android.sdk.network.logical_operations;

import android.content.Context;
import android.os.Bundle;

import morpho.ccmid.android.sdk.network.NetworkParameter;
import morpho.ccmid.android.sdk.network.modules.CreateRoamingAuthenticationTransactionModule;
import morpho.ccmid.api.error.exceptions.CcmidException;
import morpho.ccmid.sdk.data.AuthenticationTransaction;

/**
 * The request to create a B2C roaming authentication transaction
 *
 */
public class LogicRequestCreateB2CRoamingAuthenticationTransaction extends AbstractLogicRequest<AuthenticationTransaction> {

    /**
     * {@inheritDoc}
     *
     */

    @Override
    public AuthenticationTransaction execute(NetworkParameter networkParameter) throws CcmidException {
        final Context context = networkParameter.getContext();
        final Bundle parametersBundle = networkParameter.getBundle();

        // The key rules match the non-roaming B2C request: the first missing key is the one
        // reported, and session id is checked before keyring id.
        if (!parametersBundle.containsKey("APP_INSTANCE_SESSION_ID")) {
            throw new IllegalArgumentException("You must add the key: APP_INSTANCE_SESSION_ID");
        }
        if (!parametersBundle.containsKey("KEYRING_ID")) {
            throw new IllegalArgumentException("You must add the key: KEYRING_ID");
        }

        onPrepare(context);

        final CreateRoamingAuthenticationTransactionModule transactionModule = new CreateRoamingAuthenticationTransactionModule(context);
        // No lock is held, so this class does not serialize roaming transactions created from
        // different threads.
        return transactionModule.createAuthenticationTransaction(networkParameter);


    }

}
