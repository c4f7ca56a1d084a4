/*
 * Approves a deletion with the same check, prepare and branch steps as the other approve requests,
 * using the verify-delete request types. The sensor branch first removes the device selector from
 * the shared bundle, then runs its module.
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
 * Approves deletion using the finger.
 *
 **/

public class LogicRequestApproveDeleteFinger extends AbstractLogicRequest<Void> {

	@Override
	public Void execute(final NetworkParameter networkParameter) throws CcmidException {
	
		final Context context = networkParameter.getContext();
		final BaseBundle optionalParam = networkParameter.getBundle();
		
		// The required keys are validated before onPrepare, so an incomplete bundle throws
		// IllegalArgumentException without starting any request.
		if (!optionalParam.containsKey("APP_INSTANCE_SESSION_ID")) {
			throw new IllegalArgumentException("You must add the key: APP_INSTANCE_SESSION_ID");
		}
		if (!optionalParam.containsKey("AUTHENTICATION_DATA")) {
			throw new IllegalArgumentException("You must add the key: AUTHENTICATION_DATA");
		}
		
		onPrepare(context);

		// String.valueOf turns an absent value into "null", which does not match, so the finger
		// module is the default. The match ignores case.
		if ("SENSOR_DEVICE".equalsIgnoreCase(String.valueOf(networkParameter
				.getBundle().get("PARAM_SENSOR_DEVICE")))) {
			// The selector is removed from the bundle before the sensor module runs, so that
			// module, and anything that later reads this same bundle, no longer sees
			// PARAM_SENSOR_DEVICE.
			networkParameter.getBundle().remove("PARAM_SENSOR_DEVICE");
			new VerifySensorModule(NetworkRequest.VERIFY_DELETE_SENSOR,
					NetworkEngine.getInstance(context).getSyncHttpClientCcmid()).execute(networkParameter);
		} else {
			new VerifyFingerModule(NetworkRequest.VERIFY_DELETE_FINGER,
					NetworkEngine.getInstance(context).getSyncHttpClientCcmid()).execute(networkParameter);
		}

		return null;
	}
}
