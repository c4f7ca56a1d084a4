/*
 * Direct CcmidException subtype with no state, so callers tell it apart only by class. Each
 * constructor hands message, details and cause unchanged to CcmidException.
 */
package morpho.ccmid.api.error.exceptions;

public class CcmidTransactionNotFoundException extends CcmidException {

  public CcmidTransactionNotFoundException(final String message) {
    super(message);
  }

  public CcmidTransactionNotFoundException(final String message, final String details) {
    super(message, details);
  }

  public CcmidTransactionNotFoundException(final String message, final Throwable cause) {
    super(message, cause);
  }

  public CcmidTransactionNotFoundException(final String message, final String details, final Throwable cause) {
    super(message, details, cause);
  }

}
