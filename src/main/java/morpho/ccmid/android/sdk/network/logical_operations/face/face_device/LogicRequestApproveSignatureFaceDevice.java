/*
 * Approves a face device signature by checking the session and authentication keys, calling
 * onPrepare and handing the NetworkParameter to a VerifyFaceDeviceModule set to
 * VERIFY_SIGNATURE_FACE_DEVICE; the caller gets null.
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
 * Approve the Signature FaceDevice
 */
public class LogicRequestApproveSignatureFaceDevice extends AbstractLogicRequest<Void>
{
    @Override
    public Void execute(final NetworkParameter p_NetworkParameter) throws CcmidException
    {
        final Context ct = p_NetworkParameter.getContext();
        final BaseBundle localBundle = p_NetworkParameter.getBundle();

        // Validation comes first so that a bad bundle throws IllegalArgumentException before
        // onPrepare or any HTTP client is touched.
        if (!localBundle.containsKey("APP_INSTANCE_SESSION_ID"))
            throw new IllegalArgumentException("You must add the key: APP_INSTANCE_SESSION_ID");

        if (!localBundle.containsKey("AUTHENTICATION_DATA"))
            throw new IllegalArgumentException("You must add the key: AUTHENTICATION_DATA");
        onPrepare(ct);

        // NetworkEngine.getInstance(ct) supplies the synchronous CCMID client; the module's result
        // is not read.
        new VerifyFaceDeviceModule(NetworkRequest.VERIFY_SIGNATURE_FACE_DEVICE,
                NetworkEngine.getInstance(ct).getSyncHttpClientCcmid()).processVerification(p_NetworkParameter);

        return null;
    }
}
