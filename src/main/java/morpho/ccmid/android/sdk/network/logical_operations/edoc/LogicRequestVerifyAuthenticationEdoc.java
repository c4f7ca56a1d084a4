/*
 * Validates the request bundle and then passes the NetworkParameter to
 * VerifyEdocAuthenticationModule to authenticate an eDoc factor, with the same key checks as the
 * eDoc update approval and no result for the caller.
 */
package morpho.ccmid.android.sdk.network.logical_operations.edoc;

import android.content.Context;
import android.os.BaseBundle;

import morpho.ccmid.android.sdk.network.NetworkParameter;
import morpho.ccmid.android.sdk.network.logical_operations.AbstractLogicRequest;
import morpho.ccmid.android.sdk.network.modules.edoc.VerifyEdocAuthenticationModule;
import morpho.ccmid.api.error.exceptions.CcmidException;

/**
 * Authenticate eDoc Factor based on APP_INSTANCE_SESSION_ID
 */
public class LogicRequestVerifyAuthenticationEdoc extends AbstractLogicRequest<Void> {

	@Override
	public Void execute(NetworkParameter networkParameter) throws CcmidException {

		Context context = networkParameter.getContext();
		BaseBundle params = networkParameter.getBundle();

		if (!params.containsKey("APP_INSTANCE_SESSION_ID"))
			throw new IllegalArgumentException("You must add the key: APP_INSTANCE_SESSION_ID");

		if (!params.containsKey("AUTHENTICATION_DATA"))
			throw new IllegalArgumentException("You must add the key: AUTHENTICATION_DATA");

		// Unlike the face device requests, no onPrepare call is made before the module is built;
		// the module gets only the context, and the bundle reaches it through performRequest.
		VerifyEdocAuthenticationModule verifyEdocAuthenticationModule = new VerifyEdocAuthenticationModule(context);
		verifyEdocAuthenticationModule.performRequest(networkParameter);
		return null;
	}
}
