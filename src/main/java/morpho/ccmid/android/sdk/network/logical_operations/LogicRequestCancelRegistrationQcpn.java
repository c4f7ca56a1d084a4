/*
 * Cancels a registration transaction with the same steps as the other cancel requests: require
 * APP_INSTANCE_SESSION_ID, run onPrepare, then call a CancelTransactionModule built for
 * NetworkRequest.CANCEL_REGISTRATION on NetworkEngine's synchronous client. The result is always
 * null.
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
 * The request to cancel registration transaction
 * 
 */
public class LogicRequestCancelRegistrationQcpn extends AbstractLogicRequest<Void> {

	/**
	 * {@inheritDoc}
	 * 
	 * @see morpho.ccmid.android.sdk.network.logical_operations.AbstractLogicRequest#execute(morpho.ccmid.android.sdk.network.NetworkParameter)
	 */
	@Override
	public Void execute(NetworkParameter networkParameter) throws CcmidException {
		final Context context = networkParameter.getContext();
		final Bundle parameterBundle = networkParameter.getBundle();

		// This is a containment test only, so a key mapped to null passes; absence throws
		// IllegalArgumentException rather than CcmidException.
		if (!parameterBundle.containsKey("APP_INSTANCE_SESSION_ID")) {
			throw new IllegalArgumentException("You must add the key: APP_INSTANCE_SESSION_ID");
		}

		onPrepare(context);

		// The client is obtained on each call through NetworkEngine.getInstance(context), and no
		// module is kept between calls.
		final CancelTransactionModule cancelTransactionModule = new CancelTransactionModule(
				NetworkRequest.CANCEL_REGISTRATION, NetworkEngine.getInstance(context).getSyncHttpClientCcmid());
		cancelTransactionModule.cancelTransaction(networkParameter);

		return null;
	}

}
