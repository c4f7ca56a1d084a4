/*
 * Runs a three-step activation exchange and returns the resulting registration transaction.
 * Terminal metadata is added to the caller's bundle and InitActivationCodeModule is called. Its
 * response is merged with that bundle and installed on the NetworkParameter.
 * VerifyActivationCodeModule and GetRegistrationTransactionModule then both run against the merged
 * bundle, all while holding the shared static lockObject.
 */
package morpho.ccmid.android.sdk.network.logical_operations;

import android.content.Context;
import android.os.Bundle;

import morpho.ccmid.android.sdk.model.AndroidTerminalMetadata;
import morpho.ccmid.android.sdk.network.NetworkParameter;
import morpho.ccmid.android.sdk.network.modules.GetRegistrationTransactionModule;
import morpho.ccmid.android.sdk.network.modules.InitActivationCodeModule;
import morpho.ccmid.android.sdk.network.modules.VerifyActivationCodeModule;
import morpho.ccmid.api.error.exceptions.CcmidException;
import morpho.ccmid.sdk.data.RegistrationTransaction;

/**
 * The request for authenticate activation
 * 
 */
public class LogicRequestAuthenticateActivation extends AbstractLogicRequest<RegistrationTransaction> {

    /**
     * {@inheritDoc}
     */
    @Override
    public RegistrationTransaction execute(NetworkParameter networkParameter) throws CcmidException {
        // lockObject is one static object for all AbstractLogicRequest subclasses, so this flow
        // cannot overlap terminal authentication or application-instance creation.
        synchronized (lockObject) {
            final Context context = networkParameter.getContext();
            final Bundle activationBundle = networkParameter.getBundle();

            onPrepare(context);

            // Set device info
            final AndroidTerminalMetadata androidTerminalMetadata = new AndroidTerminalMetadata(context, null);
            activationBundle.putSerializable("TERMINAL_METADATA", androidTerminalMetadata);

            final InitActivationCodeModule initCodeModule = new InitActivationCodeModule(context);
            final Bundle initCodeResponse = initCodeModule.initActivationCode(networkParameter);

            // putAll overwrites, so where both bundles share a key the caller's value replaces the
            // init response's value.
            initCodeResponse.putAll(activationBundle);
            networkParameter.setBundle(initCodeResponse);

            final VerifyActivationCodeModule verifyCodeModule = new VerifyActivationCodeModule(context);
            verifyCodeModule.performRequest(networkParameter);

            final GetRegistrationTransactionModule getTransactionModule = new GetRegistrationTransactionModule(context);

            return getTransactionModule.fetchRegistrationTransaction(networkParameter);
        }
    }
}
