/*
 * Direct CcmidException subtype, separate from the unauthorized operation exception, so catching
 * one leaves the other uncaught. Each constructor forwards message, details and cause unchanged.
 */
package morpho.ccmid.api.error.exceptions;

public class CcmidUnauthorizedStateException extends CcmidException {

  public CcmidUnauthorizedStateException(final String message) {
    super(message);
  }

  public CcmidUnauthorizedStateException(final String message, final String details) {
    super(message, details);
  }

  public CcmidUnauthorizedStateException(final String message, final Throwable cause) {
    super(message, cause);
  }

  public CcmidUnauthorizedStateException(final String message, final String details, final Throwable cause) {
    super(message, details, cause);
  }

}
