/*
 * Updates a PIN in one call to the update module, which receives the whole NetworkParameter. The
 * call happens after the bundle is checked for APP_INSTANCE_SESSION_ID and AUTHENTICATION_DATA and
 * onPrepare has run.
 */
package morpho.ccmid.android.sdk.network.logical_operations.pin;

import android.content.Context;
import android.os.BaseBundle;

import morpho.ccmid.android.sdk.network.NetworkParameter;
import morpho.ccmid.android.sdk.network.logical_operations.AbstractLogicRequest;
import morpho.ccmid.android.sdk.network.modules.pin.UpdatePinModule;
import morpho.ccmid.api.error.exceptions.CcmidException;

public class LogicRequestUpdatePin extends AbstractLogicRequest<Void>
{
	@Override
	public Void execute(final NetworkParameter networkParam) throws CcmidException
	{
		final Context context = networkParam.getContext();
		final BaseBundle baseBundleParam = networkParam.getBundle();
		// Failing this check or the next one throws IllegalArgumentException before onPrepare, so
		// no module is called.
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
		//Update the PIN
		final UpdatePinModule updatePinModule = new UpdatePinModule(context);
		updatePinModule.updatePin(networkParam);

		// The Void result is null after updatePin returns normally.
		return null;
	}
}
