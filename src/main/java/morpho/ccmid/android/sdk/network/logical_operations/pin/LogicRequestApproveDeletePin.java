/*
 * Approves a PIN deletion by running an init handshake and then a verify handshake, both given the
 * same NetworkParameter. Nothing from the init step is read or copied here before verify runs.
 */
package morpho.ccmid.android.sdk.network.logical_operations.pin;

import android.content.Context;
import android.os.BaseBundle;

import morpho.ccmid.android.sdk.network.NetworkParameter;
import morpho.ccmid.android.sdk.network.logical_operations.AbstractLogicRequest;
import morpho.ccmid.android.sdk.network.modules.pin.InitPinDeleteModule;
import morpho.ccmid.android.sdk.network.modules.pin.VerifyPinDeleteModule;
import morpho.ccmid.api.error.exceptions.CcmidException;

public class LogicRequestApproveDeletePin extends AbstractLogicRequest<Void>
{
	@Override
	public Void execute(final NetworkParameter networkParam) throws CcmidException
	{
		final Context context = networkParam.getContext();
		final BaseBundle baseBundleParam = networkParam.getBundle();
		// Both required keys are checked before onPrepare, so a missing one throws
		// IllegalArgumentException without any network step; a key present with a null value still
		// passes.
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
		//Init
		final InitPinDeleteModule initPinDeleteModule = new InitPinDeleteModule(context);
		initPinDeleteModule.runInitHandshake(networkParam);
		//Verify
		final VerifyPinDeleteModule verifyPinDeleteModule = new VerifyPinDeleteModule(context);
		// Reached only if init returned normally, since any exception from it leaves execute at
		// once.
		verifyPinDeleteModule.runVerifyHandshake(networkParam);

		return null;
	}
}
