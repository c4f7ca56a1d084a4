/*
 * Binds the shared SRP init step to signature transactions: the constructor selects
 * INIT_SIGNATURE_PASSWORD with the synchronous client, and buildUrlPath resolves
 * api/{version}/transactions/signatures with the API version stored for the server.
 */
package morpho.ccmid.android.sdk.network.modules.password;

import android.content.Context;

import morpho.ccmid.android.sdk.network.NetworkEngine;
import morpho.ccmid.android.sdk.network.modules.NetworkRequest;
import morpho.ccmid.android.sdk.storage.AccountSettingsDAO;

public class InitPasswordSignatureModule extends AbstractInitPasswordAuthenticationModule {

	public InitPasswordSignatureModule(Context context) {
		super(NetworkRequest.INIT_SIGNATURE_PASSWORD, NetworkEngine.getInstance(context).getSyncHttpClientCcmid());
	}

	@Override
	protected String buildUrlPath(Context context, String serverUrl) {
		return resolveVersionedUrl("api/{version}/transactions/signatures",
				AccountSettingsDAO.getInstance().getApiVersion(context, serverUrl));
	}
}
