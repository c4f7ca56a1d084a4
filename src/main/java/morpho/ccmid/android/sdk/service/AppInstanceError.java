package morpho.ccmid.android.sdk.service;

/**
 * Why the local application instance could not be loaded; its name is the message of the
 * exception returned by checkAppInstance.
 */
public enum AppInstanceError {
	/**
	 * The stored keys cannot be opened on this device: the device changed or its data was
	 * restored from another one.
	 */
	DEVICE_CHANGED_OR_DATA_RESTORED,
	/**
	 * No application instance data is stored.
	 */
	NOT_FOUND,
	/**
	 * The stored data exists but cannot be recovered.
	 */
	DATA_BROKEN,
	/**
	 * Any other failure.
	 */
	UNKNOWN
}
