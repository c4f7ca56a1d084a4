/*
 * One of the three CcmidAuthenticationException subtypes, beside the locked and blocked ones. A
 * caller that handles it apart must catch it before its parent type. The constructors forward all
 * arguments unchanged.
 */
package morpho.ccmid.api.error.exceptions;

public class CcmidInvalidCredentialsException extends CcmidAuthenticationException {

  public CcmidInvalidCredentialsException(final String message) {
    super(message);
  }

  public CcmidInvalidCredentialsException(final String message, final String details) {
    super(message, details);
  }

  public CcmidInvalidCredentialsException(final String message, final Throwable cause) {
    super(message, cause);
  }

  public CcmidInvalidCredentialsException(final String message, final String details, final Throwable cause) {
    super(message, details, cause);
  }

}
