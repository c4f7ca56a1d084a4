/*
 * Sends the PIN status update through a shared factor-status module configured with
 * NetworkRequest.UPDATE_PIN_STATUS, after checking the request bundle and calling onPrepare.
 */
package morpho.ccmid.android.sdk.network.logical_operations.pin;

import android.content.Context;

import morpho.ccmid.android.sdk.network.NetworkParameter;
import morpho.ccmid.android.sdk.network.logical_operations.AbstractLogicRequest;
import morpho.ccmid.android.sdk.network.modules.NetworkRequest;
import morpho.ccmid.android.sdk.network.modules.UpdateFactorStatusModule;
import morpho.ccmid.api.error.exceptions.CcmidException;

public class LogicRequestUpdatePinStatus extends AbstractLogicRequest<Void>
{
	@Override
	public Void execute(final NetworkParameter networkParam) throws CcmidException
	{
		final Context context = networkParam.getContext();
		// Only APP_INSTANCE_SESSION_ID is required here; AUTHENTICATION_DATA, which the other PIN
		// requests in this package demand, is not checked. A missing key throws
		// IllegalArgumentException before onPrepare.
		if(! networkParam.getBundle().containsKey("APP_INSTANCE_SESSION_ID"))
		{
			throw new IllegalArgumentException("You must add the key: APP_INSTANCE_SESSION_ID");
		}
		//Preparation
		this.onPrepare(context);
		//Update PIN Factor's status from UpdateFactorStatusModule
		final UpdateFactorStatusModule updateFactorStatusModule = new UpdateFactorStatusModule(NetworkRequest.UPDATE_PIN_STATUS, context);
		// The module's result, if any, is discarded, and null is returned.
		updateFactorStatusModule.execute(networkParam);

		return null;
	}
}
