package morpho.ccmid.android.sdk.account;

/**
 *
 * RequestAccountType, enum that tells what kind of Account request is made
 */
public enum RequestAccountType {

	/**
	 * The position of each constant sets its ordinal, so reordering changes any value that stores
	 * or compares ordinals.
	 */
	AUTHENTICATION,
	OFFLINE_AUTHENTICATION,
	REGISTRATION,
	UPDATE,
	DELETE
}
