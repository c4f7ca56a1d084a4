/*
 * Updates a password in a single step. After confirming that the session id and
 * AUTHENTICATION_DATA are present and calling onPrepare, it runs UpdatePasswordModule on the
 * parameter and returns null.
 */
package morpho.ccmid.android.sdk.network.logical_operations.password;

import android.content.Context;
import android.os.BaseBundle;

import morpho.ccmid.android.sdk.network.NetworkParameter;
import morpho.ccmid.android.sdk.network.logical_operations.AbstractLogicRequest;
import morpho.ccmid.android.sdk.network.modules.password.UpdatePasswordModule;
import morpho.ccmid.api.error.exceptions.CcmidException;

public class LogicRequestUpdatePassword extends AbstractLogicRequest<Void> {

	@Override
	public Void execute(NetworkParameter parameter) throws CcmidException {
		Context context = parameter.getContext();
		BaseBundle bundle = parameter.getBundle();
		if (bundle.containsKey("APP_INSTANCE_SESSION_ID")) {
			// Unlike the approve-update request, no init/verify pair is used here. One module call
			// does the whole update once both keys exist.
			if (bundle.containsKey("AUTHENTICATION_DATA")) {
				onPrepare(context);
				//UPDATE MODULE
				UpdatePasswordModule updatePasswordModule = new UpdatePasswordModule(context);
				// Any CcmidException from the module propagates unchanged; the null below is
				// returned only after a normal completion.
				updatePasswordModule.execute(parameter);
				return null;
			} else {
				throw new IllegalArgumentException("You must add the key: AUTHENTICATION_DATA");
			}
		} else {
			throw new IllegalArgumentException("You must add the key: APP_INSTANCE_SESSION_ID");
		}
	}
}
