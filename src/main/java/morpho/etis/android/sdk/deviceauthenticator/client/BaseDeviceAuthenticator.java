/*
 * Shared base for device authenticators. The constructor hashes identity plus profile into a hex
 * key, then uses it to build a CryptoManager, a StorageManager over it, and a SessionImpl over
 * both together with a shared State. The package-visible buffer, key and nonce fields are not
 * written by this class; getKeyId reads keyIdBytes, and getSession hands out the session only
 * after the state passes its check.
 */
package morpho.etis.android.sdk.deviceauthenticator.client;

import android.content.Context;
import android.util.Base64;

import com.google.common.base.Charsets;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.google.common.hash.Hashing;

import java.io.ByteArrayOutputStream;

import morpho.etis.android.sdk.deviceauthenticator.client.utils.Utils;
import morpho.etis.deviceauthenticator.exceptions.DeviceAuthenticatorException;
import morpho.etis.deviceauthenticator.interfaces.client.DeviceAuthenticator;

/**
 * Abstract class that represents a basic device authenticator handler
 */
abstract class BaseDeviceAuthenticator implements DeviceAuthenticator {

    final Context context;
    final StorageManager storageManager;
    final CryptoManager cryptoManager;
    private final SessionImpl session;
    final State state;
    final String identity;
    final String hashedIdentity;
    final String profile;
    final boolean useSha512;

    final ByteArrayOutputStream outputBuffer = new ByteArrayOutputStream(4096);
    final byte[] sessionSecret = new byte[32];
    final byte[] sessionMacKey = new byte[48];
    byte[] keyIdBytes;
    byte[] sessionKeyA;
    byte[] sessionKeyB;
    byte[] clientNonce;
    byte[] serverNonce;

    BaseDeviceAuthenticator(Context context, String identity,
                            String profile, boolean useSha512,
                            boolean usePss, boolean useHardwareKeyStore)
            throws DeviceAuthenticatorException {

        state = new State();
        Preconditions.checkNotNull(context, "context must not be null");
        Preconditions.checkNotNull(identity, "identity must not be null");
        // Keeps the application context rather than the caller's, so the authenticator does not
        // hold on to a shorter-lived context.
        this.context = context.getApplicationContext();

        this.identity = identity;
        this.profile = profile;

        this.useSha512 = useSha512;
        // A true flag picks SHA-256 and false picks SHA-1. A null profile counts as empty, and the
        // result is lower-case hex of 64 or 40 characters.
        if (useSha512) {
            hashedIdentity =
                    Hashing.sha256().hashString(identity + Strings.nullToEmpty(profile),
                                             Charsets.UTF_8).toString();
        } else {
            hashedIdentity =
                    Hashing.sha1().hashString(identity + Strings.nullToEmpty(profile),
                                             Charsets.UTF_8).toString();
        }

        // Order matters: the storage manager takes the crypto manager, and the session takes both.
        cryptoManager = new CryptoManager(this.context, hashedIdentity, useSha512, usePss, useHardwareKeyStore);
        storageManager = new StorageManager(this.context, hashedIdentity, cryptoManager);
        this.session = new SessionImpl(cryptoManager, storageManager, state);
    }


    @Override
    public SessionImpl getSession() {
        state.assertValid();
        return session;
    }

    @Override
    public String getProfile() {
        return profile;
    }

    @Override
    public String getIdentity() {
        return identity;
    }

    @Override
    public String getHashedIdentity() {
        return hashedIdentity;
    }

    @Override
    public String getKeyId() {
        // Prefers the key id bytes held in memory, encoded as Base64 without line breaks.
        // Otherwise it falls back to the stored "keyId" preference for this hashed identity.
        return keyIdBytes != null
                ? Base64.encodeToString(keyIdBytes, Base64.NO_WRAP)
                : Utils.getPreferenceValue("keyId", context, hashedIdentity);
    }


}
