/*
 * Direct CcmidException subtype with no fields. It is separate from the keyring not-found
 * exception, so callers can handle the two cases apart. The constructors forward message, details
 * and cause unchanged.
 */
package morpho.ccmid.api.error.exceptions;

public class CcmidKeyringNotActiveException extends CcmidException {

  public CcmidKeyringNotActiveException(final String message) {
    super(message);
  }

  public CcmidKeyringNotActiveException(final String message, final String details) {
    super(message, details);
  }

  public CcmidKeyringNotActiveException(final String message, final Throwable cause) {
    super(message, cause);
  }

  public CcmidKeyringNotActiveException(final String message, final String details, final Throwable cause) {
    super(message, details, cause);
  }

}
