/*
 * Updates the finger data. After checking three bundle keys, it sends the parameter either to
 * UpdateSensorInstanceModule through executeRequest or to UpdateFingerInstanceModule through
 * execute, and it returns the ENROLMENT_DATA parcelable from whichever result bundle comes back.
 */
package morpho.ccmid.android.sdk.network.logical_operations.finger;

import android.content.Context;
import android.os.BaseBundle;
import android.os.Bundle;

import morpho.ccmid.android.sdk.network.NetworkParameter;
import morpho.ccmid.android.sdk.network.logical_operations.AbstractLogicRequest;
import morpho.ccmid.android.sdk.network.modules.finger.UpdateFingerInstanceModule;
import morpho.ccmid.android.sdk.network.modules.finger.UpdateSensorInstanceModule;
import morpho.ccmid.android.sdk.network.responses.IEnrolmentData;
import morpho.ccmid.api.error.exceptions.CcmidException;

/**
 * Update the finger data.
 *
 **/

public class LogicRequestUpdateFinger extends AbstractLogicRequest<IEnrolmentData> {

	@Override
	public IEnrolmentData execute(final NetworkParameter networkParameter) throws CcmidException {
		
		final Context context = networkParameter.getContext();
		final BaseBundle optionalParam = networkParameter.getBundle();

		// The session, keyring and authentication keys must all be present; the first one missing
		// throws IllegalArgumentException before any module runs.
		if (!optionalParam.containsKey("APP_INSTANCE_SESSION_ID")) {
			throw new IllegalArgumentException("You must add the key: APP_INSTANCE_SESSION_ID");
		}
		if (!optionalParam.containsKey("KEYRING_ID")) {
			throw new IllegalArgumentException("You must add the key: KEYRING_ID");
		}
		if (!optionalParam.containsKey("AUTHENTICATION_DATA")) {
			throw new IllegalArgumentException("You must add the key: AUTHENTICATION_DATA");
		}
		final Bundle enrolmentBundle;
		// An absent selector is read as "null" and takes the finger branch. The match ignores
		// case.
		if ("SENSOR_DEVICE".equalsIgnoreCase(String.valueOf(networkParameter
				.getBundle().get("PARAM_SENSOR_DEVICE")))) {
			// The selector is removed from the shared bundle before the sensor module reads the
			// parameter, so later readers of this bundle do not see it.
			networkParameter.getBundle().remove("PARAM_SENSOR_DEVICE");
			enrolmentBundle = new UpdateSensorInstanceModule(context).executeRequest(networkParameter);
		} else {
			enrolmentBundle = new UpdateFingerInstanceModule(context).execute(networkParameter);
		}
		// Both branches assign enrolmentBundle, so one extraction serves either path; it yields
		// null when ENROLMENT_DATA is absent.
		return enrolmentBundle.
				getParcelable("ENROLMENT_DATA");


	}
}
