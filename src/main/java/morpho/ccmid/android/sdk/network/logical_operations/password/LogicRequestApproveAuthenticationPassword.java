/*
 * Approves an authentication by password. Both a session id and AUTHENTICATION_DATA must be in the
 * bundle. After onPrepare, the init and verify password-authentication modules run in that order
 * against the same parameter, and null is returned when both succeed.
 */
package morpho.ccmid.android.sdk.network.logical_operations.password;

import android.content.Context;
import android.os.BaseBundle;

import morpho.ccmid.android.sdk.network.NetworkParameter;
import morpho.ccmid.android.sdk.network.logical_operations.AbstractLogicRequest;
import morpho.ccmid.android.sdk.network.modules.password.InitPasswordAuthenticationModule;
import morpho.ccmid.android.sdk.network.modules.password.VerifyPasswordAuthenticationModule;
import morpho.ccmid.api.error.exceptions.CcmidException;

public class LogicRequestApproveAuthenticationPassword extends AbstractLogicRequest<Void> {

	@Override
	public Void execute(NetworkParameter parameter) throws CcmidException {
		final Context context = parameter.getContext();
		BaseBundle bundle = parameter.getBundle();
		// The session id is checked before AUTHENTICATION_DATA. A bundle missing both keys
		// therefore produces the APP_INSTANCE_SESSION_ID error message.
		if (bundle.containsKey("APP_INSTANCE_SESSION_ID")) {
			if (bundle.containsKey("AUTHENTICATION_DATA")) {
				onPrepare(context);
				// init module
				InitPasswordAuthenticationModule initPasswordAuthenticationModule = new InitPasswordAuthenticationModule(
						context);
				// The verify step runs only if this init call returns normally. A CcmidException
				// here skips verification and leaves execute.
				initPasswordAuthenticationModule.execute(parameter);
				// verify module
				VerifyPasswordAuthenticationModule verifyPasswordUpdateModule = new VerifyPasswordAuthenticationModule(
						context);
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
