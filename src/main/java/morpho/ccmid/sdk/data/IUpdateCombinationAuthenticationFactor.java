package morpho.ccmid.sdk.data;

import morpho.ccmid.sdk.data.authenticators.IAuthenticatorFactor;

/**
 * A combination of factors that authorises the update of one factor type of the keyring.
 */
public interface IUpdateCombinationAuthenticationFactor extends ICombinationAuthenticationFactors {

	/**
	 * @return the type of the authenticator factor this combination updates
	 */
	public IAuthenticatorFactor.TYPE getAuthenticatorFactorType();
}
