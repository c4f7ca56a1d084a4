/*
 * Approves a PIN signature in three steps on one NetworkParameter: an init handshake, a verify
 * handshake, and then creation of the signature. The order is fixed, and an exception in any step
 * stops the later ones, so a signature is created only after both handshakes return normally.
 */
package morpho.ccmid.android.sdk.network.logical_operations.pin;

import android.content.Context;
import android.os.BaseBundle;

import morpho.ccmid.android.sdk.network.NetworkParameter;
import morpho.ccmid.android.sdk.network.logical_operations.AbstractLogicRequest;
import morpho.ccmid.android.sdk.network.modules.CreateSignatureModule;
import morpho.ccmid.android.sdk.network.modules.pin.InitPinSignatureModule;
import morpho.ccmid.android.sdk.network.modules.pin.VerifyPinSignatureModule;
import morpho.ccmid.api.error.exceptions.CcmidException;

public class LogicRequestApproveSignaturePin extends AbstractLogicRequest<Void>
{
	@Override
	public Void execute(final NetworkParameter networkParam) throws CcmidException
	{
		final Context context = networkParam.getContext();
		final BaseBundle baseBundleParam = networkParam.getBundle();
		// Both keys are only checked for presence, before onPrepare; a missing one throws
		// IllegalArgumentException and no module is created.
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
		final InitPinSignatureModule initPinSignatureModule = new InitPinSignatureModule(context);
		initPinSignatureModule.runInitHandshake(networkParam);
		//Verify
		final VerifyPinSignatureModule verifyPinSignatureModule = new VerifyPinSignatureModule(context);
		verifyPinSignatureModule.runVerifyHandshake(networkParam);
		//Signature
		final CreateSignatureModule createSignatureModule = new CreateSignatureModule(context);
		// Unlike the other approval flows, a third module runs after verify, and it receives the
		// same NetworkParameter the handshakes used.
		createSignatureModule.createSignature(networkParam);

		return null;
	}
}
