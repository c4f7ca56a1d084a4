package morpho.ccmid.android.sdk.network.logical_operations.edoc;

import android.content.Context;
import android.os.BaseBundle;
import android.os.Bundle;

import morpho.ccmid.android.sdk.network.NetworkParameter;
import morpho.ccmid.android.sdk.network.logical_operations.AbstractLogicRequest;
import morpho.ccmid.android.sdk.network.modules.edoc.InitEdocDeleteModule;
import morpho.ccmid.api.error.exceptions.CcmidException;

/**
 * This class is a logical request to init the deletion of the ID Card.
 *
 */
public class LogicRequestInitApproveDeleteEdoc extends AbstractLogicRequest<Bundle> {

    /**
     * Default constructor.
     */
    public LogicRequestInitApproveDeleteEdoc() {
    }

    /**
     * Inits the deletion of the id card.
     *
     * @param param Parameters containing:
     *              - A context.
     *              - A {@link Bundle} containing:
     *              - An APP_INSTANCE_SESSION_ID.
     *              - An AUTHENTICATION_DATA retrieved from the parcelable.
     * @return a bundle with the EDOC_INIT_DATA and, when returned by the server, the EDOC_SERVER_URL.
     */
    @Override
    public Bundle execute(NetworkParameter param) throws CcmidException {
        Context context = param.getContext();
        Bundle data = param.getBundle();
        // Both the session key and AUTHENTICATION_DATA must be present, checked before the
        // delete-init module sends anything. onPrepare is not called.
        if (!data.containsKey("APP_INSTANCE_SESSION_ID")) {
            throw new IllegalArgumentException("You must add the key: APP_INSTANCE_SESSION_ID");
        }

        if (!data.containsKey("AUTHENTICATION_DATA")) {
            throw new IllegalArgumentException("You must add the key: AUTHENTICATION_DATA");
        }

        InitEdocDeleteModule initRegistrationModule = new InitEdocDeleteModule(context);
        BaseBundle bundle = initRegistrationModule.performRequest(param);

        String edocEncryptedData =
                bundle.getString("ENCRYPTED_REMOTE_ID_MRZ_BASE64_DATA");

        Bundle resultBundle = new Bundle();
        // The server's encrypted data is renamed to EDOC_INIT_DATA; if it was missing, the key is
        // still added with a null value.
        resultBundle.putString("EDOC_INIT_DATA", edocEncryptedData);

        // EDOC_SERVER_URL is added only when the server sent a URL, so callers must test for the
        // key rather than assume it is there.
        if(bundle.containsKey("REMOTEID_SERVER_URL")) {
            resultBundle.putString("EDOC_SERVER_URL", bundle.getString("REMOTEID_SERVER_URL"));
        }

        return resultBundle;
    }
}
