/*
 * Binds the shared SRP init step to password updates: the constructor selects INIT_UPDATE_PASSWORD
 * with the synchronous client, and buildUrlPath resolves api/{version}/transactions/updateAfs with
 * the API version stored for the server.
 */
package morpho.ccmid.android.sdk.network.modules.password;

import android.content.Context;

import morpho.ccmid.android.sdk.network.NetworkEngine;
import morpho.ccmid.android.sdk.network.modules.NetworkRequest;
import morpho.ccmid.android.sdk.storage.AccountSettingsDAO;

public class InitPasswordUpdateModule extends AbstractInitPasswordAuthenticationModule {

	public InitPasswordUpdateModule(Context context) {
		super(NetworkRequest.INIT_UPDATE_PASSWORD, NetworkEngine.getInstance(context).getSyncHttpClientCcmid());
	}

	@Override
	protected String buildUrlPath(Context context, String serverUrl) {
		return resolveVersionedUrl("api/{version}/transactions/updateAfs",
				AccountSettingsDAO.getInstance().getApiVersion(context, serverUrl));
	}
}
