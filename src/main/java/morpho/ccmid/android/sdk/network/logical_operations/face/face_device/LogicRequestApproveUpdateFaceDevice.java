/*
 * Approves a face device update with the same steps as the signature approval: require
 * APP_INSTANCE_SESSION_ID and AUTHENTICATION_DATA, call onPrepare, then verify through
 * VerifyFaceDeviceModule using VERIFY_UPDATE_FACE_DEVICE.
 */
package morpho.ccmid.android.sdk.network.logical_operations.face.face_device;

import android.content.Context;
import android.os.BaseBundle;

import morpho.ccmid.android.sdk.network.NetworkEngine;
import morpho.ccmid.android.sdk.network.NetworkParameter;
import morpho.ccmid.android.sdk.network.logical_operations.AbstractLogicRequest;
import morpho.ccmid.android.sdk.network.modules.NetworkRequest;
import morpho.ccmid.android.sdk.network.modules.face.VerifyFaceDeviceModule;
import morpho.ccmid.api.error.exceptions.CcmidException;

/**
 * Approve the Update FaceDevice
 */
public class LogicRequestApproveUpdateFaceDevice extends AbstractLogicRequest<Void>
{
    @Override
    public Void execute(final NetworkParameter p_NetworkParameter) throws CcmidException
    {
        final Context ct = p_NetworkParameter.getContext();
        final BaseBundle localBundle = p_NetworkParameter.getBundle();

        // Only presence is checked, in order; when both keys are missing the exception names
        // APP_INSTANCE_SESSION_ID.
        if (!localBundle.containsKey("APP_INSTANCE_SESSION_ID"))
            throw new IllegalArgumentException("You must add the key: APP_INSTANCE_SESSION_ID");

        if (!localBundle.containsKey("AUTHENTICATION_DATA"))
            throw new IllegalArgumentException("You must add the key: AUTHENTICATION_DATA");
        onPrepare(ct);

        // A new module and client lookup happen on each call; nothing is cached in this class,
        // which has no fields.
        new VerifyFaceDeviceModule(NetworkRequest.VERIFY_UPDATE_FACE_DEVICE,
                NetworkEngine.getInstance(ct).getSyncHttpClientCcmid()).processVerification(p_NetworkParameter);

        return null;
    }
}
