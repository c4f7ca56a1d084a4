/*
 * Derives an AES key and a MAC key from a shared secret with HKDF over SHA-512, then uses the AES
 * key for AES-CCM. Encrypted payloads are framed as an 8-byte nonce followed by the cipher output.
 * encryptData and decryptData invert each other for the same secret, because decryption reads the
 * nonce back from the first 8 bytes that encryption wrote.
 */
package morpho.ccmid.api.network;

import crypto.session.keys.SessionKeys;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;

import morpho.ccmid.utils.CryptoUtils;

import org.spongycastle.crypto.digests.SHA512Digest;
import org.spongycastle.crypto.generators.HKDFBytesGenerator;
import org.spongycastle.crypto.params.HKDFParameters;

public class BaseCrypto {
  public static final String SRP_K_SYMETRIC_ALGORITHM = "AES/CCM/NoPadding";
  public static final int AES_KEY_LENGTH = 16;
  public static final int MAC_LENGTH = 32;
  public static final int SRP_IV_LENGTH = 8;

  /**
   * Expands the key into 48 bytes with no salt and the info string "session keys". Bytes 0 to 15
   * become the encryption key and bytes 16 to 47 the MAC key; the literals 16 and 48 equal
   * AES_KEY_LENGTH and AES_KEY_LENGTH + MAC_LENGTH.
   */
  public static SessionKeys generateKeys(final byte[] key) {
    int totalLength = AES_KEY_LENGTH + MAC_LENGTH;
    HKDFBytesGenerator hkdfBytesGenerator = new HKDFBytesGenerator(new SHA512Digest());
    byte[] info = "session keys".getBytes();
    hkdfBytesGenerator.init(new HKDFParameters(key, null, info));

    byte[] finalKey = new byte[totalLength];
    hkdfBytesGenerator.generateBytes(finalKey, 0, finalKey.length);

    return new SessionKeys(Arrays.copyOfRange(finalKey, 0, 16), Arrays.copyOfRange(finalKey, 16, 48));
  }

  public byte[] decryptData(final byte[] sK, final byte[] response) throws GeneralSecurityException {
    SessionKeys sessionKeys = generateKeys(sK);
    byte[] k = sessionKeys.getEncryptionKey();
    // Expects the layout produced by encryptData, with the nonce first and the cipher output after
    // it.
    byte[] iv = Arrays.copyOfRange(response, 0, SRP_IV_LENGTH);
    return CryptoUtils.doCipher(Cipher.DECRYPT_MODE, //
        k, //
        Arrays.copyOfRange(response, SRP_IV_LENGTH, response.length), //
        SRP_K_SYMETRIC_ALGORITHM, new IvParameterSpec(iv));
  }

  public byte[] encryptData(final byte[] sK, final byte[] request) throws GeneralSecurityException {
    SessionKeys sessionKeys = generateKeys(sK);
    byte[] finalKey = sessionKeys.getEncryptionKey();

    // Each call draws a fresh 8-byte nonce, since CCM must not reuse a nonce under the same key.
    byte[] iv = SecureRandom.getSeed(SRP_IV_LENGTH);
    byte[] encrypted = CryptoUtils.doCipher(Cipher.ENCRYPT_MODE, //
        finalKey, //
        request, //
        SRP_K_SYMETRIC_ALGORITHM, new IvParameterSpec(iv));

    // The output is 8 bytes longer than the cipher output, with the nonce placed first.
    byte[] postkeyRequest = new byte[encrypted.length + SRP_IV_LENGTH];
    System.arraycopy(iv, 0, postkeyRequest, 0, iv.length);
    System.arraycopy(encrypted, 0, postkeyRequest, iv.length, encrypted.length);
    return postkeyRequest;
  }

}
