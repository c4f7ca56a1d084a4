/*
 * A kind of CcmidNetworkException, so any handler of network errors also catches it. It adds no
 * state, and each constructor forwards message, details and cause unchanged to its parent.
 */
package morpho.ccmid.api.error.exceptions;

public class CcmidConnectionLostException extends CcmidNetworkException {

  public CcmidConnectionLostException(final String message) {
    super(message);
  }

  public CcmidConnectionLostException(final String message, final String details) {
    super(message, details);
  }

  public CcmidConnectionLostException(final String message, final Throwable cause) {
    super(message, cause);
  }

  public CcmidConnectionLostException(final String message, final String details, final Throwable cause) {
    super(message, details, cause);
  }

}
