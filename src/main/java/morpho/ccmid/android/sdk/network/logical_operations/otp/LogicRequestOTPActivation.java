/*
 * Runs a two-step registration confirmation-code exchange. After the session-id check and
 * onPrepare, an init module and then a verify module each execute against the same
 * NetworkParameter. The result type is Void, so success means returning null without an exception.
 */
package morpho.ccmid.android.sdk.network.logical_operations.otp;

import android.content.Context;

import morpho.ccmid.android.sdk.network.NetworkParameter;
import morpho.ccmid.android.sdk.network.logical_operations.AbstractLogicRequest;
import morpho.ccmid.android.sdk.network.modules.otp.RegistrationInitConfirmationCodeModule;
import morpho.ccmid.android.sdk.network.modules.otp.RegistrationVerifyConfirmationCodeModule;
import morpho.ccmid.api.error.exceptions.CcmidException;

public class LogicRequestOTPActivation extends AbstractLogicRequest<Void> {

	@Override
	public Void execute(NetworkParameter parameter) throws CcmidException {
		Context context = parameter.getContext();
		if (parameter.getBundle().containsKey("APP_INSTANCE_SESSION_ID")) {
			onPrepare(context);
			//init module
			RegistrationInitConfirmationCodeModule initConfirmCodeModule = new RegistrationInitConfirmationCodeModule(context);
			// The verify module is created only after this call returns. A CcmidException thrown
			// by the init step propagates out of execute, and verification never happens.
			initConfirmCodeModule.execute(parameter);
			// verify module
			RegistrationVerifyConfirmationCodeModule verifyConfirmCodeModule = new RegistrationVerifyConfirmationCodeModule(context);
			verifyConfirmCodeModule.execute(parameter);
			// Null is the only value a Void method can return. Callers learn of failure through
			// exceptions, not through this result.
			return null;
		} else {
			throw new IllegalArgumentException("You must add the key: APP_INSTANCE_SESSION_ID");
		}
	}
}
