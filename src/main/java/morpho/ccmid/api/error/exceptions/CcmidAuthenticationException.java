/*
 * Root of the credential failure hierarchy. The invalid, locked and blocked credential exceptions
 * extend it, so one catch covers all three. Every constructor forwards its arguments unchanged to
 * CcmidException.
 */
package morpho.ccmid.api.error.exceptions;

/**
 * Base of the failures of an authentication factor (wrong, locked or blocked credentials).
 */
public class CcmidAuthenticationException extends CcmidException {

  public CcmidAuthenticationException(final String message) {
    super(message);
  }

  public CcmidAuthenticationException(final String message, final String details) {
    super(message, details);
  }

  public CcmidAuthenticationException(final String message, final Throwable cause) {
    super(message, cause);
  }

  public CcmidAuthenticationException(final String message, final String details, final Throwable cause) {
    super(message, details, cause);
  }

}
