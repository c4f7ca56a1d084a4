/*
 * Direct CcmidException subtype with no fields, outside the network, credential and registration
 * hierarchies. Its constructors forward message, details and cause unchanged to CcmidException.
 */
package morpho.ccmid.api.error.exceptions;

public class CcmidUnknownException extends CcmidException {

  public CcmidUnknownException(final String message) {
    super(message);
  }

  public CcmidUnknownException(final String message, final String details) {
    super(message, details);
  }

  public CcmidUnknownException(final String message, final Throwable cause) {
    super(message, cause);
  }

  public CcmidUnknownException(final String message, final String details, final Throwable cause) {
    super(message, details, cause);
  }

}
