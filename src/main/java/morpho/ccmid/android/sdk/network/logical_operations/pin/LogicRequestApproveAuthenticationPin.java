/*
 * Approves a PIN authentication with an init handshake followed by a verify handshake. Both steps
 * are given the same NetworkParameter, whose bundle carries the inputs and passes UNIQUE_ID from
 * the first step to the second.
 */
package morpho.ccmid.android.sdk.network.logical_operations.pin;

import android.content.Context;
import android.os.BaseBundle;

import morpho.ccmid.android.sdk.network.NetworkParameter;
import morpho.ccmid.android.sdk.network.logical_operations.AbstractLogicRequest;
import morpho.ccmid.android.sdk.network.modules.pin.InitPinAuthenticationModule;
import morpho.ccmid.android.sdk.network.modules.pin.VerifyPinAuthenticationModule;
import morpho.ccmid.api.error.exceptions.CcmidException;

public class LogicRequestApproveAuthenticationPin extends AbstractLogicRequest<Void>
{
	@Override
	public Void execute(final NetworkParameter networkParam) throws CcmidException
	{
		final Context context = networkParam.getContext();
		final BaseBundle baseBundleParam = networkParam.getBundle();
		// These checks run before onPrepare, so a missing key throws IllegalArgumentException
		// before any network step; only the key's presence is tested, not its value.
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
		final InitPinAuthenticationModule initPinAuthenticationModule = new InitPinAuthenticationModule(context);
		final BaseBundle baseBundleResponse = initPinAuthenticationModule.runInitHandshake(networkParam);
		// The value is copied only when the key is present and non-null; otherwise the request
		// bundle keeps any UNIQUE_ID it already had.
		if(baseBundleResponse.containsKey("UNIQUE_ID") && null != baseBundleResponse.getString("UNIQUE_ID"))
		{
			//response from InitModule => to VerifyModule
			networkParam.getBundle().putString("UNIQUE_ID", baseBundleResponse.getString("UNIQUE_ID"));
		}
		//Verify
		final VerifyPinAuthenticationModule verifyPinHandshakeModule = new VerifyPinAuthenticationModule(context);
		verifyPinHandshakeModule.runVerifyHandshake(networkParam);

		// The result type is Void, so success means returning without an exception.
		return null;
	}
}
