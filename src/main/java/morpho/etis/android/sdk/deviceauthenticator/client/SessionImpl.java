/*
 * Exposes CryptoManager operations once a handshake has finished. encrypt, sign and decrypt each
 * require the VALID state and validate their inputs first, so invalid arguments reach callers as
 * the exception from Utils.throwException. saveDeviceToken decrypts a token issued by the server
 * and stores it through StorageManager, which replaces both the cached and the on-disk copy.
 */
package morpho.etis.android.sdk.deviceauthenticator.client;

import com.google.common.base.Preconditions;

import java.util.List;

import morpho.etis.android.sdk.deviceauthenticator.client.utils.Utils;
import morpho.etis.deviceauthenticator.exceptions.DeviceAuthenticatorException;
import morpho.etis.deviceauthenticator.interfaces.client.Session;

public class SessionImpl implements Session {

    private final CryptoManager cryptoManager;
    private final StorageManager storageManager;
    private final State state;

    public SessionImpl(CryptoManager cryptoManager, StorageManager storageManager, State state) {
        this.cryptoManager = cryptoManager;
        this.storageManager = storageManager;
        this.state = state;
    }

    /**
     * Rejects packets shorter than 64 bytes before any decryption, as well as null or empty
     * labels.
     */
    private static void validateDecryptInput(byte[] input, String label) throws DeviceAuthenticatorException {
        try {
            Preconditions.checkNotNull(input, "input");
            Preconditions.checkArgument(input.length >= 64, "encrypted packet length too small");
            Preconditions.checkNotNull(label, "label");
            Preconditions.checkArgument(!label.isEmpty(), "label must not be empty");
        } catch (Exception ex) {
            Utils.throwException("Invalid data to decrypt", ex);
        }
    }

    /**
     * Accepts input of any length, including an empty array.
     */
    private static void validateEncryptInput(byte[] input, String label) throws DeviceAuthenticatorException {
        try {
            Preconditions.checkNotNull(input, "input");
            Preconditions.checkNotNull(label, "label");
            Preconditions.checkArgument(!label.isEmpty(), "label must not be empty");
        } catch (Exception ex) {
            Utils.throwException("Invalid data to encrypt", ex);
        }
    }

    /**
     * Every chunk must be non-null; an empty list passes.
     */
    private static void validateSignInput(List<byte[]> input, String label) throws DeviceAuthenticatorException {
        try {
            Preconditions.checkNotNull(input, "input");
            for (byte[] array : input) {
                Preconditions.checkNotNull(array, "array in input");
            }
            Preconditions.checkNotNull(label, "label");
            Preconditions.checkArgument(!label.isEmpty(), "label must not be empty");
        } catch (Exception ex) {
            Utils.throwException("Invalid data to sign", ex);
        }
    }

    @Override
    public byte[] encrypt(byte[] input, String label) throws DeviceAuthenticatorException {
        state.assertValid();
        validateEncryptInput(input, label);
        return cryptoManager.encryptWithMac(input, label);
    }

    @Override
    public byte[] sign(List<byte[]> input, String label) throws DeviceAuthenticatorException {
        state.assertValid();
        validateSignInput(input, label);
        return cryptoManager.macOverChunks(input, label);
    }

    public byte[] decrypt(byte[] input, String label) throws DeviceAuthenticatorException {
        state.assertValid();
        validateDecryptInput(input, label);
        return cryptoManager.verifyAndDecrypt(input, label);
    }

    /**
     * Validation runs before decrypt, and decrypt repeats it. decrypt also asserts VALID, so a
     * token cannot be saved before a handshake.
     */
    public void saveDeviceToken(byte[] input) throws DeviceAuthenticatorException {
        validateDecryptInput(input, "deviceAuthenticator.deviceToken");
        final byte[] token = decrypt(input, "deviceAuthenticator.deviceToken");
        // The same 32-byte minimum applies as in finishRegistration.
        if (token.length < 32) {
            throw new DeviceAuthenticatorException("deviceToken length too small");
        }
        storageManager.setDeviceToken(token);
    }
}
