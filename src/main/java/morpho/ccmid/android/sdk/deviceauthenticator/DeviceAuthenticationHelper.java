/*
 * Builds the device-authentication values tied to one server URL: a hex device hash, plus client
 * objects for authentication and registration. getServerIdentifier feeds the other three methods,
 * so the hash and both clients see the same identifier for a given stored API version. Capability
 * checks in VersionUtils choose SHA-256 over SHA-1 and switch on RSA-PSS. Registration first
 * copies the server API version into the app-instance record that getServerIdentifier then reads.
 */
package morpho.ccmid.android.sdk.deviceauthenticator;

import android.content.Context;

import com.google.common.base.Charsets;
import com.google.common.base.Strings;
import com.google.common.hash.Hashing;

import java.net.URL;

import morpho.ccmid.android.sdk.storage.AccountSettingsDAO;
import morpho.ccmid.android.sdk.util.VersionUtils;
import morpho.etis.android.sdk.deviceauthenticator.client.DeviceAuthenticationImpl;
import morpho.etis.android.sdk.deviceauthenticator.client.DeviceRegistrationImpl;
import morpho.etis.deviceauthenticator.exceptions.DeviceAuthenticatorException;
import morpho.etis.deviceauthenticator.interfaces.client.DeviceAuthentication;
import morpho.etis.deviceauthenticator.interfaces.client.DeviceRegistration;

public class DeviceAuthenticationHelper {

    /**
     * Hashes deviceId followed by the server identifier (null counted as empty) as UTF-8, giving
     * 64 lowercase hex characters with SHA-256 or 40 with SHA-1. Any Throwable along the way, such
     * as a null url, makes the method return the exception's toString text instead of a digest.
     */
    public static String computeDeviceHash(Context context, String deviceId, URL url) {

        String deviceHash;

        try {
            String serverIdentifier = getServerIdentifier(context, url);

            if (VersionUtils.appInstanceSupportsFunctionality(context, url.toString(), VersionUtils.ServerFunctionality.DEVICE_AUTH_SHA256)) {
                deviceHash = Hashing.sha256()
                        .hashString(deviceId + Strings.nullToEmpty(serverIdentifier), Charsets.UTF_8).toString();
            } else {
                deviceHash = Hashing.sha1()
                        .hashString(deviceId + Strings.nullToEmpty(serverIdentifier), Charsets.UTF_8).toString();
            }

        }
        catch (Throwable e) {
            deviceHash = e.toString();
        }

        return deviceHash;
    }

    /**
     * Reads the app-instance API version stored under the URL's string form and compares it with
     * the V5 value. A stored version at or below V5 keeps scheme, host, port and path, while a
     * higher one keeps only the host, so the same URL can yield two different identifiers.
     */
    public static String getServerIdentifier(Context context, URL url) {
        AccountSettingsDAO accountDAO = AccountSettingsDAO.getInstance();

        String serverIdentifier;

        // servers up to API version 5 are identified by the full URL, newer ones by the host only
        if (accountDAO.getAppInstanceApiVersion(context, url.toString()) <= VersionUtils.ServerVersion.SERVER_VERSION_V5.getValue()) {
            serverIdentifier = url.toString();
        }
        else {
            serverIdentifier = url.getHost();
        }
        return serverIdentifier;
    }

    public static DeviceAuthentication createDeviceAuthentication(Context context, String appInstanceId, URL url) throws DeviceAuthenticatorException {

        // Uses the app-instance capability checks, whereas createDeviceRegistration uses the
        // server-level ones.
        boolean sha256 = VersionUtils.appInstanceSupportsFunctionality(context, url.toString(), VersionUtils.ServerFunctionality.DEVICE_AUTH_SHA256);
        boolean rsapss = VersionUtils.appInstanceSupportsFunctionality(context, url.toString(), VersionUtils.ServerFunctionality.DEVICE_AUTH_RSA_PSS);
        String serverIdentifier = getServerIdentifier(context, url);

        return new DeviceAuthenticationImpl(context, appInstanceId, serverIdentifier, sha256, rsapss);
    }

    public static DeviceRegistration createDeviceRegistration(Context context, String appInstanceId, URL url) throws DeviceAuthenticatorException {

        // Server-level checks, unlike createDeviceAuthentication, which asks what the app instance
        // supports.
        boolean sha256 = VersionUtils.serverSupportsFunctionality(context, url.toString(), VersionUtils.ServerFunctionality.DEVICE_AUTH_SHA256);
        boolean rsapss = VersionUtils.serverSupportsFunctionality(context, url.toString(), VersionUtils.ServerFunctionality.DEVICE_AUTH_RSA_PSS);

        AccountSettingsDAO accountDAO = AccountSettingsDAO.getInstance();

        // remember the server's API version for this app instance
        int apiVersion = accountDAO.getApiVersion(context, url.toString());
        // Must run before getServerIdentifier below, which reads this stored value to choose
        // between the full URL and the host.
        accountDAO.setAppInstanceApiVersion(context, url.toString(), apiVersion);

        String serverIdentifier = getServerIdentifier(context, url);

        return new DeviceRegistrationImpl(context, appInstanceId, serverIdentifier, sha256, rsapss);
    }

}
