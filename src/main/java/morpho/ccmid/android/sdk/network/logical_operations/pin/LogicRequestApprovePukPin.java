/*
 * Runs the PUK PIN approval as two steps in a fixed order: the init module's execute and then the
 * verify module's execute. Both work on the same NetworkParameter, whose bundle must hold
 * APP_INSTANCE_SESSION_ID and AUTHENTICATION_DATA.
 */
package morpho.ccmid.android.sdk.network.logical_operations.pin;

import android.content.Context;
import android.os.BaseBundle;

import morpho.ccmid.android.sdk.network.NetworkParameter;
import morpho.ccmid.android.sdk.network.logical_operations.AbstractLogicRequest;
import morpho.ccmid.android.sdk.network.modules.puk.InitPinApprovePukModule;
import morpho.ccmid.android.sdk.network.modules.puk.VerifyPinPukModule;
import morpho.ccmid.api.error.exceptions.CcmidException;

public class LogicRequestApprovePukPin extends AbstractLogicRequest<Void>
{
	@Override
	public Void execute(final NetworkParameter networkParam) throws CcmidException
	{
		final Context context = networkParam.getContext();
		final BaseBundle baseBundleParam = networkParam.getBundle();
		// A missing key throws IllegalArgumentException here, before onPrepare and before either
		// module is built.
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
		final InitPinApprovePukModule initPinApprovePukModule = new InitPinApprovePukModule(context);
		initPinApprovePukModule.execute(networkParam);
		//Verify
		final VerifyPinPukModule verifyPinApprovePukModule = new VerifyPinPukModule(context);
		// Any value returned by the init call is ignored; verify runs only after init completes
		// without throwing.
		verifyPinApprovePukModule.execute(networkParam);

		return null;
	}
}
