/*
 * Approves a face device authentication: the bundle must hold an app instance session id and
 * authentication data, then onPrepare runs and a VerifyFaceDeviceModule, set to
 * VERIFY_AUTHENTICATION_FACE_DEVICE and the synchronous CCMID HTTP client, processes the
 * verification.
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
 * Approve the Authentication FaceDevice
 */
public class LogicRequestApproveAuthenticationFaceDevice extends AbstractLogicRequest<Void>
{
    @Override
    public Void execute(final NetworkParameter p_NetworkParameter) throws CcmidException
    {
        final Context ct = p_NetworkParameter.getContext();
        final BaseBundle localBundle = p_NetworkParameter.getBundle();

        if (!localBundle.containsKey("APP_INSTANCE_SESSION_ID"))
            throw new IllegalArgumentException("You must add the key: APP_INSTANCE_SESSION_ID");

        if (!localBundle.containsKey("AUTHENTICATION_DATA"))
            throw new IllegalArgumentException("You must add the key: AUTHENTICATION_DATA");

        // Runs only after both key checks pass, so a request that fails validation never reaches
        // onPrepare or the network.
        onPrepare(ct);
        new VerifyFaceDeviceModule(NetworkRequest.VERIFY_AUTHENTICATION_FACE_DEVICE,
                NetworkEngine.getInstance(ct).getSyncHttpClientCcmid()).processVerification(p_NetworkParameter);
        // The module is built anew on each call and its outcome is not read here; the Void result
        // is always null.
        return null;
    }
}
