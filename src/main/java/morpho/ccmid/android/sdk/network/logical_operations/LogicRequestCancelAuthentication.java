/*
 * Cancels an ongoing authentication. After checking for APP_INSTANCE_SESSION_ID, it builds a
 * CancelTransactionModule for NetworkRequest.CANCEL_AUTHENTICATION on the synchronous client from
 * NetworkEngine, passes it the NetworkParameter and returns null.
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
 * The request to cancel an ongoing authentication
 * 
 */
public class LogicRequestCancelAuthentication extends AbstractLogicRequest<Void> {

	/**
	 * {@inheritDoc}
	 * 
	 * @see morpho.ccmid.android.sdk.network.logical_operations.AbstractLogicRequest#execute(morpho.ccmid.android.sdk.network.NetworkParameter)
	 */
	@Override
	public Void execute(NetworkParameter networkParameter) throws CcmidException {
		final Context context = networkParameter.getContext();
		final Bundle parameterBundle = networkParameter.getBundle();

		// Only the session id is required here. A missing key throws the unchecked
		// IllegalArgumentException, and no request is sent.
		if (!parameterBundle.containsKey("APP_INSTANCE_SESSION_ID")) {
			throw new IllegalArgumentException("You must add the key: APP_INSTANCE_SESSION_ID");
		}

		onPrepare(context);

		// The NetworkRequest constant is the only argument that differs from the signature and
		// registration cancel requests.
		final CancelTransactionModule cancelTransactionModule = new CancelTransactionModule(
				NetworkRequest.CANCEL_AUTHENTICATION, NetworkEngine.getInstance(context).getSyncHttpClientCcmid());
		cancelTransactionModule.cancelTransaction(networkParameter);

		return null;
	}

}
