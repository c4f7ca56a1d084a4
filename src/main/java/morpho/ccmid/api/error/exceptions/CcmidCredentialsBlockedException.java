/*
 * Credential failure type under CcmidAuthenticationException, so it is caught together with the
 * invalid and locked credential failures. It adds no state, and each constructor forwards message,
 * details and cause unchanged.
 */
package morpho.ccmid.api.error.exceptions;

public class CcmidCredentialsBlockedException extends CcmidAuthenticationException {

  public CcmidCredentialsBlockedException(final String message) {
    super(message);
  }

  public CcmidCredentialsBlockedException(final String message, final String details) {
    super(message, details);
  }

  public CcmidCredentialsBlockedException(final String message, final Throwable cause) {
    super(message, cause);
  }

  public CcmidCredentialsBlockedException(final String message, final String details, final Throwable cause) {
    super(message, details, cause);
  }

}
