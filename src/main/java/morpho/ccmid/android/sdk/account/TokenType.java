package morpho.ccmid.android.sdk.account;

/**
 *
 * TokenType, is the enumeration of the token types of an account
 */
public enum TokenType {
	
	/**
	 * Out of band
	 */
	OUT_OF_BAND,
	/**
	 * In band
	 */
	IN_BAND,
	/**
	 * Roaming
	 */
	ROAMING,
	/**
	 * HOTP as defined in RFC4226
	 */
	HOTP;
	
}
