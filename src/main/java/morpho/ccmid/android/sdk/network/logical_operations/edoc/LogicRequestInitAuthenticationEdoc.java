package morpho.ccmid.android.sdk.network.logical_operations.edoc;

import android.content.Context;
import android.os.BaseBundle;
import android.os.Bundle;

import morpho.ccmid.android.sdk.network.NetworkParameter;
import morpho.ccmid.android.sdk.network.logical_operations.AbstractLogicRequest;
import morpho.ccmid.android.sdk.network.modules.edoc.InitEdocAuthenticationModule;
import morpho.ccmid.api.error.exceptions.CcmidException;

/**
 * This class is a logical request to init the ID Card verification.
 *
 */
public class LogicRequestInitAuthenticationEdoc
        extends AbstractLogicRequest<Bundle> {

    /**
     * Default constructor.
     */
    public LogicRequestInitAuthenticationEdoc() {
    }

    /**
     * Inits the verification of the id card.
     *
     * @param param Parameters containing:
     *              - A context.
     *              - A {@link Bundle} containing:
     *              - An APP_INSTANCE_SESSION_ID.
     *              - An AUTHENTICATION_DATA retrieved from the parcelable.
     * @return the result of the init of the verification of the id card.
     */
    @Override
    public Bundle execute(NetworkParameter param) throws CcmidException {
        Context context = param.getContext();
        Bundle data = param.getBundle();
        // Both the session key and AUTHENTICATION_DATA are required before the authentication-init
        // request; onPrepare is not called here.
        if(!data.containsKey("APP_INSTANCE_SESSION_ID")) {
            throw new IllegalArgumentException("You must add the key: APP_INSTANCE_SESSION_ID");
        }

        if(!data.containsKey("AUTHENTICATION_DATA")) {
            throw new IllegalArgumentException("You must add the key: AUTHENTICATION_DATA");
        }

        InitEdocAuthenticationModule initRegistrationModule = new InitEdocAuthenticationModule(context);
        BaseBundle bundle = initRegistrationModule.performRequest(param);

        Bundle resultBundle = new Bundle();
        // EDOC_INIT_DATA is always present in the result, holding null if the server omitted the
        // encrypted data.
        resultBundle.putString("EDOC_INIT_DATA", bundle.getString("ENCRYPTED_REMOTE_ID_MRZ_BASE64_DATA"));

        // EDOC_SERVER_URL is copied only when present, so the result may lack that key.
        if(bundle.containsKey("REMOTEID_SERVER_URL")) {
            resultBundle.putString("EDOC_SERVER_URL", bundle.getString("REMOTEID_SERVER_URL"));
        }

        return resultBundle;
    }
}
