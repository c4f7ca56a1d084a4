/*
 * Direct CcmidException subtype with no state of its own, for callers to match by class. Its four
 * constructors pass message, optional details and optional cause unchanged to CcmidException.
 */
package morpho.ccmid.api.error.exceptions;

public class CcmidPolicyNotFoundException extends CcmidException {

  public CcmidPolicyNotFoundException(final String message) {
    super(message);
  }

  public CcmidPolicyNotFoundException(final String message, final String details) {
    super(message, details);
  }

  public CcmidPolicyNotFoundException(final String message, final Throwable cause) {
    super(message, cause);
  }

  public CcmidPolicyNotFoundException(final String message, final String details, final Throwable cause) {
    super(message, details, cause);
  }

}
