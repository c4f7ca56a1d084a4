/*
 * Creates a face device instance: it requires a session id, keyring id and authentication data in
 * the bundle, runs CreateFaceDeviceInstanceModule with the NetworkParameter, and returns the
 * enrolment data found under ENROLMENT_DATA in the module's result bundle. No onPrepare call is
 * made here.
 */
package morpho.ccmid.android.sdk.network.logical_operations.face.face_device;

import android.content.Context;
import android.os.BaseBundle;
import android.os.Bundle;

import morpho.ccmid.android.sdk.network.NetworkParameter;
import morpho.ccmid.android.sdk.network.logical_operations.AbstractLogicRequest;
import morpho.ccmid.android.sdk.network.modules.face.face_device.CreateFaceDeviceInstanceModule;
import morpho.ccmid.android.sdk.network.responses.IEnrolmentData;
import morpho.ccmid.api.error.exceptions.CcmidException;

public class LogicRequestCreateFaceDevice extends AbstractLogicRequest<IEnrolmentData>
{
    /**
     * Creates a Face Device instance and returns the enrolment data of the response.
     * @param p_NetworkParameter : Contains the context and the request parameters
     * @throws CcmidException
     */
    @Override
    public IEnrolmentData execute(final NetworkParameter p_NetworkParameter) throws CcmidException
    {
        final Context ct = p_NetworkParameter.getContext();
        final BaseBundle localBundle = p_NetworkParameter.getBundle();

        // Checks run in order, so with every key missing the error names APP_INSTANCE_SESSION_ID
        // first.
        if (!localBundle.containsKey("APP_INSTANCE_SESSION_ID"))
            throw new IllegalArgumentException("You must add the key: APP_INSTANCE_SESSION_ID");
        if (!localBundle.containsKey("KEYRING_ID"))
            throw new IllegalArgumentException("You must add the key: KEYRING_ID");
        if (!localBundle.containsKey("AUTHENTICATION_DATA"))
            throw new IllegalArgumentException("You must add the key: AUTHENTICATION_DATA");

        final Bundle bundle = new CreateFaceDeviceInstanceModule(ct).execute(p_NetworkParameter);
        // Bundle.getParcelable returns null when the key is absent, so the caller can receive
        // null; a parcelable that is not IEnrolmentData fails the cast with ClassCastException.
        return (IEnrolmentData) bundle.getParcelable("ENROLMENT_DATA");
    }
}
