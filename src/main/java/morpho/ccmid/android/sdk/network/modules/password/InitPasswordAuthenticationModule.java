/*
 * Binds the shared SRP init step to authentication transactions: the constructor selects
 * INIT_AUTHENTICATION_PASSWORD with the synchronous client, and buildUrlPath fills the version
 * into api/{version}/transactions/authentications using the API version stored for the server.
 */
package morpho.ccmid.android.sdk.network.modules.password;

import android.content.Context;

import morpho.ccmid.android.sdk.network.NetworkEngine;
import morpho.ccmid.android.sdk.network.modules.NetworkRequest;
import morpho.ccmid.android.sdk.storage.AccountSettingsDAO;

public class InitPasswordAuthenticationModule extends AbstractInitPasswordAuthenticationModule {

	public InitPasswordAuthenticationModule(Context context) {
		super(NetworkRequest.INIT_AUTHENTICATION_PASSWORD, NetworkEngine.getInstance(context).getSyncHttpClientCcmid());
	}

	@Override
	protected String buildUrlPath(Context context, String serverUrl) {
		return resolveVersionedUrl("api/{version}/transactions/authentications",
				AccountSettingsDAO.getInstance().getApiVersion(context, serverUrl));
	}
}
