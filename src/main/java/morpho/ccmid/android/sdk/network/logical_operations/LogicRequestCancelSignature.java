/*
 * Cancels an ongoing signature. Once APP_INSTANCE_SESSION_ID is confirmed, a
 * CancelTransactionModule configured with NetworkRequest.CANCEL_SIGNATURE and NetworkEngine's
 * synchronous client sends the cancel using the given NetworkParameter, and null is returned.
 */
package morpho.ccmid.android.sdk.network.logical_operations;

import android.content.Context;
import android.os.Bundle;

import morpho.ccmid.android.sdk.network.NetworkEngine;
import morpho.ccmid.android.sdk.network.NetworkParameter;
import morpho.ccmid.android.sdk.network.modules.CancelTransactionModule;
import morpho.ccmid.android.sdk.network.modules.NetworkRequest;
import morpho.ccmid.api.error.exceptions.CcmidException;

/**
 * The request to cancel an ongoing signature
 * 
 */
public class LogicRequestCancelSignature extends AbstractLogicRequest<Void> {

	/**
	 * {@inheritDoc}
	 * 
	 * @see morpho.ccmid.android.sdk.network.logical_operations.AbstractLogicRequest#execute(morpho.ccmid.android.sdk.network.NetworkParameter)
	 */
	@Override
	public Void execute(NetworkParameter networkParameter) throws CcmidException {
		final Context context = networkParameter.getContext();
		final Bundle parameterBundle = networkParameter.getBundle();

		// Only the session id is required; KEYRING_ID is not checked by this request.
		if (!parameterBundle.containsKey("APP_INSTANCE_SESSION_ID")) {
			throw new IllegalArgumentException("You must add the key: APP_INSTANCE_SESSION_ID");
		}

		onPrepare(context);

		// Nothing here catches or retries, so the caller sees any exception from cancelTransaction
		// unchanged.
		final CancelTransactionModule cancelTransactionModule = new CancelTransactionModule(
				NetworkRequest.CANCEL_SIGNATURE, NetworkEngine.getInstance(context).getSyncHttpClientCcmid());
		cancelTransactionModule.cancelTransaction(networkParameter);

		return null;
	}
}
