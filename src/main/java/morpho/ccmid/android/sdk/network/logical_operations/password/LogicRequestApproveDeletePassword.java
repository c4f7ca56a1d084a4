/*
 * Approves a password deletion. It requires a session id and AUTHENTICATION_DATA, runs onPrepare,
 * then executes the delete init module followed by the delete verify module on the one parameter.
 * Null is returned on success.
 */
package morpho.ccmid.android.sdk.network.logical_operations.password;

import android.content.Context;
import android.os.BaseBundle;

import morpho.ccmid.android.sdk.network.NetworkParameter;
import morpho.ccmid.android.sdk.network.logical_operations.AbstractLogicRequest;
import morpho.ccmid.android.sdk.network.modules.password.InitPasswordDeleteModule;
import morpho.ccmid.android.sdk.network.modules.password.VerifyPasswordDeleteModule;
import morpho.ccmid.api.error.exceptions.CcmidException;

public class LogicRequestApproveDeletePassword extends AbstractLogicRequest<Void> {

	@Override
	public Void execute(NetworkParameter parameter) throws CcmidException {
		final Context context = parameter.getContext();
		BaseBundle bundle = parameter.getBundle();
		if (bundle.containsKey("APP_INSTANCE_SESSION_ID")) {
			// Both keys are checked before onPrepare, so an incomplete bundle is rejected with
			// IllegalArgumentException before any module runs.
			if (bundle.containsKey("AUTHENTICATION_DATA")) {
				onPrepare(context);
				// init module
				InitPasswordDeleteModule initPasswordDeleteModule = new InitPasswordDeleteModule(context);
				// Init must finish before verify is built. An exception thrown here propagates and
				// the verify step is skipped.
				initPasswordDeleteModule.execute(parameter);
				// verify module
				VerifyPasswordDeleteModule verifyPasswordDeleteModule = new VerifyPasswordDeleteModule(context);
				verifyPasswordDeleteModule.execute(parameter);
				return null;
			} else {
				throw new IllegalArgumentException("You must add the key: AUTHENTICATION_DATA");
			}
		} else {
			throw new IllegalArgumentException("You must add the key: APP_INSTANCE_SESSION_ID");
		}
	}
}
