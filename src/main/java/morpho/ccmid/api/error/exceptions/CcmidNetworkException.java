/*
 * Parent of the connection-lost and SSL connection exceptions, so catching it covers both of them
 * as well as itself. It adds no state, and every constructor forwards message, details and cause
 * unchanged to CcmidException.
 */
package morpho.ccmid.api.error.exceptions;

/**
 * The server could not be reached or the connection failed.
 */
public class CcmidNetworkException extends CcmidException {

  public CcmidNetworkException(final String message) {
    super(message);
  }

  public CcmidNetworkException(final String message, final String details) {
    super(message, details);
  }

  public CcmidNetworkException(final String message, final Throwable cause) {
    super(message, cause);
  }

  public CcmidNetworkException(final String message, final String details, final Throwable cause) {
    super(message, details, cause);
  }

}
