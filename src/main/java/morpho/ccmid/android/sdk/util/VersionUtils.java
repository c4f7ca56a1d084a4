/*
 * Maps server API levels to the features that depend on them. ServerVersion lists the levels the
 * SDK speaks, and ServerFunctionality ties each feature to the lowest version offering it. The two
 * support checks read a stored level from AccountSettingsDAO and compare it with that minimum
 * using >=, so a feature stays on for every higher level. serverSupportsFunctionality uses the
 * level stored for the server URL, appInstanceSupportsFunctionality the level stored for the
 * application instance, and the two can differ. Adding a ServerVersion constant also makes
 * isServerVersionSupported accept that level.
 */
package morpho.ccmid.android.sdk.util;

import android.content.Context;

import morpho.ccmid.android.sdk.storage.AccountSettingsDAO;

/**
 * The server API levels this SDK speaks, and the level from which each functionality is
 * available. Level 4 is the lowest; key derivation, SHA-256 device authentication and RSA-PSS
 * start at level 5.
 */
public final class VersionUtils {

    /**
     * The server API levels supported by this SDK, lowest first.
     */
    public enum ServerVersion {
        SERVER_VERSION_V4(4),
        SERVER_VERSION_V5(5),
        SERVER_VERSION_V6(6);

        /**
         * The number compared with stored levels and returned by getValue; the checks use it, not
         * the constants' order.
         */
        private final int value;

        ServerVersion(final int value) {
            this.value = value;
        }

        /**
         * @return the API level, as in the "v<level>" segment of the server URLs
         */
        public int getValue() {
            return value;
        }
    }

    /**
     * Functionalities that depend on the server API level.
     */
    public enum ServerFunctionality {
        /**
         * SHA-256 (instead of SHA-1) in device authentication, and key derivation of the SRP
         * session keys.
         */
        DEVICE_AUTH_SHA256(ServerVersion.SERVER_VERSION_V5),
        /**
         * RSASSA-PSS (instead of PKCS#1 v1.5) server signatures in device authentication.
         */
        DEVICE_AUTH_RSA_PSS(ServerVersion.SERVER_VERSION_V5),
        /**
         * Finger authentication signs the finger-device challenge of the transaction.
         */
        PSD_FINGER(ServerVersion.SERVER_VERSION_V6),
        /**
         * The server tells which facial algorithm a face authentication must use.
         */
        FACIAL_ALGORITHM_ALGO_CHANGE(ServerVersion.SERVER_VERSION_V6);

        /**
         * The lowest server version offering this functionality.
         */
        private final ServerVersion minVersion;

        ServerFunctionality(final ServerVersion minVersion) {
            this.minVersion = minVersion;
        }
    }

    /**
     * The lowest server version at which SRP session keys are derived (HKDF) rather than used as
     * they are.
     */
    public static final ServerVersion KEY_DERIVATION_MIN_VERSION = ServerVersion.SERVER_VERSION_V5;

    /**
     * The lowest server version at which device authentication uses SHA-256.
     */
    public static final ServerVersion DEVICE_AUTH_SHA256_MIN_VERSION = ServerVersion.SERVER_VERSION_V5;

    /**
     * Whether the server, at the API level stored for it, offers the functionality.
     */
    public static boolean serverSupportsFunctionality(final Context context, final String serverUrl, final ServerFunctionality functionality) {
        // For example, a stored level of 5 gives false for PSD_FINGER, whose minimum is 6, and
        // true for DEVICE_AUTH_RSA_PSS, whose minimum is 5.
        return AccountSettingsDAO.getInstance().getApiVersion(context, serverUrl) >= functionality.minVersion.getValue();
    }

    /**
     * Whether the application instance registered on the server offers the functionality. The
     * level used is the one stored when the instance was created, which stays the same when the
     * server is upgraded later.
     */
    public static boolean appInstanceSupportsFunctionality(final Context context, final String serverUrl, final ServerFunctionality functionality) {
        // Works like the server check but on the instance's level: with the instance at 5 and the
        // server at 6, PSD_FINGER is true above and false here.
        return AccountSettingsDAO.getInstance().getAppInstanceApiVersion(context, serverUrl) >= functionality.minVersion.getValue();
    }

    /**
     * @return whether this SDK speaks the given server API level
     */
    public static boolean isServerVersionSupported(final int version) {
        // Exact match only: the levels are 4, 5 and 6, so both 3 and 7 return false, even though 7
        // is above every minimum.
        for (ServerVersion serverVersion : ServerVersion.values()) {
            if (serverVersion.getValue() == version) {
                return true;
            }
        }
        return false;
    }

    /**
     * No instances; only the static members are used.
     */
    private VersionUtils() {}
}
