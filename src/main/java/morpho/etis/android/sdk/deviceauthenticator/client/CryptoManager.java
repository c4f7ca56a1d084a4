/*
 * Holds the cryptographic objects for one hashed identity: RSA-OAEP encryption and RSA signing
 * keyed from a key manager, AES-GCM for stored data, and an AES-CBC plus HMAC-SHA256 channel keyed
 * by deriveSessionKeys. The constructor only picks algorithm names, based on the stored keystore
 * type and the SHA and PSS flags. RSA objects are keyed later by initKeyPairs (through
 * rotateKeys), refreshKeys or resetSigningKey, and the channel methods need deriveSessionKeys
 * first.
 */
package morpho.etis.android.sdk.deviceauthenticator.client;

import android.content.Context;

import com.google.common.base.Charsets;
import com.google.common.base.Strings;
import com.google.common.hash.Hashing;
import com.google.common.primitives.Bytes;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.Security;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Arrays;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import morpho.etis.android.sdk.deviceauthenticator.client.keymanagement.BaseKeyManager;
import morpho.etis.android.sdk.deviceauthenticator.client.keymanagement.KeyManagerFactory;
import morpho.etis.android.sdk.deviceauthenticator.client.utils.SP800SecureRandomHelper;
import morpho.etis.android.sdk.deviceauthenticator.client.utils.Utils;
import morpho.etis.deviceauthenticator.exceptions.DeviceAuthenticatorException;

import org.spongycastle.crypto.digests.SHA512Digest;
import org.spongycastle.crypto.generators.HKDFBytesGenerator;
import org.spongycastle.crypto.params.HKDFParameters;
import org.spongycastle.jce.provider.BouncyCastleProvider;

final class CryptoManager {

    /**
     * Source of every key used here except the session keys derived by deriveSessionKeys.
     */
    private final BaseKeyManager keyManager;

    /**
     * Set only by initKeyPairs, so it stays null until rotateKeys runs with a software key store.
     */
    private PublicKey devicePublicKey;
    /**
     * Null until deriveSessionKeys runs; aesEncrypt and aesDecrypt rely on it.
     */
    private SecretKey sessionAesKey;
    private final Cipher gcmEncryptCipher;
    private final Cipher gcmDecryptCipher;
    /**
     * Keyed by deriveSessionKeys from different parts of the derived bytes; doFinal resets each
     * Mac for the next message.
     */
    private final Mac receiveMac;
    private final Mac sendMac;

    private final Cipher aesEncryptCipher;
    private final Cipher aesDecryptCipher;

    private final Cipher rsaCipher;
    private final Signature signer;
    private final Signature verifier;


    /**
     * Read from preferences; null is treated like "PKCS12" when algorithm names are chosen.
     */
    private final String keystoreType;
    private final String providerName;

    CryptoManager(Context context, String hashedId, boolean useSha512, boolean usePss,
                  boolean useHardwareKeyStore) throws DeviceAuthenticatorException {
        keyManager = KeyManagerFactory.createKeyManager(context, hashedId, useHardwareKeyStore);
        keystoreType = Utils.getPreferenceValue("keystoreType", context, hashedId);
        // Runs before any getInstance call below, so provider lookups see the reordered list.
        reorderSecurityProviders(keystoreType);

        try {
            // Initialize objects for encryption and signing //
            if(keystoreType == null || keystoreType.equalsIgnoreCase("PKCS12"))
            {
                if(useSha512){
                    rsaCipher = Cipher.getInstance("RSA/None/OAEPWithSHA256AndMGF1Padding");
                }else{
                    rsaCipher = Cipher.getInstance("RSA/None/OAEPWithSHA1AndMGF1Padding");
                }
            }
            else {
                if (useSha512) {
                    rsaCipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding");
                } else {
                    rsaCipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding");
                }
            }
            if (usePss) {
                if(keystoreType == null || keystoreType.equalsIgnoreCase("PKCS12"))
                {
                    // software key store: PSS signatures come from the Bouncy Castle provider
                    signer = Signature.getInstance("SHA256withRSA/PSS",
                            new BouncyCastleProvider());
                    verifier = Signature.getInstance("SHA256withRSA/PSS",
                            new BouncyCastleProvider());
                }
                else {
                    // Other keystore types take PSS from whichever installed provider serves it
                    // first.
                    signer = Signature.getInstance("SHA256withRSA/PSS");
                    verifier = Signature.getInstance("SHA256withRSA/PSS");
                }
            } else {
                signer = Signature.getInstance("SHA256withRSA");
                verifier = Signature.getInstance("SHA256withRSA");
            }
            // Records the verifier's provider after the reordering above has taken effect.
            this.providerName = verifier.getProvider().toString();
            aesEncryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            aesDecryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            sendMac = Mac.getInstance("HmacSHA256");
            receiveMac = Mac.getInstance("HmacSHA256");
            gcmEncryptCipher = Cipher.getInstance("AES/GCM/NoPadding");
            gcmDecryptCipher = Cipher.getInstance("AES/GCM/NoPadding");

        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            throw new DeviceAuthenticatorException(e);
        }
    }

