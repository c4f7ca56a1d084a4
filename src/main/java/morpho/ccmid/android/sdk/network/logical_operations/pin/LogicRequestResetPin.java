/*
 * Resets a PIN in a single step. After checking that the request bundle holds
 * APP_INSTANCE_SESSION_ID and AUTHENTICATION_DATA and calling onPrepare, it hands the whole
 * NetworkParameter to the reset module.
 */
package morpho.ccmid.android.sdk.network.logical_operations.pin;

import android.content.Context;
import android.os.BaseBundle;

import morpho.ccmid.android.sdk.network.NetworkParameter;
import morpho.ccmid.android.sdk.network.logical_operations.AbstractLogicRequest;
import morpho.ccmid.android.sdk.network.modules.pin.ResetPinSrpModule;
import morpho.ccmid.api.error.exceptions.CcmidException;

public class LogicRequestResetPin extends AbstractLogicRequest<Void>
{
	@Override
	public Void execute(final NetworkParameter networkParam) throws CcmidException
	{
		final Context context = networkParam.getContext();
		final BaseBundle baseBundleParam = networkParam.getBundle();
		// A missing key throws IllegalArgumentException before onPrepare, so no module is built.
		if(! baseBundleParam.containsKey("APP_INSTANCE_SESSION_ID"))
		{
			throw new IllegalArgumentException("You must add the key: APP_INSTANCE_SESSION_ID");
		}
		if(! baseBundleParam.containsKey("AUTHENTICATION_DATA"))
		{
			throw new IllegalArgumentException("You must add the key: AUTHENTICATION_DATA");
		}
		//Preparation
		this.onPrepare(context);
		//Reset the PIN
		final ResetPinSrpModule resetPinSrpModule = new ResetPinSrpModule(context);
		resetPinSrpModule.resetPin(networkParam);

		// The result is Void; the reset counts as done when resetPin returns without an exception.
		return null;
	}
}
