/*
 * Binds the shared SRP verify step to authentication transactions: the constructor selects
 * VERIFY_AUTHENTICATION_PASSWORD with the synchronous client, and buildUrlPath resolves
 * api/{version}/transactions/authentications, the same path the init authentication step uses.
 */
package morpho.ccmid.android.sdk.network.modules.password;

import android.content.Context;

import morpho.ccmid.android.sdk.network.NetworkEngine;
import morpho.ccmid.android.sdk.network.modules.NetworkRequest;
import morpho.ccmid.android.sdk.storage.AccountSettingsDAO;

public class VerifyPasswordAuthenticationModule extends AbstractVerifyPasswordAuthenticationModule {

	public VerifyPasswordAuthenticationModule(Context context) {
		super(NetworkRequest.VERIFY_AUTHENTICATION_PASSWORD, NetworkEngine.getInstance(context).getSyncHttpClientCcmid());
	}

	@Override
	protected String buildUrlPath(Context context, String serverUrl) {
		return resolveVersionedUrl("api/{version}/transactions/authentications",
				AccountSettingsDAO.getInstance().getApiVersion(context, serverUrl));
	}
}
