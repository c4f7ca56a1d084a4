/*
 * Subtype of CcmidRegistrationFailureException, alongside the locked registration failure, so a
 * catch of the parent type also takes it. It adds no state and forwards message, details and cause
 * unchanged.
 */
package morpho.ccmid.api.error.exceptions;

public class CcmidRegistrationBlockedException extends CcmidRegistrationFailureException {

  public CcmidRegistrationBlockedException(final String message) {
    super(message);
  }

  public CcmidRegistrationBlockedException(final String message, final String details) {
    super(message, details);
  }

  public CcmidRegistrationBlockedException(final String message, final Throwable cause) {
    super(message, cause);
  }

  public CcmidRegistrationBlockedException(final String message, final String details, final Throwable cause) {
    super(message, details, cause);
  }

}
