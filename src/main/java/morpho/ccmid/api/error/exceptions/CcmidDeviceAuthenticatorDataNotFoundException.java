/*
 * Direct CcmidException subtype with no state of its own, so a caller can tell it apart only by
 * its class. The four constructors cover every mix of message, optional details and cause, and
 * forward each unchanged.
 */
package morpho.ccmid.api.error.exceptions;

public class CcmidDeviceAuthenticatorDataNotFoundException extends CcmidException {

  public CcmidDeviceAuthenticatorDataNotFoundException(final String message) {
    super(message);
  }

  public CcmidDeviceAuthenticatorDataNotFoundException(final String message, final String details) {
    super(message, details);
  }

  public CcmidDeviceAuthenticatorDataNotFoundException(final String message, final Throwable cause) {
    super(message, cause);
  }

  public CcmidDeviceAuthenticatorDataNotFoundException(final String message, final String details, final Throwable cause) {
    super(message, details, cause);
  }

}
