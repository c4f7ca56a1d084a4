package morpho.ccmid.android.sdk.network.logical_operations.edoc;

import android.content.Context;
import android.os.BaseBundle;
import android.os.Bundle;

import morpho.ccmid.android.sdk.network.NetworkParameter;
import morpho.ccmid.android.sdk.network.logical_operations.AbstractLogicRequest;
import morpho.ccmid.android.sdk.network.modules.edoc.InitEdocRegistrationModule;
import morpho.ccmid.api.error.exceptions.CcmidException;

/**
 * This class is a logical request to init the creation of the ID Card.
 *
 */
public class LogicRequestInitApproveRegistrationEdoc
        extends AbstractLogicRequest<Bundle> {

    /**
     * Default constructor.
     */
    public LogicRequestInitApproveRegistrationEdoc() {
    }

    /**
     * Inits the creation of the id card.
     *
     * @param param Parameters containing:
     *              - A context.
     *              - A {@link Bundle} containing:
     *              - An APP_INSTANCE_SESSION_ID.
     *              - An AUTHENTICATION_DATA retrieved from the parcelable.
     * @return the result of the init of the creation of the id card.
     */
    @Override
    public Bundle execute(NetworkParameter param) throws CcmidException {
        Context context = param.getContext();
        Bundle data = param.getBundle();
        // Both the session key and AUTHENTICATION_DATA must be present before the
        // registration-init module runs; onPrepare is not called.
        if(!data.containsKey("APP_INSTANCE_SESSION_ID")) {
            throw new IllegalArgumentException("You must add the key: APP_INSTANCE_SESSION_ID");
        }

        if(!data.containsKey("AUTHENTICATION_DATA")) {
            throw new IllegalArgumentException("You must add the key: AUTHENTICATION_DATA");
        }

        InitEdocRegistrationModule initRegistrationModule = new InitEdocRegistrationModule(context);
        BaseBundle bundle = initRegistrationModule.performRequest(param);

        String edocEncryptedData =
                bundle.getString("ENCRYPTED_REMOTE_ID_MRZ_BASE64_DATA");

        Bundle resultBundle = new Bundle();
        // EDOC_INIT_DATA is always put, holding null when the response had no encrypted data.
        resultBundle.putString("EDOC_INIT_DATA", edocEncryptedData);

        // EDOC_SERVER_URL appears only when the server returned a URL; callers must check for it
        // before reading it.
        if(bundle.containsKey("REMOTEID_SERVER_URL")) {
            resultBundle.putString("EDOC_SERVER_URL", bundle.getString("REMOTEID_SERVER_URL"));
        }

        return resultBundle;
    }
}
