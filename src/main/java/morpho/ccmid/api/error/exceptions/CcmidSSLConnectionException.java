/*
 * Subtype of CcmidNetworkException, so any handler of network failures catches it too. It holds no
 * state, and each constructor forwards message, details and cause unchanged.
 */
package morpho.ccmid.api.error.exceptions;

public class CcmidSSLConnectionException extends CcmidNetworkException {

  public CcmidSSLConnectionException(final String message) {
    super(message);
  }

  public CcmidSSLConnectionException(final String message, final String details) {
    super(message, details);
  }

  public CcmidSSLConnectionException(final String message, final Throwable cause) {
    super(message, cause);
  }

  public CcmidSSLConnectionException(final String message, final String details, final Throwable cause) {
    super(message, details, cause);
  }

}
