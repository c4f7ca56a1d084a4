/*
 * Read-only view shared by both device authenticator flows: the identity and profile that define
 * it, the hashed identity derived from them, the server key id and the session.
 */
package morpho.etis.deviceauthenticator.interfaces.client;

/**
 * Device authenticator bound to one identity (the application instance id) and one profile (the
 * server identifier). Implemented by the registration and authentication handlers.
 */
public interface DeviceAuthenticator {

    /**
     * Returns the session of a finished handshake; throws IllegalStateException before that.
     */
    Session getSession();

    /**
     * Server identifier; together with the identity it feeds getHashedIdentity.
     */
    String getProfile();

    String getIdentity();

    /**
     * Hash of identity and profile, naming the key storage and preferences of this authenticator.
     */
    String getHashedIdentity();

    /**
     * Base64 hash of the server certificate, or null when none is known yet.
     */
    String getKeyId();
}
