package morpho.ccmid.android.sdk.network.logical_operations.edoc;

import android.content.Context;
import android.os.BaseBundle;
import android.os.Bundle;

import morpho.ccmid.android.sdk.network.NetworkParameter;
import morpho.ccmid.android.sdk.network.logical_operations.AbstractLogicRequest;
import morpho.ccmid.android.sdk.network.modules.edoc.InitEdocUpdateModule;
import morpho.ccmid.api.error.exceptions.CcmidException;

/**
 * This class is a logical request to init the update of the ID Card.
 *
 */
public class LogicRequestInitApproveUpdateEdoc
        extends AbstractLogicRequest<Bundle> {

    /**
     * Default constructor.
     */
    public LogicRequestInitApproveUpdateEdoc() {
    }

    /**
     * Inits the update of the id card.
     *
     * @param param Parameters containing:
     *              - A context.
     *              - A Bundle containing:
     *              - An APP_INSTANCE_SESSION_ID.
     *              - An AUTHENTICATION_DATA retrieved from the parcelable.
     * @return the result bundle from the server.
     */
    @Override
    public Bundle execute(NetworkParameter param) throws CcmidException {
        Context context = param.getContext();
        Bundle data = param.getBundle();
        // Both the session key and AUTHENTICATION_DATA must be present, checked before the
        // update-init request is sent; onPrepare is not called.
        if(!data.containsKey("APP_INSTANCE_SESSION_ID")) {
            throw new IllegalArgumentException("You must add the key: APP_INSTANCE_SESSION_ID");
        }

        if(!data.containsKey("AUTHENTICATION_DATA")) {
            throw new IllegalArgumentException("You must add the key: AUTHENTICATION_DATA");
        }

        InitEdocUpdateModule initUpdateModule = new InitEdocUpdateModule(context);
        BaseBundle bundle = initUpdateModule.performRequest(param);

        String edocEncryptedData =
                bundle.getString("ENCRYPTED_REMOTE_ID_MRZ_BASE64_DATA");

        Bundle resultBundle = new Bundle();
        // Server keys are renamed to EDOC_INIT_DATA; a missing encrypted value is stored as null
        // rather than raising an error.
        resultBundle.putString("EDOC_INIT_DATA", edocEncryptedData);

        // EDOC_SERVER_URL is optional in the result and is copied only when the server sent it.
        if(bundle.containsKey("REMOTEID_SERVER_URL")) {
            resultBundle.putString("EDOC_SERVER_URL", bundle.getString("REMOTEID_SERVER_URL"));
        }

        return resultBundle;
    }
}
