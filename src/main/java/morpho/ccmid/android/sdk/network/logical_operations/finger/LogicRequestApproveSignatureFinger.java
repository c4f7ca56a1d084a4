/*
 * Approves a signature: it requires the session and authentication keys, calls onPrepare, then
 * sends the verify-signature request through either the sensor or the finger module, chosen by
 * PARAM_SENSOR_DEVICE. Both modules use the synchronous client from the NetworkEngine singleton.
 */
package morpho.ccmid.android.sdk.network.logical_operations.finger;

import android.content.Context;
import android.os.BaseBundle;

import morpho.ccmid.android.sdk.network.NetworkEngine;
import morpho.ccmid.android.sdk.network.NetworkParameter;
import morpho.ccmid.android.sdk.network.logical_operations.AbstractLogicRequest;
import morpho.ccmid.android.sdk.network.modules.NetworkRequest;
import morpho.ccmid.android.sdk.network.modules.finger.VerifyFingerModule;
import morpho.ccmid.android.sdk.network.modules.finger.VerifySensorModule;
import morpho.ccmid.api.error.exceptions.CcmidException;

/**
 * Approves a signature using the finger.
 *
 **/

public class LogicRequestApproveSignatureFinger extends AbstractLogicRequest<Void> {

	@Override
	public Void execute(final NetworkParameter networkParameter) throws CcmidException {

		final Context context = networkParameter.getContext();
		final BaseBundle optionalParam = networkParameter.getBundle();
		
		// Validation runs before onPrepare, so a missing key throws IllegalArgumentException and
		// no network work starts.
		if (!optionalParam.containsKey("APP_INSTANCE_SESSION_ID")) {
			throw new IllegalArgumentException("You must add the key: APP_INSTANCE_SESSION_ID");
		}
		if (!optionalParam.containsKey("AUTHENTICATION_DATA")) {
			throw new IllegalArgumentException("You must add the key: AUTHENTICATION_DATA");
		}
		
		onPrepare(context);

		// The comparison ignores case, and an absent key becomes "null" through String.valueOf,
		// which falls to the finger branch. The selector is left in the bundle.
		if ("SENSOR_DEVICE".equalsIgnoreCase(
				String.valueOf(networkParameter.getBundle().get("PARAM_SENSOR_DEVICE")))) {
			new VerifySensorModule(NetworkRequest.VERIFY_SIGNATURE_SENSOR,
					NetworkEngine.getInstance(context).getSyncHttpClientCcmid()).execute(networkParameter);
		} else {
			new VerifyFingerModule(NetworkRequest.VERIFY_SIGNATURE_FINGER,
					NetworkEngine.getInstance(context).getSyncHttpClientCcmid()).execute(networkParameter);
		}
		return null;
	}
}
