/*
 * Direct CcmidException subtype, separate from the registration session exception, so catching one
 * does not catch the other. Each constructor passes message, details and cause unchanged to
 * CcmidException.
 */
package morpho.ccmid.api.error.exceptions;

public class CcmidInvalidAppInstanceSessionException extends CcmidException {

  public CcmidInvalidAppInstanceSessionException(final String message) {
    super(message);
  }

  public CcmidInvalidAppInstanceSessionException(final String message, final String details) {
    super(message, details);
  }

  public CcmidInvalidAppInstanceSessionException(final String message, final Throwable cause) {
    super(message, cause);
  }

  public CcmidInvalidAppInstanceSessionException(final String message, final String details, final Throwable cause) {
    super(message, details, cause);
  }

}
