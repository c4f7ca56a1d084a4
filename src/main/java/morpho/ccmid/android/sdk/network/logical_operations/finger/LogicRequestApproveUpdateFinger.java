/*
 * Approves an update of the finger factor. It checks the session and authentication keys, calls
 * onPrepare, then runs the sensor or the finger verification module with the matching
 * verify-update request type and the synchronous client from NetworkEngine. The method returns
 * null.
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
 * Called to approve the update of the finger.
 *
 **/

public class LogicRequestApproveUpdateFinger extends AbstractLogicRequest<Void> {

	@Override
	public Void execute(final NetworkParameter networkParameter) throws CcmidException {
	
		final Context context = networkParameter.getContext();
		final BaseBundle optionalParam = networkParameter.getBundle();
		
		// Both checks run before onPrepare, so an incomplete bundle throws
		// IllegalArgumentException before any preparation or request.
		if (!optionalParam.containsKey("APP_INSTANCE_SESSION_ID")) {
			throw new IllegalArgumentException("You must add the key: APP_INSTANCE_SESSION_ID");
		}
		if (!optionalParam.containsKey("AUTHENTICATION_DATA")) {
			throw new IllegalArgumentException("You must add the key: AUTHENTICATION_DATA");
		}
		
		onPrepare(context);

		// Only the text "SENSOR_DEVICE", in any case, selects the sensor module; a missing key is
		// read as "null" and goes to the finger module.
		if ("SENSOR_DEVICE".equalsIgnoreCase(
				String.valueOf(networkParameter.getBundle().get("PARAM_SENSOR_DEVICE")))) {
			new VerifySensorModule(
					NetworkRequest.VERIFY_UPDATE_SENSOR,
					NetworkEngine.getInstance(context).getSyncHttpClientCcmid())
					.execute(networkParameter);
		} else {
			new VerifyFingerModule(
					NetworkRequest.VERIFY_UPDATE_FINGER,
					NetworkEngine.getInstance(context).getSyncHttpClientCcmid())
					.execute(networkParameter);
		}
		return null;
	}
}
