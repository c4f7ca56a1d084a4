/*
 * Direct CcmidException subtype, outside the registration failure hierarchy, so a catch of
 * CcmidRegistrationFailureException does not take it. Each constructor hands message, details and
 * cause unchanged to the parent.
 */
package morpho.ccmid.api.error.exceptions;

public class CcmidInvalidRegistrationSessionException extends CcmidException {

  public CcmidInvalidRegistrationSessionException(final String message) {
    super(message);
  }

  public CcmidInvalidRegistrationSessionException(final String message, final String details) {
    super(message, details);
  }

  public CcmidInvalidRegistrationSessionException(final String message, final Throwable cause) {
    super(message, cause);
  }

  public CcmidInvalidRegistrationSessionException(final String message, final String details, final Throwable cause) {
    super(message, details, cause);
  }

}
