/*
 * Extends CcmidException directly rather than CcmidAuthenticationException, so handlers of
 * credential failures do not catch it. Its constructors forward message, details and cause
 * unchanged to the parent.
 */
package morpho.ccmid.api.error.exceptions;

public class CcmidDeviceAuthenticationException extends CcmidException {

  public CcmidDeviceAuthenticationException(final String message) {
    super(message);
  }

  public CcmidDeviceAuthenticationException(final String message, final String details) {
    super(message, details);
  }

  public CcmidDeviceAuthenticationException(final String message, final Throwable cause) {
    super(message, cause);
  }

  public CcmidDeviceAuthenticationException(final String message, final String details, final Throwable cause) {
    super(message, details, cause);
  }

}
