/*
 * An exception for a missing application instance, a CcmidException subtype that callers can catch
 * on its own; its four constructors pass the message, optional details and optional cause straight
 * to CcmidException.
 */
package morpho.ccmid.api.error.exceptions;

public class CcmidAppInstanceNotFoundException extends CcmidException {

  public CcmidAppInstanceNotFoundException(final String message) {
    super(message);
  }

  public CcmidAppInstanceNotFoundException(final String message, final String details) {
    super(message, details);
  }

  public CcmidAppInstanceNotFoundException(final String message, final Throwable cause) {
    super(message, cause);
  }

  public CcmidAppInstanceNotFoundException(final String message, final String details, final Throwable cause) {
    super(message, details, cause);
  }

}
