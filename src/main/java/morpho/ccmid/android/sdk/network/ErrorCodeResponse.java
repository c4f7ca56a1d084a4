/*
 * Lists the two error codes; no other value exists.
 */
package morpho.ccmid.android.sdk.network;

/**
 * Error codes carried by an ErrorResponse. Parcelled by name, so constants must not be renamed.
 */
public enum ErrorCodeResponse
{
	AUTH_ERROR_UNKNOWN,
	INVALID_OPERATION_STATUS
}
