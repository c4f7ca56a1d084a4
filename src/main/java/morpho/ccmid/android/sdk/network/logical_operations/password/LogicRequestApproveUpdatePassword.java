/*
 * Approves a password update. It requires a session id and AUTHENTICATION_DATA, calls onPrepare,
 * then runs the update init module and then the update verify module with the same parameter. It
 * returns null if neither throws.
 */
package morpho.ccmid.android.sdk.network.logical_operations.password;

import android.content.Context;
import android.os.BaseBundle;

import morpho.ccmid.android.sdk.network.NetworkParameter;
import morpho.ccmid.android.sdk.network.logical_operations.AbstractLogicRequest;
import morpho.ccmid.android.sdk.network.modules.password.InitPasswordUpdateModule;
import morpho.ccmid.android.sdk.network.modules.password.VerifyPasswordUpdateModule;
import morpho.ccmid.api.error.exceptions.CcmidException;

public class LogicRequestApproveUpdatePassword extends AbstractLogicRequest<Void> {

	@Override
	public Void execute(NetworkParameter parameter) throws CcmidException {
		final Context context = parameter.getContext();
		BaseBundle bundle = parameter.getBundle();
		if (bundle.containsKey("APP_INSTANCE_SESSION_ID")) {
			// The inner check runs only when the session id is present. The error reported is
			// therefore always for the first missing key in that order.
			if (bundle.containsKey("AUTHENTICATION_DATA")) {
				onPrepare(context);
				// init module
				InitPasswordUpdateModule initPasswordUpdateModule = new InitPasswordUpdateModule(context);
				// Verify is constructed only after init returns. A failure here leaves execute
				// immediately with the module's exception.
				initPasswordUpdateModule.execute(parameter);
				// verify module
				VerifyPasswordUpdateModule verifyPasswordUpdateModule = new VerifyPasswordUpdateModule(context);
				verifyPasswordUpdateModule.execute(parameter);
				return null;
			} else {
				throw new IllegalArgumentException("You must add the key: AUTHENTICATION_DATA");
			}
		} else {
			throw new IllegalArgumentException("You must add the key: APP_INSTANCE_SESSION_ID");
		}
	}
}
