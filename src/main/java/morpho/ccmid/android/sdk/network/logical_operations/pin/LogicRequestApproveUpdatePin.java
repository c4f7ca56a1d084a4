/*
 * Approves a PIN update with an init handshake followed by a verify handshake, both on the same
 * NetworkParameter. The flow first checks that the bundle holds APP_INSTANCE_SESSION_ID and
 * AUTHENTICATION_DATA.
 */
package morpho.ccmid.android.sdk.network.logical_operations.pin;

import android.content.Context;
import android.os.BaseBundle;

import morpho.ccmid.android.sdk.network.NetworkParameter;
import morpho.ccmid.android.sdk.network.logical_operations.AbstractLogicRequest;
import morpho.ccmid.android.sdk.network.modules.pin.InitPinUpdateModule;
import morpho.ccmid.android.sdk.network.modules.pin.VerifyPinUpdateModule;
import morpho.ccmid.api.error.exceptions.CcmidException;

public class LogicRequestApproveUpdatePin extends AbstractLogicRequest<Void>
{
	@Override
	public Void execute(final NetworkParameter networkParam) throws CcmidException
	{
		final Context context = networkParam.getContext();
		final BaseBundle baseBundleParam = networkParam.getBundle();
		// The checks come before onPrepare, so a missing key raises IllegalArgumentException
		// before any network work; only the key's presence is tested.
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
		final InitPinUpdateModule initPinUpdateModule = new InitPinUpdateModule(context);
		initPinUpdateModule.runInitHandshake(networkParam);
		//Verify
		final VerifyPinUpdateModule verifyPinUpdateModule = new VerifyPinUpdateModule(context);
		// Verify runs only if init returned without throwing; no init result is read or copied
		// into the bundle first.
		verifyPinUpdateModule.runVerifyHandshake(networkParam);

		// Returning null is the Void result; completing without an exception signals success.
		return null;
	}
}
