/*
 * Plain enum without fields. Because statuses are matched by name, renaming a constant changes
 * which server status strings parse.
 */
package morpho.ccmid.sdk.data;

/**
 * Progress of a registration transaction as reported by the server in
 * "registrationTransactionStatus", one constant per registration step. Matched by name through
 * valueOf, so an unknown name makes the registration transaction fail to parse.
 */
public enum RegistrationTransactionStatus {
	CREATED, ACTIVATION_CODE_VERIFIED, CONFIRMATION_CODE_VERIFIED, APP_INSTANCE_CREATED, KEYRING_ACTIVATED, CANCELED
}
