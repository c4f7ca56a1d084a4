/*
 * Synchronizes a PIN in one step, passing the NetworkParameter to the synchronize module. This
 * happens only once the bundle is confirmed to hold APP_INSTANCE_SESSION_ID and
 * AUTHENTICATION_DATA and onPrepare has run.
 */
package morpho.ccmid.android.sdk.network.logical_operations.pin;

import android.content.Context;
import android.os.BaseBundle;

import morpho.ccmid.android.sdk.network.NetworkParameter;
import morpho.ccmid.android.sdk.network.logical_operations.AbstractLogicRequest;
import morpho.ccmid.android.sdk.network.modules.pin.SynchronizePinModule;
import morpho.ccmid.api.error.exceptions.CcmidException;

public class LogicRequestSynchronizePin extends AbstractLogicRequest<Void>
{
	@Override
	public Void execute(final NetworkParameter networkParam) throws CcmidException
	{
		final Context context = networkParam.getContext();
		final BaseBundle baseBundleParam = networkParam.getBundle();
		// Only key presence is checked; a missing key throws IllegalArgumentException with no
		// network work done.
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
		//Synchronize the PIN
		final SynchronizePinModule synchronizePinModule = new SynchronizePinModule(context);
		synchronizePinModule.synchronizePin(networkParam);

		// Returns null once synchronizePin returns; an exception thrown by it propagates out of
		// execute instead.
		return null;
	}
}
