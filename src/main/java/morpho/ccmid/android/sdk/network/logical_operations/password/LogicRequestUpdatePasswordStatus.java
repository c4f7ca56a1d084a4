/*
 * Updates the password factor status. Only the session id is required, and AUTHENTICATION_DATA is
 * not checked. After onPrepare, an UpdateFactorStatusModule given the UPDATE_PASSWORD_STATUS
 * request constant runs on the parameter, and the method returns null.
 */
package morpho.ccmid.android.sdk.network.logical_operations.password;

import android.content.Context;

import morpho.ccmid.android.sdk.network.NetworkParameter;
import morpho.ccmid.android.sdk.network.logical_operations.AbstractLogicRequest;
import morpho.ccmid.android.sdk.network.modules.NetworkRequest;
import morpho.ccmid.android.sdk.network.modules.UpdateFactorStatusModule;
import morpho.ccmid.api.error.exceptions.CcmidException;

public class LogicRequestUpdatePasswordStatus extends AbstractLogicRequest<Void> {

	@Override
	public Void execute(NetworkParameter parameter) throws CcmidException {
		final Context context = parameter.getContext();
		if (parameter.getBundle().containsKey("APP_INSTANCE_SESSION_ID")) {
			onPrepare(context);
			// update password status module
			UpdateFactorStatusModule updateFactorStatusModule = new UpdateFactorStatusModule(
					NetworkRequest.UPDATE_PASSWORD_STATUS, context);
			// Any CcmidException from the module propagates unchanged. The null below is returned
			// only after a normal completion.
			updateFactorStatusModule.execute(parameter);
			return null;
		} else {
			throw new IllegalArgumentException("You must add the key: APP_INSTANCE_SESSION_ID");
		}
	}
}
