/*
 * Creates a sensor instance. It requires the session, keyring and authentication keys, runs
 * CreateSensorInstanceModule, and returns the ENROLMENT_DATA parcelable from the module's result
 * bundle.
 */
package morpho.ccmid.android.sdk.network.logical_operations.finger;

import android.content.Context;
import android.os.BaseBundle;

import morpho.ccmid.android.sdk.network.NetworkParameter;
import morpho.ccmid.android.sdk.network.logical_operations.AbstractLogicRequest;
import morpho.ccmid.android.sdk.network.modules.finger.CreateSensorInstanceModule;
import morpho.ccmid.android.sdk.network.responses.IEnrolmentData;
import morpho.ccmid.api.error.exceptions.CcmidException;

public class LogicRequestCreateSensor extends AbstractLogicRequest<IEnrolmentData> {

	@Override
	public IEnrolmentData execute(final NetworkParameter networkParameter) throws CcmidException {
		
		final Context context = networkParameter.getContext();
		final BaseBundle optionalParam = networkParameter.getBundle();

		// A missing key throws IllegalArgumentException before any module is created; the checks
		// run in the order session id, keyring id, authentication data.
		if (!optionalParam.containsKey("APP_INSTANCE_SESSION_ID")) {
			throw new IllegalArgumentException("You must add the key: APP_INSTANCE_SESSION_ID");
		}
		if (!optionalParam.containsKey("KEYRING_ID")) {
			throw new IllegalArgumentException("You must add the key: KEYRING_ID");
		}
		if (!optionalParam.containsKey("AUTHENTICATION_DATA")) {
			throw new IllegalArgumentException("You must add the key: AUTHENTICATION_DATA");
		}
		
		// If the result bundle has no ENROLMENT_DATA entry, getParcelable returns null and this
		// method passes that null on.
		return new CreateSensorInstanceModule(context).execute(networkParameter).
				getParcelable("ENROLMENT_DATA");
	}

}
