/*
 * Updates the status of the finger factor. It checks only the session and keyring keys, then runs
 * UpdateFactorStatusModule with the finger-status request type. The method returns null whatever
 * the module produces.
 */
package morpho.ccmid.android.sdk.network.logical_operations.finger;

import android.content.Context;
import android.os.BaseBundle;

import morpho.ccmid.android.sdk.network.NetworkParameter;
import morpho.ccmid.android.sdk.network.logical_operations.AbstractLogicRequest;
import morpho.ccmid.android.sdk.network.modules.NetworkRequest;
import morpho.ccmid.android.sdk.network.modules.UpdateFactorStatusModule;
import morpho.ccmid.android.sdk.network.responses.IEnrolmentData;
import morpho.ccmid.api.error.exceptions.CcmidException;

/**
 * Updates the status of the finger factor.
 *
 **/

public class LogicRequestUpdateFingerStatus extends AbstractLogicRequest<IEnrolmentData> {

	@Override
	public IEnrolmentData execute(final NetworkParameter networkParameter) throws CcmidException {
		
		final Context context = networkParameter.getContext();
		final BaseBundle optionalParam = networkParameter.getBundle();
		
		// Authentication data is not required here. Only the session and keyring keys are checked,
		// and a missing one throws IllegalArgumentException.
		if (!optionalParam.containsKey("APP_INSTANCE_SESSION_ID")) {
			throw new IllegalArgumentException("You must add the key: APP_INSTANCE_SESSION_ID");
		}
		if (!optionalParam.containsKey("KEYRING_ID")) {
			throw new IllegalArgumentException("You must add the key: KEYRING_ID");
		}

		// The module's result is not kept. The call is made for its effect, and the null that
		// follows is the only value callers get back.
		new UpdateFactorStatusModule(NetworkRequest.UPDATE_FINGER_STATUS, context).execute(networkParameter);
		return null;
	}
}
