/*
 * Checked exception that carries, besides message and cause, an ordered map of diagnostic strings.
 * The map starts empty and is filled through the live map that getInfoMap returns.
 */
package morpho.etis.deviceauthenticator.exceptions;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Failure of the device authenticator: key storage, device data collection, cryptography or a
 * check of a server message. Diagnostic entries can be attached to it; callers copy them into the
 * user info of the SDK exception that wraps this one.
 */
public class DeviceAuthenticatorException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * Insertion order is kept, so the entries are listed in the order they were added.
     */
    private final Map<String, String> infoMap = new LinkedHashMap<>();

    public DeviceAuthenticatorException(String message) {
        super(message);
    }

    /**
     * With only a cause, Throwable sets the message to the cause's toString, or to null when the
     * cause is null.
     */
    public DeviceAuthenticatorException(Throwable cause) {
        super(cause);
    }

    public DeviceAuthenticatorException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Returns the live map, so entries can be added after construction. Values may be null.
     */
    public Map<String, String> getInfoMap() {
        // The field is final and never replaced, so every call returns the same map instance.
        return infoMap;
    }
}
