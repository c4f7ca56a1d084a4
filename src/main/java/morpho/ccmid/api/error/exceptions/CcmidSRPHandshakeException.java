/*
 * Direct CcmidException subtype and not a network exception, so handlers of network errors do not
 * catch it. Its constructors forward message, details and cause unchanged to CcmidException.
 */
package morpho.ccmid.api.error.exceptions;

public class CcmidSRPHandshakeException extends CcmidException {

  public CcmidSRPHandshakeException(final String message) {
    super(message);
  }

  public CcmidSRPHandshakeException(final String message, final String details) {
    super(message, details);
  }

  public CcmidSRPHandshakeException(final String message, final Throwable cause) {
    super(message, cause);
  }

  public CcmidSRPHandshakeException(final String message, final String details, final Throwable cause) {
    super(message, details, cause);
  }

}
