/*
 * Adds no fields or behaviour to CcmidException; the separate type lets a catch clause or
 * instanceof single out an already-associated application instance, and each of its four
 * constructors mirrors one of CcmidException's.
 */
package morpho.ccmid.api.error.exceptions;

public class CcmidApplicationInstanceAlreadyAssociatedException extends CcmidException {

  public CcmidApplicationInstanceAlreadyAssociatedException(final String message) {
    super(message);
  }

  public CcmidApplicationInstanceAlreadyAssociatedException(final String message, final String details) {
    super(message, details);
  }

  public CcmidApplicationInstanceAlreadyAssociatedException(final String message, final Throwable cause) {
    super(message, cause);
  }

  public CcmidApplicationInstanceAlreadyAssociatedException(final String message, final String details, final Throwable cause) {
    super(message, details, cause);
  }

}
