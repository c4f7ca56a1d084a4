/*
 * Creates an Idp authentication transaction by handing the NetworkParameter to AuthorizeModule and
 * returning its result. The bundle must hold APP_INSTANCE_SESSION_ID, IDP and KEYRING_ID, checked
 * in that order, before onPrepare and the module call run.
 */
package morpho.ccmid.android.sdk.network.logical_operations;

import android.content.Context;
import android.os.Bundle;

import morpho.ccmid.android.sdk.network.NetworkParameter;
import morpho.ccmid.android.sdk.network.modules.AuthorizeModule;
import morpho.ccmid.api.error.exceptions.CcmidException;
import morpho.ccmid.sdk.data.AuthenticationTransaction;

/**
 * The request to create an idp authentication transaction
 * 
 */
public class LogicRequestCreateIdpAuthentication extends AbstractLogicRequest<AuthenticationTransaction> {

    /**
     * {@inheritDoc}
     * 
     * @see morpho.ccmid.android.sdk.network.logical_operations.AbstractLogicRequest#execute(morpho.ccmid.android.sdk.network.NetworkParameter)
     */

    @Override
    public AuthenticationTransaction execute(NetworkParameter networkParameter) throws CcmidException {
        final Context context = networkParameter.getContext();
        final Bundle parametersBundle = networkParameter.getBundle();
        // Example: a bundle with only IDP and KEYRING_ID fails here with the
        // APP_INSTANCE_SESSION_ID message. A bundle with the session id and keyring but no IDP
        // gets the IDP message instead.
        if (!parametersBundle.containsKey("APP_INSTANCE_SESSION_ID")) {
            throw new IllegalArgumentException("You must add the key: APP_INSTANCE_SESSION_ID");
        }
        if (!parametersBundle.containsKey("IDP")) {
            throw new IllegalArgumentException("You must add the key: IDP");
        }
        if (!parametersBundle.containsKey("KEYRING_ID")) {
            throw new IllegalArgumentException("You must add the key: KEYRING_ID");
        }

        onPrepare(context);

        final AuthorizeModule authorize = new AuthorizeModule(context);
        // The AuthorizeModule result is the return value, with no further processing here.
        return authorize.authorize(networkParameter);

    }
}
