/*
 * Requires an app-instance session id in the bundle, runs onPrepare, and returns the Bundle built
 * by RequestQcpnLicenseModule for the same parameter, as the module produced it.
 */
package morpho.ccmid.android.sdk.network.logical_operations.license;

import android.content.Context;
import android.os.Bundle;

import morpho.ccmid.android.sdk.network.NetworkParameter;
import morpho.ccmid.android.sdk.network.logical_operations.AbstractLogicRequest;
import morpho.ccmid.android.sdk.network.modules.license.RequestQcpnLicenseModule;
import morpho.ccmid.api.error.exceptions.CcmidException;

public class LogicRequestQcpnCertificate extends AbstractLogicRequest<Bundle> {

	@Override
	public Bundle execute(NetworkParameter parameter) throws CcmidException {
		final Context context = parameter.getContext();
		// The key check comes before onPrepare. A request without the key therefore fails with
		// IllegalArgumentException before anything is prepared or executed.
		if (parameter.getBundle().containsKey("APP_INSTANCE_SESSION_ID")) {
			onPrepare(context);
			return new RequestQcpnLicenseModule(context).execute(parameter);
		} else {
			throw new IllegalArgumentException("You must add the key: APP_INSTANCE_SESSION_ID");
		}
	}

}
