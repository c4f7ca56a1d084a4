/*
 * Chooses between the Android KeyStore manager and the file-based compatibility manager for an
 * alias. It records the Android choice in that alias's preferences so later calls keep it.
 */
package morpho.etis.android.sdk.deviceauthenticator.client.keymanagement;

import android.content.Context;
import android.os.Build;

import java.security.KeyStoreException;

import morpho.etis.android.sdk.deviceauthenticator.client.utils.Utils;
import morpho.etis.deviceauthenticator.exceptions.DeviceAuthenticatorException;

/**
 * Factory class used to create the proper {@link morpho.etis.android.sdk.deviceauthenticator.client.keymanagement.BaseKeyManager} subclass depending on the Android configuration where it will run.
 */
public final class KeyManagerFactory {

    public static BaseKeyManager createKeyManager(Context context, String keyAlias, boolean forceAndroidKeyStore) throws DeviceAuthenticatorException {
        try {
            String orKsType = Utils.getPreferenceValue("keystoreType", context, keyAlias);
            BaseKeyManager keyManager;
            // A stored type wins over the flag: "AndroidKeyStore" in any letter case gives
            // AndroidKeyManager, and any other stored value gives CompatKeyManager.
            if (orKsType != null) {
                if (orKsType.equalsIgnoreCase("AndroidKeyStore")) {
                    keyManager = new AndroidKeyManager(context, keyAlias);
                } else {
                    keyManager = new CompatKeyManager(context, keyAlias);
                }
            } else if (forceAndroidKeyStore && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                keyManager = new AndroidKeyManager(context, keyAlias);
                Utils.putPreference("keystoreType", "AndroidKeyStore", context, keyAlias);
            } else {
                // This choice is not recorded, so a later call with forceAndroidKeyStore true on
                // API 24 or higher would pick the Android manager.
                keyManager = new CompatKeyManager(context, keyAlias);
            }
            return keyManager;
        }
        catch (KeyStoreException e) {
            throw new DeviceAuthenticatorException(e);
        }
    }

}
