/*
 * Direct CcmidException subtype without fields of its own. Each of the four constructors forwards
 * message, optional details and optional cause, unchanged, to the CcmidException constructor with
 * the same parameters.
 */
package morpho.ccmid.api.error.exceptions;

public class CcmidRequestValidationFailureException extends CcmidException {

  public CcmidRequestValidationFailureException(final String message) {
    super(message);
  }

  public CcmidRequestValidationFailureException(final String message, final String details) {
    super(message, details);
  }

  public CcmidRequestValidationFailureException(final String message, final Throwable cause) {
    super(message, cause);
  }

  public CcmidRequestValidationFailureException(final String message, final String details, final Throwable cause) {
    super(message, details, cause);
  }

}
