/*
 * Deletes a keyring by calling DeleteAccountModule with the NetworkParameter after checking for
 * APP_INSTANCE_SESSION_ID. The result is always null.
 */
package morpho.ccmid.android.sdk.network.logical_operations;

import android.content.Context;
import android.os.Bundle;

import morpho.ccmid.android.sdk.network.NetworkParameter;
import morpho.ccmid.android.sdk.network.modules.DeleteAccountModule;
import morpho.ccmid.api.error.exceptions.CcmidException;

/**
 * The request to delete keyring
 * 
 */
public class LogicRequestDeleteKeyring extends AbstractLogicRequest<Void> {

	/**
	 * {@inheritDoc}
	 *
	 */
	@Override
	public Void execute(NetworkParameter networkParameter) throws CcmidException {
		final Context context = networkParameter.getContext();
		final Bundle parameterBundle = networkParameter.getBundle();

		// Only the session id is validated here; KEYRING_ID is not checked by this request.
		// Absence throws IllegalArgumentException, and then onPrepare never runs.
		if (!parameterBundle.containsKey("APP_INSTANCE_SESSION_ID")) {
			throw new IllegalArgumentException("You must add the key: APP_INSTANCE_SESSION_ID");
		}

		onPrepare(context);

		final DeleteAccountModule deleteAccountModule = new DeleteAccountModule(context);
		deleteAccountModule.deleteAccount(networkParameter);

		return null;
	}

}
