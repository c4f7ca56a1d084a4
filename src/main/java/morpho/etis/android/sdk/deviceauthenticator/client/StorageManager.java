/*
 * Keeps the device token and the environment-data signature in per-id files encrypted through
 * CryptoManager's GCM methods. Each value is cached in memory after its first read or write, and
 * the getters return clones.
 */
package morpho.etis.android.sdk.deviceauthenticator.client;

import android.content.Context;

import java.io.IOException;

import morpho.etis.android.sdk.deviceauthenticator.client.utils.FileManager;
import morpho.etis.deviceauthenticator.exceptions.DeviceAuthenticatorException;

class StorageManager {

    private final FileManager fileManager;

    private final CryptoManager cryptoManager;

    private final String envDataSignatureFileName;

    private final String deviceTokenFileName;

    private byte[] cachedDeviceToken;

    private byte[] cachedEnvDataSignature;

    StorageManager(Context context, String id, CryptoManager cryptoManager) {
        this.fileManager = new FileManager(context);
        // For example, an id of "abc" gives the files "abc.envdatasig" and "abc.devtoken".
        this.envDataSignatureFileName = id + ".envdatasig";
        this.deviceTokenFileName = id + ".devtoken";
        this.cryptoManager = cryptoManager;
    }

    private byte[] readDecrypted(String filename) throws DeviceAuthenticatorException {
        try {
            // IOException is wrapped; an exception thrown by gcmDecrypt propagates as it is.
            return cryptoManager.gcmDecrypt(fileManager.readFile(filename));
        } catch (IOException ex) {
            throw new DeviceAuthenticatorException(ex);
        }
    }

    private byte[] writeEncrypted(byte[] input, String filename) throws DeviceAuthenticatorException {
        // The caller's array is cloned, so later changes to it cannot alter the cache. The cache
        // is updated only after writeFile succeeds.
        final byte[] clone = input.clone();
        try {
            fileManager.writeFile(cryptoManager.gcmEncrypt(clone), filename);
            return clone;
        } catch (IOException ex) {
            throw new DeviceAuthenticatorException(ex);
        }
    }

    byte[] getEnvDataSignature() throws DeviceAuthenticatorException {
        // A null cache means the value has not been loaded yet.
        if (cachedEnvDataSignature == null) {
            cachedEnvDataSignature = readDecrypted(this.envDataSignatureFileName);
        }
        return cachedEnvDataSignature.clone();
    }

    byte[] getDeviceToken() throws DeviceAuthenticatorException {
        if (cachedDeviceToken == null) {
            cachedDeviceToken = readDecrypted(this.deviceTokenFileName);
        }
        return cachedDeviceToken.clone();
    }

    /**
     * true forgets and deletes both values; false loads both eagerly, so a missing or unreadable
     * file fails here.
     */
    void reset(boolean deleteFromDisk) throws DeviceAuthenticatorException {
        if (deleteFromDisk) {
            cachedDeviceToken = null;
            cachedEnvDataSignature = null;
            fileManager.deleteFile(this.envDataSignatureFileName);
            fileManager.deleteFile(this.deviceTokenFileName);
        } else {
            getDeviceToken();
            getEnvDataSignature();
        }
    }

    void setEnvDataSignature(byte[] signature) throws DeviceAuthenticatorException {
        cachedEnvDataSignature = writeEncrypted(signature, this.envDataSignatureFileName);
    }

    void setDeviceToken(byte[] deviceToken) throws DeviceAuthenticatorException {
        cachedDeviceToken = writeEncrypted(deviceToken, this.deviceTokenFileName);
    }
}
