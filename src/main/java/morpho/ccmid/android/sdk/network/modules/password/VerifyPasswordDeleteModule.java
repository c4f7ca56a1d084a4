/*
 * Binds the shared SRP verify step to keyring deletion: the constructor selects
 * VERIFY_DELETE_PASSWORD with the synchronous client, and buildUrlPath resolves
 * api/{version}/transactions/deleteKeyrings, matching the delete init step.
 */
package morpho.ccmid.android.sdk.network.modules.password;

import android.content.Context;

import morpho.ccmid.android.sdk.network.NetworkEngine;
import morpho.ccmid.android.sdk.network.modules.NetworkRequest;
import morpho.ccmid.android.sdk.storage.AccountSettingsDAO;

public class VerifyPasswordDeleteModule extends AbstractVerifyPasswordAuthenticationModule {

	public VerifyPasswordDeleteModule(Context context) {
		super(NetworkRequest.VERIFY_DELETE_PASSWORD, NetworkEngine.getInstance(context).getSyncHttpClientCcmid());
	}

	@Override
	protected String buildUrlPath(Context context, String serverUrl) {
		return resolveVersionedUrl("api/{version}/transactions/deleteKeyrings",
				AccountSettingsDAO.getInstance().getApiVersion(context, serverUrl));
	}
}
