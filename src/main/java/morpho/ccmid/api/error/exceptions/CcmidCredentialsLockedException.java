/*
 * Sibling of the blocked and invalid credential exceptions under CcmidAuthenticationException. It
 * carries no state of its own, and each constructor hands message, details and cause straight to
 * the parent.
 */
package morpho.ccmid.api.error.exceptions;

public class CcmidCredentialsLockedException extends CcmidAuthenticationException {

  public CcmidCredentialsLockedException(final String message) {
    super(message);
  }

  public CcmidCredentialsLockedException(final String message, final String details) {
    super(message, details);
  }

  public CcmidCredentialsLockedException(final String message, final Throwable cause) {
    super(message, cause);
  }

  public CcmidCredentialsLockedException(final String message, final String details, final Throwable cause) {
    super(message, details, cause);
  }

}
