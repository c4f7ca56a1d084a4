/*
 * Authentication variant of the two-step confirmation-code exchange. It checks for the session id,
 * calls onPrepare, then executes the init module followed by the verify module, both reading the
 * one NetworkParameter. It returns null once both steps finish without throwing.
 */
package morpho.ccmid.android.sdk.network.logical_operations.otp;

import android.content.Context;

import morpho.ccmid.android.sdk.network.NetworkParameter;
import morpho.ccmid.android.sdk.network.logical_operations.AbstractLogicRequest;
import morpho.ccmid.android.sdk.network.modules.otp.AuthenticationInitConfirmationCodeModule;
import morpho.ccmid.android.sdk.network.modules.otp.AuthenticationVerifyConfirmationCodeModule;
import morpho.ccmid.api.error.exceptions.CcmidException;

public class LogicRequestOTPAuthentication extends AbstractLogicRequest<Void> {

	@Override
	public Void execute(NetworkParameter parameter) throws CcmidException {
		Context context = parameter.getContext();
		if (parameter.getBundle().containsKey("APP_INSTANCE_SESSION_ID")) {
			onPrepare(context);

			//init module
			AuthenticationInitConfirmationCodeModule initConfirmCodeModule = new AuthenticationInitConfirmationCodeModule(
					context);
			// The order is fixed: init must complete first. Any CcmidException it raises ends
			// execute before the verify module is even constructed.
			initConfirmCodeModule.execute(parameter);

			// verify module
			AuthenticationVerifyConfirmationCodeModule verifyConfirmCodeModule = new AuthenticationVerifyConfirmationCodeModule(
					context);
			verifyConfirmCodeModule.execute(parameter);
			// Reaching this line means both modules returned normally. Null is the only possible
			// Void result.
			return null;
		} else {
			throw new IllegalArgumentException("You must add the key: APP_INSTANCE_SESSION_ID");
		}
	}
}
