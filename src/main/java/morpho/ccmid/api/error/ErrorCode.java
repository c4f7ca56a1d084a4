/*
 * Pairs each server error code with a fixed human-readable message given by getMessage. The
 * constants carry no numeric value, so their names and their order are their only identity;
 * renaming or reordering them changes what name() and ordinal() return.
 */
package morpho.ccmid.api.error;

/**
 * Error codes of the CCMID server ("code" of an error answer); ExceptionFactory turns each into its
 * exception.
 */
public enum ErrorCode {
  REQUEST_VALIDATION_FAILURE("Request validation failure"),
  REGISTRATION_FAILURE("Registration failure"),
  POLICY_NOT_FOUND("Policy not found"),
  TRANSACTION_NOT_FOUND("Transaction not found"),
  UNAUTHORIZED_STATE("Unauthorized state"),
  UNAUTHORIZED_OPERATION("Unauthorized operation"),
  INVALID_CREDENTIALS("Invalid credentials"),
  CREDENTIALS_LOCKED("Credentials locked"),
  CREDENTIALS_BLOCKED("Credentials blocked"),
  REGISTRATION_LOCKED("Registration locked"),
  REGISTRATION_BLOCKED("Registration blocked"),
  CONNECTION_LOST("Connection lost"),
  INVALID_REGISTRATION_SESSION("Invalid registration session"),
  INVALID_APP_INSTANCE_SESSION("Invalid application instance session"),
  DEVICE_AUTHENTICATOR_DATA_NOT_FOUND("Device authenticator data not found"),
  KEYRING_NOT_FOUND("Keyring not found"),
  KEYRING_NOT_ACTIVE("Keyring not active"),
  APP_INSTANCE_NOT_FOUND("Application instance not found"),
  APP_INSTANCE_ALREADY_ASSOCIATED("Application instance already associated"),
  /**
   * The message wording differs from the constant name: it says no valid factor was found.
   */
  NOT_VALID_AUTHENTICATOR_FACTOR("No valid authenticator factor found"),
  /**
   * Catch-all code whose message says only that the error is unknown.
   */
  UNKNOWN_EXCEPTION("Unknown error");

  /**
   * Set once by the constructor and never changed, so each constant's message is fixed.
   */
  private final String message;

  ErrorCode(final String message) {
    this.message = message;
  }

  public String getMessage() {
    return message;
  }
}
