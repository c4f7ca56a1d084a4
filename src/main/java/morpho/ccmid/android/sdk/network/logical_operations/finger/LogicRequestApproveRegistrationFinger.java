/*
 * Approves a registration. It validates the bundle and calls onPrepare, and when the parameter
 * carries a registration transaction it copies that transaction's registration session id into the
 * bundle. It then runs the sensor or the finger verification module with the registration request
 * type. The copy happens before either module executes, so the id is already in the bundle that is
 * passed to them.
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
import morpho.ccmid.sdk.data.RegistrationTransaction;
import morpho.ccmid.sdk.data.Transaction;

/**
 * Approves the registration using the finger.
 *
 **/

public class LogicRequestApproveRegistrationFinger extends AbstractLogicRequest<Void> {

	@Override
	public Void execute(final NetworkParameter networkParameter) throws CcmidException {
		
		final Context context = networkParameter.getContext();
		final BaseBundle optionalParam = networkParameter.getBundle();
		
		// The key checks come first, so a bundle without the session or authentication entry
		// throws before onPrepare and before the transaction is read.
		if (!optionalParam.containsKey("APP_INSTANCE_SESSION_ID")) {
			throw new IllegalArgumentException("You must add the key: APP_INSTANCE_SESSION_ID");
		}
		if (!optionalParam.containsKey("AUTHENTICATION_DATA")) {
			throw new IllegalArgumentException("You must add the key: AUTHENTICATION_DATA");
		}
		
		onPrepare(context);
		
		// instanceof is false for null and for any other Transaction type, so in those cases
		// REGISTRATION_SESSION_ID is not added, and an existing value under that key is left
		// unchanged.
		final Transaction transaction = networkParameter.getTransaction();
		if (transaction instanceof RegistrationTransaction) {
			optionalParam.putString("REGISTRATION_SESSION_ID",
					((RegistrationTransaction) transaction).getRegistrationSessionId());
		}

		// Any value of PARAM_SENSOR_DEVICE other than "SENSOR_DEVICE" (ignoring case) selects the
		// finger module, and an absent key counts as "null". Unlike the delete request, the
		// selector stays in the bundle.
		if ("SENSOR_DEVICE".equalsIgnoreCase(
				String.valueOf(networkParameter.getBundle().get("PARAM_SENSOR_DEVICE")))) {
			new VerifySensorModule(
					NetworkRequest.VERIFY_REGISTRATION_VERIFY_SENSOR,
					NetworkEngine.getInstance(context).getSyncHttpClientCcmid())
					.execute(networkParameter);
		}
		else {
			new VerifyFingerModule(
					NetworkRequest.VERIFY_REGISTRATION_VERIFY_FINGER,
					NetworkEngine.getInstance(context).getSyncHttpClientCcmid())
					.execute(networkParameter);
		}
		return null;
	}
}
