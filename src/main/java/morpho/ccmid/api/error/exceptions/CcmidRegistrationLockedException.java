/*
 * Sibling of the blocked registration exception under CcmidRegistrationFailureException. To handle
 * it on its own, catch it before the parent type. The constructors forward message, details and
 * cause unchanged to the parent.
 */
package morpho.ccmid.api.error.exceptions;

public class CcmidRegistrationLockedException extends CcmidRegistrationFailureException {

  public CcmidRegistrationLockedException(final String message) {
    super(message);
  }

  public CcmidRegistrationLockedException(final String message, final String details) {
    super(message, details);
  }

  public CcmidRegistrationLockedException(final String message, final Throwable cause) {
    super(message, cause);
  }

  public CcmidRegistrationLockedException(final String message, final String details, final Throwable cause) {
    super(message, details, cause);
  }

}
