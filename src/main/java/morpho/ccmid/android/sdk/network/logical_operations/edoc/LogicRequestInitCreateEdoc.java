package morpho.ccmid.android.sdk.network.logical_operations.edoc;

import android.content.Context;
import android.os.BaseBundle;
import android.os.Bundle;

import morpho.ccmid.android.sdk.network.NetworkParameter;
import morpho.ccmid.android.sdk.network.logical_operations.AbstractLogicRequest;
import morpho.ccmid.android.sdk.network.modules.edoc.InitCreateEdocInstanceModule;
import morpho.ccmid.api.error.exceptions.CcmidException;

/**
 * This class is to init the creation of the ID card.
 *
 */
public class LogicRequestInitCreateEdoc extends AbstractLogicRequest<Bundle> {

    /**
     * Default constructor.
     */
    public LogicRequestInitCreateEdoc() {
    }

    /**
     * Inits the creation of the id card.
     *
     * @param param Parameters containing:
     *              - A context.
     *              - A {@link Bundle} containing:
     *              - An APP_INSTANCE_SESSION_ID.
     * @return the result of the init of the creation of the id card.
     */
    @Override
    public Bundle execute(NetworkParameter param) throws CcmidException {
        Context context = param.getContext();
        Bundle data = param.getBundle();
        // Only the session key is required before the create-init module runs; onPrepare is not
        // called.
        if (!data.containsKey("APP_INSTANCE_SESSION_ID")) {
            throw new IllegalArgumentException("You must add the key: APP_INSTANCE_SESSION_ID");
        }

        InitCreateEdocInstanceModule initInstanceModule = new InitCreateEdocInstanceModule(context);
        BaseBundle bundle = initInstanceModule.performRequest(param);

        Bundle resultBundle = new Bundle();
        // The encrypted data is stored under EDOC_INIT_DATA, as null when absent from the
        // response.
        resultBundle.putString("EDOC_INIT_DATA", bundle.getString("ENCRYPTED_REMOTE_ID_MRZ_BASE64_DATA"));

        // EDOC_SERVER_URL appears only when the server returned a URL.
        if(bundle.containsKey("REMOTEID_SERVER_URL")) {
            resultBundle.putString("EDOC_SERVER_URL", bundle.getString("REMOTEID_SERVER_URL"));
        }

        return resultBundle;
    }
}
