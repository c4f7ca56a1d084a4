package morpho.ccmid.android.sdk.network.logical_operations.edoc;

import android.content.Context;
import android.os.BaseBundle;

import morpho.ccmid.android.sdk.network.NetworkParameter;
import morpho.ccmid.android.sdk.network.logical_operations.AbstractLogicRequest;
import morpho.ccmid.android.sdk.network.modules.edoc.CreateEdocInstanceModule;
import morpho.ccmid.android.sdk.network.responses.EnrolmentData;
import morpho.ccmid.android.sdk.network.responses.IEnrolmentData;
import morpho.ccmid.api.error.exceptions.CcmidException;

/**
 * This class is to finish the creation of the ID card.
 *
 */
public class LogicRequestCreateEdoc extends AbstractLogicRequest<IEnrolmentData> {

    /**
     * Default constructor.
     */
    public LogicRequestCreateEdoc() {
    }

    /**
     * Logic request to create an ID card.
     *
     * @param param Parameters containing:
     *              - A context
     *              - A {@link Bundle} containing:
     *              - *required* An APP_INSTANCE_SESSION_ID.
     * @return the enrolment data holding the encrypted data of the id card as template.
     */
    @Override
    public IEnrolmentData execute(NetworkParameter param) throws CcmidException {
        Context context = param.getContext();
        BaseBundle data = param.getBundle();
        // Only the session key is required; it is checked before the create module sends anything.
        // onPrepare is not called here.
        if (!data.containsKey("APP_INSTANCE_SESSION_ID")) {
            throw new IllegalArgumentException("You must add the key: APP_INSTANCE_SESSION_ID");
        }

        CreateEdocInstanceModule createEdocInstanceModule = new CreateEdocInstanceModule(context);
        BaseBundle bundle = createEdocInstanceModule.performRequest(param);
        // If the response lacks ENCRYPTED_REMOTE_ID_MRZ_BASE64_DATA, getString yields null and the
        // template is set to null rather than failing.
        String edocEncryptedData =
                bundle.getString("ENCRYPTED_REMOTE_ID_MRZ_BASE64_DATA");

        // The encrypted data is passed on as the enrolment template unchanged; no decoding happens
        // here.
        IEnrolmentData enrolmentData = new EnrolmentData();
        enrolmentData.setTemplate(edocEncryptedData);

        return enrolmentData;
    }
}
