/*
 * Approves deletion of a face device in the same sequence as the other face device approvals:
 * require the two session keys, call onPrepare, then run VerifyFaceDeviceModule with the
 * VERIFY_DELETE_FACE_DEVICE request type.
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
 * Approve the Delete FaceDevice
 */
public class LogicRequestApproveDeleteFaceDevice extends AbstractLogicRequest<Void>
{
    @Override
    public Void execute(final NetworkParameter p_NetworkParameter) throws CcmidException
    {
        final Context ct = p_NetworkParameter.getContext();
        final BaseBundle localBundle = p_NetworkParameter.getBundle();

        // A missing key throws IllegalArgumentException rather than CcmidException; keys present
        // with null values still pass.
        if (!localBundle.containsKey("APP_INSTANCE_SESSION_ID"))
            throw new IllegalArgumentException("You must add the key: APP_INSTANCE_SESSION_ID");

        if (!localBundle.containsKey("AUTHENTICATION_DATA"))
            throw new IllegalArgumentException("You must add the key: AUTHENTICATION_DATA");

        onPrepare(ct);
        // Only this request type constant sets this class apart from the authentication, signature
        // and update approvals; the client comes from NetworkEngine for the same context.
        new VerifyFaceDeviceModule(NetworkRequest.VERIFY_DELETE_FACE_DEVICE,
                NetworkEngine.getInstance(ct).getSyncHttpClientCcmid()).processVerification(p_NetworkParameter);

        return null;
    }
}
