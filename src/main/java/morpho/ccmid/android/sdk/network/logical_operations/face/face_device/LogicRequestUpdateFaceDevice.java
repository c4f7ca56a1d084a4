/*
 * Updates a face device with the same checks as device creation, then runs UpdateFaceDeviceModule
 * and returns the IEnrolmentData stored under ENROLMENT_DATA in the bundle that module returns.
 */
package morpho.ccmid.android.sdk.network.logical_operations.face.face_device;

import android.content.Context;
import android.os.BaseBundle;
import android.os.Bundle;

import morpho.ccmid.android.sdk.network.NetworkParameter;
import morpho.ccmid.android.sdk.network.logical_operations.AbstractLogicRequest;
import morpho.ccmid.android.sdk.network.modules.face.face_device.UpdateFaceDeviceModule;
import morpho.ccmid.android.sdk.network.responses.IEnrolmentData;
import morpho.ccmid.api.error.exceptions.CcmidException;

public class LogicRequestUpdateFaceDevice extends AbstractLogicRequest<IEnrolmentData>
{
    /**
     * Updates a Face Device and returns the enrolment data of the response.
     * @param p_NetworkParameter : Contains the context and the request parameters
     * @throws CcmidException
     */
    @Override
    public IEnrolmentData execute(final NetworkParameter p_NetworkParameter) throws CcmidException
    {
        final Context ct = p_NetworkParameter.getContext();
        final BaseBundle localBundle = p_NetworkParameter.getBundle();

        if (!localBundle.containsKey("APP_INSTANCE_SESSION_ID"))
            throw new IllegalArgumentException("You must add the key: APP_INSTANCE_SESSION_ID");
        // KEYRING_ID is required here as well as for creation, beyond the two keys that the
        // approval requests check.
        if (!localBundle.containsKey("KEYRING_ID"))
            throw new IllegalArgumentException("You must add the key: KEYRING_ID");
        if (!localBundle.containsKey("AUTHENTICATION_DATA"))
            throw new IllegalArgumentException("You must add the key: AUTHENTICATION_DATA");

        // The module takes only the context at construction; the request keys reach it inside the
        // NetworkParameter.
        Bundle bundle = new UpdateFaceDeviceModule(ct).execute(p_NetworkParameter);
        // A result bundle without ENROLMENT_DATA yields null rather than an exception, so callers
        // must handle a null return.
        return (IEnrolmentData) bundle.getParcelable("ENROLMENT_DATA");
    }
}
