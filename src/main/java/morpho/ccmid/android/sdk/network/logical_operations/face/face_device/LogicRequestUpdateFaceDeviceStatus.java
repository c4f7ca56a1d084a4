/*
 * Changes a face device's status by checking for a session id and keyring id and then running the
 * generic UpdateFactorStatusModule with the UPDATE_FACE_DEVICE_STATUS request type.
 */
package morpho.ccmid.android.sdk.network.logical_operations.face.face_device;

import android.content.Context;
import android.os.BaseBundle;

import morpho.ccmid.android.sdk.network.NetworkParameter;
import morpho.ccmid.android.sdk.network.logical_operations.AbstractLogicRequest;
import morpho.ccmid.android.sdk.network.modules.NetworkRequest;
import morpho.ccmid.android.sdk.network.modules.UpdateFactorStatusModule;
import morpho.ccmid.android.sdk.network.responses.IEnrolmentData;
import morpho.ccmid.api.error.exceptions.CcmidException;

/**
 * Update the status of a Face Device
 */
public class LogicRequestUpdateFaceDeviceStatus extends AbstractLogicRequest<IEnrolmentData>
{
    @Override
    public IEnrolmentData execute(final NetworkParameter p_NetworkParameter) throws CcmidException
    {
        final Context ct = p_NetworkParameter.getContext();
        final BaseBundle localBundle = p_NetworkParameter.getBundle();

        if (!localBundle.containsKey("APP_INSTANCE_SESSION_ID"))
            throw new IllegalArgumentException("You must add the key: APP_INSTANCE_SESSION_ID");
        // AUTHENTICATION_DATA is not required for a status change, unlike the face device create,
        // update and approval requests.
        if (!localBundle.containsKey("KEYRING_ID"))
            throw new IllegalArgumentException("You must add the key: KEYRING_ID");

        new UpdateFactorStatusModule(NetworkRequest.UPDATE_FACE_DEVICE_STATUS, ct)
                .execute(p_NetworkParameter);

        // The declared type is IEnrolmentData but this method always returns null, and the
        // module's result is discarded.
        return null;
    }
}
