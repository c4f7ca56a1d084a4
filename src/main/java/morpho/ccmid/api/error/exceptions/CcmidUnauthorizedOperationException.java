/*
 * Direct CcmidException subtype, separate from the unauthorized state exception, so a handler for
 * one does not catch the other. The constructors forward message, details and cause unchanged.
 */
package morpho.ccmid.api.error.exceptions;

public class CcmidUnauthorizedOperationException extends CcmidException {

  public CcmidUnauthorizedOperationException(final String message) {
    super(message);
  }

  public CcmidUnauthorizedOperationException(final String message, final String details) {
    super(message, details);
  }

  public CcmidUnauthorizedOperationException(final String message, final Throwable cause) {
    super(message, cause);
  }

  public CcmidUnauthorizedOperationException(final String message, final String details, final Throwable cause) {
    super(message, details, cause);
  }

}
