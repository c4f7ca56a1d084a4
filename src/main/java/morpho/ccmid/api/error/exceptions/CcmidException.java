/*
 * Checked exception that carries a message, an optional cause, a replaceable details string and a
 * map of extra string entries.
 */
package morpho.ccmid.api.error.exceptions;

import java.util.HashMap;
import java.util.Map;

public class CcmidException extends Exception {
  /**
   * Constructors without a details argument keep this initial value; setDetails can overwrite it
   * at any time.
   */
  private String details = "";
  protected final Map<String, String> userInfo = new HashMap<>();

  public CcmidException(final String message) {
    super(message);
  }

  public CcmidException(final String message, final String details) {
    super(message);
    this.details = details;
  }

  public CcmidException(final String message, final Throwable cause) {
    super(message, cause);
  }

  public CcmidException(final String message, final String details, final Throwable cause) {
    super(message, cause);
    this.details = details;
  }

  public String getDetails() {
    return details;
  }

  /**
   * Returns the live map, so entries a caller puts here become part of this exception's state.
   */
  public Map<String, String> getUserInfo() {
    return userInfo;
  }

  public void setDetails(final String details) {
    this.details = details;
  }

}
