/*
 * Confirms an authentication transaction. execute requires APP_INSTANCE_SESSION_ID and
 * AUTHENTICATION_DATA in the bundle, runs onPrepare, passes the NetworkParameter to
 * ConfirmAuthenticationTransactionModule and returns null.
 */
package morpho.ccmid.android.sdk.network.logical_operations;

import android.content.Context;
import android.os.Bundle;

import morpho.ccmid.android.sdk.network.NetworkParameter;
import morpho.ccmid.android.sdk.network.modules.ConfirmAuthenticationTransactionModule;
import morpho.ccmid.api.error.exceptions.CcmidException;

/**
 * The request to confirm an authentication transaction
 * 
 */
public class LogicRequestConfirmAuthenticationTransaction extends AbstractLogicRequest<Void> {

    /**
     * {@inheritDoc}
     * 
     * 
     * @see morpho.ccmid.android.sdk.network.logical_operations.AbstractLogicRequest#execute
     *      (morpho.ccmid.android.sdk.network.NetworkParameter )
     */
    @Override
    public Void execute(NetworkParameter networkParameter) throws CcmidException {
        final Context context = networkParameter.getContext();
        final Bundle parametersBundle = networkParameter.getBundle();

        // The checks run in order, so with both keys absent the message names
        // APP_INSTANCE_SESSION_ID. Only key presence is verified, not the value's type or content.
        if (!parametersBundle.containsKey("APP_INSTANCE_SESSION_ID")) {
            throw new IllegalArgumentException("You must add the key: APP_INSTANCE_SESSION_ID");
        }
        if (!parametersBundle.containsKey("AUTHENTICATION_DATA")) {
            throw new IllegalArgumentException("You must add the key: AUTHENTICATION_DATA");
        }

        onPrepare(context);

        // No lock is taken here, unlike terminal authentication and activation, so this class does
        // not serialize concurrent confirmations.
        final ConfirmAuthenticationTransactionModule createSignatureTransaction = new ConfirmAuthenticationTransactionModule(context);
        createSignatureTransaction.confirmAuthenticationTransaction(networkParameter);

        return null;
    }
}
