/*
 * Approves a face device registration: after checking the session and authentication keys and
 * calling onPrepare, it copies the registration session id from a RegistrationTransaction into the
 * bundle, so that id travels in the NetworkParameter handed to VerifyFaceDeviceModule with
 * VERIFY_REGISTRATION_VERIFY_FACE_DEVICE.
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
import morpho.ccmid.sdk.data.RegistrationTransaction;
import morpho.ccmid.sdk.data.Transaction;

/**
 * Approve the Registration FaceDevice
 */
public class LogicRequestApproveRegistrationFaceDevice extends AbstractLogicRequest<Void>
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
        onPrepare(ct);

        // Pass on the registration session id if it's a RegistrationTransaction
        Transaction transaction = p_NetworkParameter.getTransaction();
        // The bundle is the caller's own, so the added key stays after return. A null or
        // non-registration transaction fails instanceof and no REGISTRATION_SESSION_ID is added; a
        // null id is still stored as a present key.
        if (transaction instanceof RegistrationTransaction)
            localBundle.putString("REGISTRATION_SESSION_ID",
                    ((RegistrationTransaction) transaction).getRegistrationSessionId());


        // Runs after the bundle change, so the module receives the added key.
        new VerifyFaceDeviceModule(NetworkRequest.VERIFY_REGISTRATION_VERIFY_FACE_DEVICE,
                NetworkEngine.getInstance(ct).getSyncHttpClientCcmid()).processVerification(p_NetworkParameter);

        return null;
    }
}
