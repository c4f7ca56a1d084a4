/*
 * Activates a keyring on the server for a Void result: execute checks that the caller's bundle
 * holds both APP_INSTANCE_SESSION_ID and KEYRING_ID, runs the onPrepare hook, then hands the whole
 * NetworkParameter to ActivateKeyringModule.
 */
package morpho.ccmid.android.sdk.network.logical_operations;

import android.content.Context;
import android.os.Bundle;

import morpho.ccmid.android.sdk.network.NetworkParameter;
import morpho.ccmid.android.sdk.network.modules.ActivateKeyringModule;
import morpho.ccmid.api.error.exceptions.CcmidException;

/**
 * The request to activate a keyring
 * 
 */
public class LogicRequestActivateKeyring extends AbstractLogicRequest<Void> {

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

        // Only presence is tested, and Bundle.containsKey is also true for a key mapped to null. A
        // missing key raises an unchecked IllegalArgumentException, not CcmidException, before any
        // network work starts.
        if (!parametersBundle.containsKey("APP_INSTANCE_SESSION_ID")) {
            throw new IllegalArgumentException("You must add the key: APP_INSTANCE_SESSION_ID");
        }
        if (!parametersBundle.containsKey("KEYRING_ID")) {
            throw new IllegalArgumentException("You must add the key: KEYRING_ID");
        }

        onPrepare(context);

        final ActivateKeyringModule activateModule = new ActivateKeyringModule(context);
        activateModule.activateKeyring(networkParameter);

        return null;
    }

}
