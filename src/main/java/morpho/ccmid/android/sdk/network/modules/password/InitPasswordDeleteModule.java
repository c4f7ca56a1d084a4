/*
 * Binds the shared SRP init step to keyring deletion: the constructor selects INIT_DELETE_PASSWORD
 * with the synchronous client, and buildUrlPath resolves api/{version}/transactions/deleteKeyrings
 * with the API version stored for the server.
 */
package morpho.ccmid.android.sdk.network.modules.password;

import android.content.Context;

import morpho.ccmid.android.sdk.network.NetworkEngine;
import morpho.ccmid.android.sdk.network.modules.NetworkRequest;
import morpho.ccmid.android.sdk.storage.AccountSettingsDAO;

public class InitPasswordDeleteModule extends AbstractInitPasswordAuthenticationModule {

	public InitPasswordDeleteModule(Context context) {
		super(NetworkRequest.INIT_DELETE_PASSWORD, NetworkEngine.getInstance(context).getSyncHttpClientCcmid());
	}

	@Override
	protected String buildUrlPath(Context context, String serverUrl) {
		return resolveVersionedUrl("api/{version}/transactions/deleteKeyrings",
				AccountSettingsDAO.getInstance().getApiVersion(context, serverUrl));
	}
}
