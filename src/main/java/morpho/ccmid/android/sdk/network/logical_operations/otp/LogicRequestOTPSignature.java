/*
 * Signature variant of the two-step confirmation-code exchange. It validates the session id, runs
 * onPrepare, then executes the init module and afterwards the verify module on the same parameter.
 * It returns null when both complete.
 */
package morpho.ccmid.android.sdk.network.logical_operations.otp;

import android.content.Context;

import morpho.ccmid.android.sdk.network.NetworkParameter;
import morpho.ccmid.android.sdk.network.logical_operations.AbstractLogicRequest;
import morpho.ccmid.android.sdk.network.modules.otp.SignatureInitConfirmationCodeModule;
import morpho.ccmid.android.sdk.network.modules.otp.SignatureVerifyConfirmationCodeModule;
import morpho.ccmid.api.error.exceptions.CcmidException;

public class LogicRequestOTPSignature extends AbstractLogicRequest<Void> {

	@Override
	public Void execute(NetworkParameter parameter) throws CcmidException {
		final Context context = parameter.getContext();
		if (parameter.getBundle().containsKey("APP_INSTANCE_SESSION_ID")) {
			onPrepare(context);
			//init module
			SignatureInitConfirmationCodeModule initConfirmCodeModule = new SignatureInitConfirmationCodeModule(context);
			// Verification depends on this step having run. An exception here propagates
			// immediately, and the verify module below is never built.
			initConfirmCodeModule.execute(parameter);

			// verify module
			SignatureVerifyConfirmationCodeModule verifyConfirmCodeModule = new SignatureVerifyConfirmationCodeModule(context);
			verifyConfirmCodeModule.execute(parameter);

			// Null is the Void success value; errors surface only as thrown exceptions.
			return null;
		} else {
			throw new IllegalArgumentException("You must add the key: APP_INSTANCE_SESSION_ID");
		}
	}
}
