/*
 * Turns an ErrorCode into the matching CcmidException subclass, filling any missing message or
 * details from the code's own message. The three public entry points all funnel into one private
 * builder and differ only in what they pass for message, details and cause. When no cause is
 * supplied, a new Throwable whose message is the enum constant's name is attached as the cause.
 * Codes without a dedicated case fall through to CcmidUnknownException.
 */
package morpho.ccmid.api.error.exceptions;

import morpho.ccmid.api.error.ErrorCode;

public class ExceptionFactory {
  private static CcmidException createException(final ErrorCode errorCode, final String message,
      final String details, final Throwable cause) {

    // A null message or null details falls back to errorCode.getMessage(), so when both are null
    // the two strings are identical; errorCode itself must be non-null because it is dereferenced
    // here and in the switch.
    String finalMessage = message != null ? message : errorCode.getMessage();
    String finalDetails = details != null ? details : errorCode.getMessage();

    CcmidException result = null;
    // Each listed code maps to exactly one subclass, and every subclass receives the same three
    // resolved arguments.
    switch (errorCode) {
      case REQUEST_VALIDATION_FAILURE:
        result = new CcmidRequestValidationFailureException(finalMessage, finalDetails, cause);
        break;
      case REGISTRATION_FAILURE:
        result = new CcmidRegistrationFailureException(finalMessage, finalDetails, cause);
        break;
      case POLICY_NOT_FOUND:
        result = new CcmidPolicyNotFoundException(finalMessage, finalDetails, cause);
        break;
      case TRANSACTION_NOT_FOUND:
        result = new CcmidTransactionNotFoundException(finalMessage, finalDetails, cause);
        break;
      case UNAUTHORIZED_STATE:
        result = new CcmidUnauthorizedStateException(finalMessage, finalDetails, cause);
        break;
      case UNAUTHORIZED_OPERATION:
        result = new CcmidUnauthorizedOperationException(finalMessage, finalDetails, cause);
        break;
      case INVALID_CREDENTIALS:
        result = new CcmidInvalidCredentialsException(finalMessage, finalDetails, cause);
        break;
      case CREDENTIALS_LOCKED:
        result = new CcmidCredentialsLockedException(finalMessage, finalDetails, cause);
        break;
      case CREDENTIALS_BLOCKED:
        result = new CcmidCredentialsBlockedException(finalMessage, finalDetails, cause);
        break;
      case REGISTRATION_LOCKED:
        result = new CcmidRegistrationLockedException(finalMessage, finalDetails, cause);
        break;
      case REGISTRATION_BLOCKED:
        result = new CcmidRegistrationBlockedException(finalMessage, finalDetails, cause);
        break;
      case CONNECTION_LOST:
        result = new CcmidConnectionLostException(finalMessage, finalDetails, cause);
        break;
      case INVALID_REGISTRATION_SESSION:
        result = new CcmidInvalidRegistrationSessionException(finalMessage, finalDetails, cause);
        break;
      case INVALID_APP_INSTANCE_SESSION:
        result = new CcmidInvalidAppInstanceSessionException(finalMessage, finalDetails, cause);
        break;
      case DEVICE_AUTHENTICATOR_DATA_NOT_FOUND:
        result = new CcmidDeviceAuthenticatorDataNotFoundException(finalMessage, finalDetails, cause);
        break;
      case KEYRING_NOT_FOUND:
        result = new CcmidKeyringNotFoundException(finalMessage, finalDetails, cause);
        break;
      case KEYRING_NOT_ACTIVE:
        result = new CcmidKeyringNotActiveException(finalMessage, finalDetails, cause);
        break;
      case APP_INSTANCE_NOT_FOUND:
        result = new CcmidAppInstanceNotFoundException(finalMessage, finalDetails, cause);
        break;
      case APP_INSTANCE_ALREADY_ASSOCIATED:
        result = new CcmidApplicationInstanceAlreadyAssociatedException(finalMessage, finalDetails, cause);
        break;
      case NOT_VALID_AUTHENTICATOR_FACTOR:
        result = new CcmidNotValidAuthenticatorFactorsFoundException(finalMessage, finalDetails, cause);
        break;
      // Any ErrorCode constant not listed above, including constants added to the enum later,
      // lands here, so a new code needs its own case to get a specific type.
      default:
        result = new CcmidUnknownException(finalMessage, finalDetails, cause);
    }

    return result;
  }

  /**
   * Example: createExceptionFromErrorCode(POLICY_NOT_FOUND) yields a CcmidPolicyNotFoundException
   * whose message and details both equal POLICY_NOT_FOUND.getMessage() and whose cause is a
   * Throwable with message "POLICY_NOT_FOUND".
   */
  public static CcmidException createExceptionFromErrorCode(final ErrorCode errorCode) {
    return createExceptionFromErrorCode(errorCode, new Throwable(errorCode.name()));
  }

  /**
   * Message and details both come from the code, since null is passed for each.
   */
  public static CcmidException createExceptionFromErrorCode(final ErrorCode errorCode, final Throwable cause) {
    return createException(errorCode, null, null, cause);
  }

  /**
   * Either string may be null to take the code's default message for that field.
   */
  public static CcmidException createExceptionFromError(final ErrorCode errorCode, final String message,
      final String details) {
    return createException(errorCode, message, details, new Throwable(errorCode.name()));
  }
}
