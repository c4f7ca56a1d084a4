/*
 * Runs a device-rooted check through CheckDeviceRootedModule after confirming
 * APP_INSTANCE_SESSION_ID is present, and always returns null.
 */
package morpho.ccmid.android.sdk.network.logical_operations;

import android.content.Context;
import android.os.Bundle;

import morpho.ccmid.android.sdk.network.NetworkParameter;
import morpho.ccmid.android.sdk.network.modules.CheckDeviceRootedModule;
import morpho.ccmid.api.error.exceptions.CcmidException;

/**
 * The request for checking if device is rooted
 *
 */
public class LogicRequestCheckDeviceRooted extends AbstractLogicRequest<Void> {

	@Override
	public Void execute(NetworkParameter networkParameter) throws CcmidException {
		final Context context = networkParameter.getContext();
		final Bundle parametersBundle = networkParameter.getBundle();

		// Absence throws IllegalArgumentException before onPrepare or the module runs.
		if (!parametersBundle.containsKey("APP_INSTANCE_SESSION_ID")) {
			throw new IllegalArgumentException("You must add the key: APP_INSTANCE_SESSION_ID");
		}

		onPrepare(context);

		final CheckDeviceRootedModule checkDeviceRootedModule = new CheckDeviceRootedModule(context);
		// Any return value of this call is not used, so execute tells callers nothing beyond
		// whether an exception was thrown.
		checkDeviceRootedModule.checkDeviceRooted(networkParameter);

		return null;
	}
}
