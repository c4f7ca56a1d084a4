/*
 * Two fieldless constants; a server status other than these names makes valueOf throw.
 */
package morpho.ccmid.sdk.model;

/**
 * Server status of a keyring, matched by name through valueOf. A keyring that is not ACTIVE
 * cannot be used (the server answers KEYRING_NOT_ACTIVE).
 */
public enum KeyringStatus {
  ACTIVE, SUSPENDED
}
