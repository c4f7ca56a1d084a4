/*
 * Binds the shared SRP verify step to signature transactions: the constructor selects
 * VERIFY_SIGNATURE_PASSWORD with the synchronous client, and buildUrlPath resolves
 * api/{version}/transactions/signatures, matching the signature init step.
 */
package morpho.ccmid.android.sdk.network.modules.password;

import android.content.Context;

import morpho.ccmid.android.sdk.network.NetworkEngine;
import morpho.ccmid.android.sdk.network.modules.NetworkRequest;
import morpho.ccmid.android.sdk.storage.AccountSettingsDAO;

public class VerifyPasswordSignatureModule extends AbstractVerifyPasswordAuthenticationModule {

	public VerifyPasswordSignatureModule(Context context) {
		super(NetworkRequest.VERIFY_SIGNATURE_PASSWORD, NetworkEngine.getInstance(context).getSyncHttpClientCcmid());
	}

	@Override
	protected String buildUrlPath(Context context, String serverUrl) {
		return resolveVersionedUrl("api/{version}/transactions/signatures",
				AccountSettingsDAO.getInstance().getApiVersion(context, serverUrl));
	}
}
