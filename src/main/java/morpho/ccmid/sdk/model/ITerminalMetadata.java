package morpho.ccmid.sdk.model;

/**
 * DTO allowing to get the detailed metadata of the terminal that initiates the
 * DEC activation.
 */
public interface ITerminalMetadata {

  /**
   * Get of the terminal app ID
   * 
   * @return the application id of the terminal
   */
  String getAppID();

  /**
   * Getter of the application instance id
   * 
   * @return the application instance id
   */
  String getApplicationInstanceId();

  /**
   * Getter of the Terminal Client Version
   * 
   * @return something like "3.8.2"
   */
  String getClientVersion();

  /**
   * Getter of the Terminal Notification Service Provider
   * 
   * @return can be null
   */
  String getNotificationServiceProvider();

  /**
   * Getter of the Terminal Friendly Name such as provided by the manufacturer
   * and eventually customized by the user
   * 
   * @return like "Samsung SGH T889V"
   */
  String getTerminalFriendlyName();

  /**
   * Getter of the Terminal Manufacturer
   * 
   * @return like "Samsung"
   */
  String getTerminalManufacturer();

  /**
   * Getter of the Terminal Model
   * 
   * @return like "SGH T889V"
   */
  String getTerminalModel();

  /**
   * Getter of the Terminal OS
   * 
   * @return like "Android 3.2"
   */
  String getTerminalOS();

  /**
   * Getter of the Terminal PUSH ID
   * 
   * @return can be null
   */
  String getTerminalPushID();
}
