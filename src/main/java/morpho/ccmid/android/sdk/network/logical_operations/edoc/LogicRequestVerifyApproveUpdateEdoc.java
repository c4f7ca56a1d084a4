/*
 * Checks that the request bundle names an app instance session and carries authentication data,
 * then passes the whole NetworkParameter to VerifyEdocUpdateModule to approve an eDoc update;
 * nothing comes back to the caller.
 */
package morpho.ccmid.android.sdk.network.logical_operations.edoc;

import android.content.Context;
import android.os.BaseBundle;

import morpho.ccmid.android.sdk.network.NetworkParameter;
import morpho.ccmid.android.sdk.network.logical_operations.AbstractLogicRequest;
import morpho.ccmid.android.sdk.network.modules.edoc.VerifyEdocUpdateModule;
import morpho.ccmid.api.error.exceptions.CcmidException;

/**
 * Approve update eDoc Factor based on APP_INSTANCE_SESSION_ID
 */
public class LogicRequestVerifyApproveUpdateEdoc extends AbstractLogicRequest<Void> {

	@Override
	public Void execute(NetworkParameter networkParameter) throws CcmidException {

		Context context = networkParameter.getContext();
		BaseBundle params = networkParameter.getBundle();

		// Only key presence is tested, so a key mapped to null passes; a missing key stops the
		// call with IllegalArgumentException before any module is created.
		if (!params.containsKey("APP_INSTANCE_SESSION_ID"))
			throw new IllegalArgumentException("You must add the key: APP_INSTANCE_SESSION_ID");

		if (!params.containsKey("AUTHENTICATION_DATA"))
			throw new IllegalArgumentException("You must add the key: AUTHENTICATION_DATA");

		VerifyEdocUpdateModule verifyEdocUpdateModule = new VerifyEdocUpdateModule(context);
		verifyEdocUpdateModule.performRequest(networkParameter);
		return null;
	}
}
