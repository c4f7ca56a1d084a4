/*
 * Authenticates the terminal in two steps and returns a SessionContext.
 * InitAuthenticationApplicationInstanceModule produces a new bundle, which replaces the caller's
 * bundle on the NetworkParameter before VerifyAuthenticationApplicationInstanceModule runs. The
 * session id is then read from that bundle and paired with the crypto context captured at entry,
 * all under the shared static lockObject.
 */
package morpho.ccmid.android.sdk.network.logical_operations;

import android.content.Context;
import android.os.Bundle;

import morpho.ccmid.android.sdk.network.NetworkParameter;
import morpho.ccmid.android.sdk.network.modules.InitAuthenticationApplicationInstanceModule;
import morpho.ccmid.android.sdk.network.modules.VerifyAuthenticationApplicationInstanceModule;
import morpho.ccmid.api.error.exceptions.CcmidException;
import morpho.ccmid.api.network.CryptoContext;
import morpho.ccmid.sdk.model.SessionContext;

/**
 * The request for authenticating the terminal<br>
 * 
 */
public class LogicRequestAuthenticateTerminal extends AbstractLogicRequest<SessionContext> {

	/**
	 * {@inheritDoc}
	 */
	@Override
	public SessionContext execute(NetworkParameter networkParameter) throws CcmidException {
		synchronized (lockObject) {
			final Context context = networkParameter.getContext();
			final CryptoContext cryptoContext = networkParameter.getCryptoContext();
			final Bundle parametersBundle = networkParameter.getBundle();
			// Read before the bundle is replaced, because KEYRING_ID is the only caller key
			// carried over; getString gives null when it is absent, and then nothing is copied.
			final String keyringId = parametersBundle.getString("KEYRING_ID");
			onPrepare(context);

			final InitAuthenticationApplicationInstanceModule initAppInstanceModule = new InitAuthenticationApplicationInstanceModule(
					context);
			final Bundle bundle = initAppInstanceModule.initAppInstance(networkParameter);

			// Adding keyring
			if (keyringId != null) {
				bundle.putString("KEYRING_ID", keyringId);
			}

			networkParameter.setBundle(bundle);

			final VerifyAuthenticationApplicationInstanceModule verifyAppInstanceModule = new VerifyAuthenticationApplicationInstanceModule(
					context);
			verifyAppInstanceModule.performRequest(networkParameter);

			// Taken from the init response bundle; null if that bundle lacks
			// APP_INSTANCE_SESSION_ID.
			final String appInstanceId = bundle.getString("APP_INSTANCE_SESSION_ID");

			// Return AuthenticationSession (ie. SessionContext)
			final SessionContext authenticationSession = new SessionContext();

			authenticationSession.setAppInstanceSessionId(appInstanceId);
			authenticationSession.setAuthenticationContext(cryptoContext);

			return authenticationSession;
		}
	}
}
