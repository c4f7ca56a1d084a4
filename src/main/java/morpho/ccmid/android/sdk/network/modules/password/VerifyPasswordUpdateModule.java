/*
 * Binds the shared SRP verify step to password updates: the constructor selects
 * VERIFY_UPDATE_PASSWORD with the synchronous client, and buildUrlPath resolves
 * api/{version}/transactions/updateAfs, matching the update init step.
 */
package morpho.ccmid.android.sdk.network.modules.password;

import android.content.Context;

import morpho.ccmid.android.sdk.network.NetworkEngine;
import morpho.ccmid.android.sdk.network.modules.NetworkRequest;
import morpho.ccmid.android.sdk.storage.AccountSettingsDAO;

public class VerifyPasswordUpdateModule extends AbstractVerifyPasswordAuthenticationModule {

	public VerifyPasswordUpdateModule(Context context) {
		super(NetworkRequest.VERIFY_UPDATE_PASSWORD, NetworkEngine.getInstance(context).getSyncHttpClientCcmid());
	}

	@Override
	protected String buildUrlPath(Context context, String serverUrl) {
		return resolveVersionedUrl("api/{version}/transactions/updateAfs",
				AccountSettingsDAO.getInstance().getApiVersion(context, serverUrl));
	}
}
