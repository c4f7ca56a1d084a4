/*
 * Approves a PIN registration. After checking the required keys and preparing, it copies the
 * registration session id from the transaction into the request bundle. It then runs an init
 * handshake and a verify handshake on the same NetworkParameter. Because the copy comes first, the
 * bundle both handshakes receive already holds REGISTRATION_SESSION_ID.
 */
package morpho.ccmid.android.sdk.network.logical_operations.pin;

import android.content.Context;
import android.os.BaseBundle;

import morpho.ccmid.android.sdk.network.NetworkParameter;
import morpho.ccmid.android.sdk.network.logical_operations.AbstractLogicRequest;
import morpho.ccmid.android.sdk.network.modules.pin.InitPinApproveRegistrationModule;
import morpho.ccmid.android.sdk.network.modules.pin.VerifyPinApproveRegistrationModule;
import morpho.ccmid.api.error.exceptions.CcmidException;
import morpho.ccmid.sdk.data.RegistrationTransaction;
import morpho.ccmid.sdk.data.Transaction;

public class LogicRequestApproveRegistrationPin extends AbstractLogicRequest<Void>
{
	@Override
	public Void execute(final NetworkParameter networkParam) throws CcmidException
	{
		final Context context = networkParam.getContext();
		final BaseBundle baseBundleParam = networkParam.getBundle();
		// The key checks come before onPrepare, so a missing key throws IllegalArgumentException
		// with no preparation or network step done.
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
		//Add REGISTRATION_SESSION_ID from the registration transaction
		final Transaction transaction = networkParam.getTransaction();
		// instanceof is false for null or for any other Transaction type; then nothing is written
		// and the bundle keeps any REGISTRATION_SESSION_ID it already had.
		if(transaction instanceof RegistrationTransaction)
		{
			// putString stores whatever the getter returns, null included, and replaces any
			// earlier value under the same key.
			networkParam.getBundle().putString("REGISTRATION_SESSION_ID", ((RegistrationTransaction)transaction).getRegistrationSessionId());
		}
		//Init
		final InitPinApproveRegistrationModule initPinApproveRegistrationModule = new InitPinApproveRegistrationModule(context);
		initPinApproveRegistrationModule.runInitHandshake(networkParam);
		//Verify
		final VerifyPinApproveRegistrationModule verifyPinApproveRegistrationModule = new VerifyPinApproveRegistrationModule(context);
		verifyPinApproveRegistrationModule.runVerifyHandshake(networkParam);

		return null;
	}
}
