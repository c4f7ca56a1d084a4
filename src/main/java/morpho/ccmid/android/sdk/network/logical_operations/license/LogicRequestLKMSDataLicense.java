/*
 * Rejects a request whose bundle lacks an app-instance session id. Otherwise it runs onPrepare and
 * returns the Bundle that RequestLKMSDataLicenseModule produces from the same parameter, without
 * changing it.
 */
package morpho.ccmid.android.sdk.network.logical_operations.license;

import android.content.Context;
import android.os.Bundle;

import morpho.ccmid.android.sdk.network.NetworkParameter;
import morpho.ccmid.android.sdk.network.logical_operations.AbstractLogicRequest;
import morpho.ccmid.android.sdk.network.modules.license.RequestLKMSDataLicenseModule;
import morpho.ccmid.api.error.exceptions.CcmidException;

public class LogicRequestLKMSDataLicense extends AbstractLogicRequest<Bundle> {

	@Override
	public Bundle execute(NetworkParameter parameter) throws CcmidException {
		final Context context = parameter.getContext();
		// Only the key's presence is tested, so a key mapped to null still passes. A missing key
		// throws before onPrepare runs or any module is built.
		if (parameter.getBundle().containsKey("APP_INSTANCE_SESSION_ID")) {
			onPrepare(context);
			return new RequestLKMSDataLicenseModule(context).execute(parameter);
		} else {
			throw new IllegalArgumentException("You must add the key: APP_INSTANCE_SESSION_ID");
		}
	}
}
