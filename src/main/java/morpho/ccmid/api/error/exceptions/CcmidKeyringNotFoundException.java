/*
 * Direct CcmidException subtype with no fields. It is a sibling of the not-active keyring
 * exception, not its parent. Each constructor passes message, details and cause unchanged to
 * CcmidException.
 */
package morpho.ccmid.api.error.exceptions;

public class CcmidKeyringNotFoundException extends CcmidException {

  public CcmidKeyringNotFoundException(final String message) {
    super(message);
  }

  public CcmidKeyringNotFoundException(final String message, final String details) {
    super(message, details);
  }

  public CcmidKeyringNotFoundException(final String message, final Throwable cause) {
    super(message, cause);
  }

  public CcmidKeyringNotFoundException(final String message, final String details, final Throwable cause) {
    super(message, details, cause);
  }

}