    /**
     * The server public key both encrypts and verifies and is also cached as devicePublicKey; the
     * private key signs.
     */
    private void initKeyPairs() throws DeviceAuthenticatorException {
        try {
            devicePublicKey = keyManager.getServerPublicKey();
            PrivateKey privateKey = keyManager.getPrivateKey();
            rsaCipher.init(Cipher.ENCRYPT_MODE, devicePublicKey);
            verifier.initVerify(devicePublicKey);
            signer.initSign(privateKey);
        } catch (InvalidKeyException e) {
            throw new DeviceAuthenticatorException(e);
        }
    }

    /**
     * Static and synchronized because it edits the process-wide provider list. Any keystore type
     * other than "AndroidKeyStore" leaves the list untouched.
     */
    static synchronized void reorderSecurityProviders(String keystoreType) {
        if ("AndroidKeyStore".equalsIgnoreCase(keystoreType)) {

            // Checks only the first four providers; copyOf pads with nulls when fewer are
            // installed, hence the null skip. Iterating a copy lets the list change inside the
            // loop: with order A, B, C, D, E and only B app-loaded, the result is A, C, D, E, B.
            for (final Provider provider : Arrays.copyOf(Security.getProviders(), 4)) {
                if (provider == null) {
                    continue;
                }

                // move providers not loaded by the boot class loader to the end of the list
                // (a null loader is the boot loader of a plain JVM)
                final ClassLoader loader = provider.getClass().getClassLoader();
                if (loader != null && !loader.toString().contains("java.lang.BootClassLoader")) {
                    Security.removeProvider(provider.getName());
                    Security.addProvider(provider);
                }
            }
        }
    }

    /**
     * Output is the IV followed by ciphertext and tag. The IV is read after init because the
     * cipher may produce it, and gcmDecrypt reads the first 12 bytes back as the nonce.
     */
    byte[] gcmEncrypt(byte[] data) throws DeviceAuthenticatorException {
        try {
            SecretKey key = keyManager.getSecretKey2();
            AlgorithmParameterSpec gcmParameterSpec = keyManager.getSigningParameterSpec();
            gcmEncryptCipher.init(Cipher.ENCRYPT_MODE, key, gcmParameterSpec, SP800SecureRandomHelper.createRandom());
            byte[] iv = gcmEncryptCipher.getIV();
            byte[] ciphertext = gcmEncryptCipher.doFinal(data);
            return Bytes.concat(iv, ciphertext);
        } catch (IllegalBlockSizeException | BadPaddingException | InvalidKeyException | InvalidAlgorithmParameterException e) {
            throw new DeviceAuthenticatorException(e);
        }
    }

    byte[] gcmDecrypt(byte[] data) throws DeviceAuthenticatorException {
        // the first 12 bytes hold the GCM nonce
        if(data.length <= 12) {
            throw new DeviceAuthenticatorException("corrupted data stored");
        }
        try {
            SecretKey key = keyManager.getSecretKey2();
            byte[] tmpNonceBytes = Arrays.copyOf(data, 12);
            AlgorithmParameterSpec gcmParameterSpec = keyManager.getGcmParameterSpec(tmpNonceBytes);
            gcmDecryptCipher.init(Cipher.DECRYPT_MODE, key, gcmParameterSpec);
            // Decrypts everything after the nonce. A wrong key or altered data fails the tag check
            // and is wrapped as DeviceAuthenticatorException.
            return gcmDecryptCipher.doFinal(data, 12, data.length - 12);
        } catch (IllegalBlockSizeException | BadPaddingException | InvalidKeyException | InvalidAlgorithmParameterException e) {
            throw new DeviceAuthenticatorException(e);
        }
    }

    /**
     * Imports the certificate, then re-keys only the RSA cipher and the verifier with the new
     * server key. devicePublicKey and the signer keep their earlier values.
     */
    void refreshKeys(byte[] certificate)
            throws DeviceAuthenticatorException {
        keyManager.importCertificate(certificate);

        try {
            PublicKey publicKey = keyManager.getServerPublicKey();
            rsaCipher.init(Cipher.ENCRYPT_MODE, publicKey);
            verifier.initVerify(publicKey);
        } catch (InvalidKeyException e) {
            throw new DeviceAuthenticatorException(e);
        }
    }

