/*
 * Approves an authentication: it checks the parameter bundle for the session and authentication
 * keys, calls onPrepare, then runs either the sensor or the finger verification module with the
 * verify-authentication request type. Both modules get the same networkParameter and the
 * synchronous client from the NetworkEngine singleton.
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
 * Approves authentication using the finger.
 *
 **/

public class LogicRequestApproveAuthenticationFinger extends AbstractLogicRequest<Void> {

	@Override
	public Void execute(final NetworkParameter networkParameter) throws CcmidException {

		final Context context = networkParameter.getContext();
		final BaseBundle optionalParam = networkParameter.getBundle();

		// Both keys are checked before onPrepare or any request, so a missing key fails at once
		// with an unchecked IllegalArgumentException that names the first absent key.
		if (!optionalParam.containsKey("APP_INSTANCE_SESSION_ID")) {
			throw new IllegalArgumentException("You must add the key: APP_INSTANCE_SESSION_ID");
		}
		if (!optionalParam.containsKey("AUTHENTICATION_DATA")) {
			throw new IllegalArgumentException("You must add the key: AUTHENTICATION_DATA");
		}

		onPrepare(context);

		// A missing PARAM_SENSOR_DEVICE becomes the text "null" and takes the finger branch. The
		// match ignores case, so "sensor_device" also selects the sensor module.
		if ("SENSOR_DEVICE".equalsIgnoreCase(
				String.valueOf(networkParameter.getBundle().get("PARAM_SENSOR_DEVICE")))) {
			new VerifySensorModule(NetworkRequest.VERIFY_AUTHENTICATION_SENSOR,
					NetworkEngine.getInstance(context).getSyncHttpClientCcmid()).execute(networkParameter);
		}
		else {
			new VerifyFingerModule(NetworkRequest.VERIFY_AUTHENTICATION_FINGER,
					NetworkEngine.getInstance(context).getSyncHttpClientCcmid()).execute(networkParameter);
		}
		return null;
	}
}
