/*
 * Direct CcmidException subtype with no fields, told apart from other failures only by its class.
 * Its four constructors forward message, optional details and optional cause unchanged to
 * CcmidException.
 */
package morpho.ccmid.api.error.exceptions;

public class CcmidServiceException extends CcmidException {

  public CcmidServiceException(final String message) {
    super(message);
  }

  public CcmidServiceException(final String message, final String details) {
    super(message, details);
  }

  public CcmidServiceException(final String message, final Throwable cause) {
    super(message, cause);
  }

  public CcmidServiceException(final String message, final String details, final Throwable cause) {
    super(message, details, cause);
  }

}