    /**
     * CBC with the session AES key, re-initialized with the given IV on every call.
     */
    private byte[] aesDecrypt(byte[] iv, byte[] data)
            throws IllegalBlockSizeException, BadPaddingException,
            InvalidKeyException, InvalidAlgorithmParameterException {
        aesDecryptCipher.init(
                Cipher.DECRYPT_MODE,
                sessionAesKey,
                new IvParameterSpec(iv));
        return aesDecryptCipher.doFinal(data);
    }

    /**
     * Its one caller, encryptWithMac, passes a fresh random 16-byte IV each time.
     */
    private byte[] aesEncrypt(byte[] iv, byte[] data)
            throws IllegalBlockSizeException, BadPaddingException,
            InvalidKeyException, InvalidAlgorithmParameterException {
        aesEncryptCipher.init(
                Cipher.ENCRYPT_MODE,
                sessionAesKey,
                new IvParameterSpec(iv));
        return aesEncryptCipher.doFinal(data);
    }

    /**
     * Builds its own Mac per call, so sendMac and receiveMac are never disturbed; the tag covers
     * b1 followed by b2.
     */
    byte[] hmacSha256(byte[] key, byte[] b1, byte[] b2)
            throws DeviceAuthenticatorException {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            byte[] b = Bytes.concat(b1, b2);
            return mac.doFinal(b);
        } catch (NoSuchAlgorithmException | InvalidKeyException e) {
            throw new DeviceAuthenticatorException(e);
        }
    }

    /**
     * Runs HKDF with SHA-512 over the session secret, with extra appended when it is non-null. The
     * label "session keys" and both nonces form the salt, and info is null. Reassigning the
     * parameter leaves the caller's array unchanged.
     */
    void deriveSessionKeys(
            byte[] sessionSecret, byte[] clientNonce, byte[] serverNonce, byte[] extra)
            throws DeviceAuthenticatorException {
        final HKDFBytesGenerator hkdf = new HKDFBytesGenerator(new SHA512Digest());
        if (extra != null) {
            sessionSecret = Bytes.concat(sessionSecret, extra);
        }
        final byte[] info = "session keys".getBytes(Charsets.UTF_8);
        final byte[] salt = Bytes.concat(info, clientNonce, serverNonce);
        hkdf.init(new HKDFParameters(sessionSecret, null, salt));

        // Produces 80 bytes: bytes 0 to 15 form the AES-128 key, 16 to 47 the send MAC key, and 48
        // to 79 the receive MAC key.
        final byte[] sessionKeys = new byte[16 + 32 * 2];
        hkdf.generateBytes(sessionKeys, 0, sessionKeys.length);

        sessionAesKey = new SecretKeySpec(Arrays.copyOfRange(sessionKeys, 0, 16), "AES");

        final SecretKey sendMacKey =
                new SecretKeySpec(Arrays.copyOfRange(sessionKeys, 16, 16 + 32), "HmacSHA256");
        final SecretKey receiveMacKey =
                new SecretKeySpec(Arrays.copyOfRange(sessionKeys, 16 + 32, 16 + 32 * 2), "HmacSHA256");

        try {
            sendMac.init(sendMacKey);
            receiveMac.init(receiveMacKey);
        } catch (InvalidKeyException e) {
            throw new DeviceAuthenticatorException(e);
        }
    }

    void resetKeys() throws DeviceAuthenticatorException {
        keyManager.reset();
    }

    /**
     * Generates a new key pair and re-keys the signer with its private key; the RSA cipher and
     * verifier are left as they were.
     */
    void resetSigningKey() throws DeviceAuthenticatorException {
        keyManager.generateKeys();

        try {
            PrivateKey privateKey = keyManager.getPrivateKey();
            keyManager.getPublicKey3();
            signer.initSign(privateKey);
        } catch (InvalidKeyException e) {
            throw new DeviceAuthenticatorException(e);
        }
    }

    /**
     * Needs the signer keyed by initKeyPairs or resetSigningKey first; sign() resets it for the
     * next call.
     */
    byte[] sign(byte[] data) throws DeviceAuthenticatorException {
        try {
            signer.update(data);
            return signer.sign();
        } catch (SignatureException e) {
            throw new DeviceAuthenticatorException(e);
        }
    }

    /**
     * Encrypt-then-MAC: output is a 16-byte random IV, the CBC ciphertext, and a 32-byte tag over
     * IV, ciphertext and a non-empty AAD. For example, 20 bytes of data pad to 32 bytes of
     * ciphertext, giving 80 bytes in total.
     */
    byte[] encryptWithMac(byte[] data, String aad)
            throws DeviceAuthenticatorException {
        byte[] iv = SP800SecureRandomHelper.generateRandomBytes(16);

        byte[] encryptedData;
        try {
            encryptedData = aesEncrypt(iv, data);
        } catch (InvalidKeyException | IllegalBlockSizeException | BadPaddingException | InvalidAlgorithmParameterException e) {
            throw new DeviceAuthenticatorException(e);
        }

        sendMac.update(iv);
        sendMac.update(encryptedData);
        // A null AAD and an empty AAD both add nothing to the tag.
        if (!Strings.isNullOrEmpty(aad)) {
            sendMac.update(aad.getBytes(Charsets.UTF_8));
        }
        byte[] mac = sendMac.doFinal();

        return Bytes.concat(iv, encryptedData, mac);
    }

    boolean verifySignature(byte[] data, byte[] signature) throws DeviceAuthenticatorException {
        try {
            verifier.update(data);
            return verifier.verify(signature);
        } catch (SignatureException e) {
            throw new DeviceAuthenticatorException(e);
        }
    }

    byte[] rsaEncrypt(byte[] data) throws DeviceAuthenticatorException {
        try {
            // The cipher must already be keyed by initKeyPairs or refreshKeys.
            return rsaCipher.doFinal(data);
        } catch (IllegalBlockSizeException | BadPaddingException e) {
            throw new DeviceAuthenticatorException(e);
        }
    }

    /**
     * Expects the encryptWithMac layout but checks it with receiveMac, the other derived key. The
     * last 32 bytes are the tag over everything before them plus the AAD, and the tag is compared
     * in constant time before any decryption. Input shorter than 32 bytes throws an unchecked
     * index exception during slicing.
     */
    byte[] verifyAndDecrypt(byte[] data, String aad) throws DeviceAuthenticatorException {
        byte[] mac = Arrays.copyOfRange(data, data.length - 32, data.length);
        receiveMac.update(data, 0, data.length - 32);
        if (!Strings.isNullOrEmpty(aad)) {
            receiveMac.update(aad.getBytes(Charsets.UTF_8));
        }
        byte[] calculatedMac = receiveMac.doFinal();

        if (!org.spongycastle.util.Arrays.constantTimeAreEqual(calculatedMac, mac)) {
            throw new DeviceAuthenticatorException("MAC verification failed");
        }

        // Once the tag matches, the first 16 bytes are the IV and the bytes up to the tag are the
        // ciphertext.
        byte[] iv = Arrays.copyOf(data, 16);
        byte[] encData = Arrays.copyOfRange(data, 16, data.length - 32);

        try {
            return aesDecrypt(iv, encData);
        } catch (InvalidKeyException | IllegalBlockSizeException | BadPaddingException | InvalidAlgorithmParameterException e) {
            throw new DeviceAuthenticatorException(e);
        }
    }

    /**
     * Hashes the encoded certificate, not the bare key: SHA-256 (32 bytes) when the flag is true,
     * SHA-1 (20 bytes) otherwise.
     */
    public byte[] getPublicKeyHash(boolean useSha512) throws DeviceAuthenticatorException {
        try {
            return useSha512 ? Hashing.sha256()
                    .hashBytes(keyManager.getCertificate().getEncoded())
                    .asBytes()
                    : Hashing.sha1()
                    .hashBytes(keyManager.getCertificate().getEncoded())
                    .asBytes();
        } catch (CertificateEncodingException e) {
            throw new DeviceAuthenticatorException(e);
        }
    }

    /**
     * Uses the same sendMac as encryptWithMac and leaves it reset after doFinal. Here the AAD is
     * always added, so a null aad throws.
     */
    public byte[] macOverChunks(List<byte[]> list, String aad) {
        for(byte[] chunk : list ) {
            sendMac.update(chunk);
        }
        sendMac.update(aad.getBytes(Charsets.UTF_8));
        return sendMac.doFinal();
    }

    /**
     * Clears the key store. A software store then reloads the cipher, verifier and signer keys;
     * the hardware path re-keys nothing here.
     */
    public void rotateKeys(boolean useHardwareKeyStore) throws DeviceAuthenticatorException {
        try {
            keyManager.clearKeyStore(useHardwareKeyStore);
            if (!useHardwareKeyStore) {
                initKeyPairs();
            }
        } catch (KeyStoreException | NoSuchAlgorithmException | CertificateException | IOException e) {
            throw new DeviceAuthenticatorException(e);
        }
    }

    public String getProviderName() {
        return providerName;
    }

    public PublicKey getPublicKey(){
        return devicePublicKey;
    }

    /**
     * Asks the key manager each time instead of returning the devicePublicKey field.
     */
    PublicKey getEncryptionPublicKey() throws DeviceAuthenticatorException {
        return keyManager.getPublicKey3();
    }
}
