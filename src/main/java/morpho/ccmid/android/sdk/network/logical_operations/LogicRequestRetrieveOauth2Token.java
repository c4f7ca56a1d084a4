package morpho.ccmid.android.sdk.network.logical_operations;

import android.content.Context;
import android.os.BaseBundle;

import morpho.ccmid.android.sdk.network.NetworkParameter;
import morpho.ccmid.android.sdk.network.modules.RetrieveOauth2TokenModule;
import morpho.ccmid.api.error.exceptions.CcmidException;

/**
 * This class is a logical request to retrieve the Oauth2 token from the server.
 *
 */
public class LogicRequestRetrieveOauth2Token extends AbstractLogicRequest<String> {

    /**
     * Default constructor.
     */
    public LogicRequestRetrieveOauth2Token() {
    }

    /**
     * Retrieves the OAuth2 token from the provider.
     *
     * @param param Parameters containing:
     *              - A context.
     *              - A {@link Bundle} containing:
     *              - An APP_INSTANCE_SESSION_ID.
     *              - The IDP where to retrieve the token.
     * @return The token received from the server.
     */
    @Override
    public String execute(NetworkParameter param) throws CcmidException {
        final Context context = param.getContext();
        final BaseBundle data = param.getBundle();

        // Both the session key and IDP must be present; checking them before onPrepare means a
        // missing key throws without preparing or contacting the provider.
        if(!data.containsKey("APP_INSTANCE_SESSION_ID")) {
            throw new IllegalArgumentException("You must add the key: APP_INSTANCE_SESSION_ID");
        }

        if(!data.containsKey("IDP")) {
            throw new IllegalArgumentException("You must add the key: IDP");
        }

        onPrepare(context);

        final RetrieveOauth2TokenModule module = new RetrieveOauth2TokenModule(context);
        // Only PARAM_TOKEN is taken from the module's result bundle; if that key is absent or not
        // a String, getString returns null and that null is what the caller receives.
        return module.execute(param).getString("PARAM_TOKEN");
    }
}
