/*
 * Direct CcmidException subtype that adds no fields, so only its class tells it apart from other
 * failures. The overloads take a message plus optional details and cause, and each forwards them
 * unchanged to CcmidException.
 */
package morpho.ccmid.api.error.exceptions;

public class CcmidNotValidAuthenticatorFactorsFoundException extends CcmidException {

  public CcmidNotValidAuthenticatorFactorsFoundException(final String message) {
    super(message);
  }

  public CcmidNotValidAuthenticatorFactorsFoundException(final String message, final String details) {
    super(message, details);
  }

  public CcmidNotValidAuthenticatorFactorsFoundException(final String message, final Throwable cause) {
    super(message, cause);
  }

  public CcmidNotValidAuthenticatorFactorsFoundException(final String message, final String details, final Throwable cause) {
    super(message, details, cause);
  }

}
