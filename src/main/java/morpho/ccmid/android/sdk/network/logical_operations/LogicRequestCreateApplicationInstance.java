/*
 * Creates an application instance under the shared static lockObject.
 * GenerateAppInstanceKeyPairModule runs first and its returned bundle becomes the
 * NetworkParameter's bundle; CreateApplicationInstanceModule then uses that bundle.
 */
package morpho.ccmid.android.sdk.network.logical_operations;

import android.content.Context;
import android.os.Bundle;

import morpho.ccmid.android.sdk.network.NetworkParameter;
import morpho.ccmid.android.sdk.network.modules.CreateApplicationInstanceModule;
import morpho.ccmid.android.sdk.network.modules.GenerateAppInstanceKeyPairModule;
import morpho.ccmid.api.error.exceptions.CcmidException;

/**
 * The request for creating an application instance
 * 
 */
public class LogicRequestCreateApplicationInstance extends AbstractLogicRequest<Void> {

    /**
     * {@inheritDoc}
     */

    @Override
    public Void execute(NetworkParameter networkParameter) throws CcmidException {
        synchronized (lockObject) {
            final Context context = networkParameter.getContext();

            // No bundle keys are validated in this request before the modules run.
            onPrepare(context);

            final GenerateAppInstanceKeyPairModule generateAppInstanceKeyPair = new GenerateAppInstanceKeyPairModule(context);
            Bundle result = generateAppInstanceKeyPair.generateKeyPair(networkParameter);
            // The bundle is replaced, not merged: the create step sees only the bundle returned by
            // generateKeyPair, and the caller's original bundle is no longer on networkParameter.
            networkParameter.setBundle(result);

            final CreateApplicationInstanceModule createAppInstance = new CreateApplicationInstanceModule(context);
            createAppInstance.createAppInstance(networkParameter);

            return null;
        }
    }

}
