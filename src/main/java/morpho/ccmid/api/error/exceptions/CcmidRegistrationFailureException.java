/*
 * Parent of the blocked and locked registration exceptions, so catching it covers all three cases.
 * It has no state, and the constructors forward message, details and cause unchanged to
 * CcmidException.
 */
package morpho.ccmid.api.error.exceptions;

public class CcmidRegistrationFailureException extends CcmidException {

  public CcmidRegistrationFailureException(final String message) {
    super(message);
  }

  public CcmidRegistrationFailureException(final String message, final String details) {
    super(message, details);
  }

  public CcmidRegistrationFailureException(final String message, final Throwable cause) {
    super(message, cause);
  }

  public CcmidRegistrationFailureException(final String message, final String details, final Throwable cause) {
    super(message, details, cause);
  }

}
