/*
 * Keeps the device keys in the Android Keystore under three aliases built from one prefix: an RSA
 * signing pair under "device", the server's trusted certificate under "server", and an AES-GCM key
 * under "enc". Keys are created inside the keystore by generateKeys and cached in the fields
 * inherited from BaseKeyManager. On later runs those fields are filled by loadEntries, which
 * requires every alias to be present. clearKeyStore removes the same alias set.
 */
package morpho.etis.android.sdk.deviceauthenticator.client.keymanagement;

import android.annotation.SuppressLint;
import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableEntryException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.RSAKeyGenParameterSpec;
import java.util.Iterator;
import java.util.List;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

import morpho.etis.deviceauthenticator.exceptions.DeviceAuthenticatorException;

@SuppressLint("NewApi")
final class AndroidKeyManager extends BaseKeyManager {
    /**
     * Added to the inherited alias list, so loadEntries requires it and clearKeyStore deletes it
     * together with the device and server aliases.
     */
    final String encryptionAlias;

    AndroidKeyManager(Context context, String prefix) throws DeviceAuthenticatorException, KeyStoreException {
        super(context, prefix, KeyStore.getInstance("AndroidKeyStore"));
        this.encryptionAlias = prefix + "enc";
        this.aliases.add(this.encryptionAlias);
    }

    /**
     * The key is created and held inside the Android Keystore under the alias, so it persists
     * after the process ends. Random-IV enforcement means callers cannot supply their own IV when
     * encrypting.
     */
    private static SecretKey generateAesKey(String alias) throws DeviceAuthenticatorException {
        // Purposes 3 = encrypt | decrypt
        KeyGenParameterSpec keySpec =
            new KeyGenParameterSpec.Builder(alias, 3)
                .setKeySize(128)
                .setBlockModes("GCM")
                .setEncryptionPaddings("NoPadding")
                .setRandomizedEncryptionRequired(true)
                .build();
        try {
            KeyGenerator instance = KeyGenerator.getInstance("AES", "AndroidKeyStore");
            instance.init(keySpec);
            return instance.generateKey();
        } catch (NoSuchAlgorithmException | NoSuchProviderException | InvalidAlgorithmParameterException e) {
            throw new DeviceAuthenticatorException(e);
        }
    }

    /**
     * Creates a 2048-bit RSA pair with public exponent 65537 (F4) in the keystore, allowing both
     * PKCS#1 and PSS signature padding.
     */
    private static KeyPair generateRsaKeyPair(String alias) throws DeviceAuthenticatorException {
        // Purposes 4 = sign
        KeyGenParameterSpec keySpec =
            new KeyGenParameterSpec.Builder(alias, 4)
                .setDigests("SHA-1", "SHA-256", "SHA-512")
                .setSignaturePaddings("PKCS1", "PSS")
                .setAlgorithmParameterSpec(
                    new RSAKeyGenParameterSpec(2048, RSAKeyGenParameterSpec.F4))
                .setRandomizedEncryptionRequired(true)
                .build();

        try {
            KeyPairGenerator instance = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");
            instance.initialize(keySpec);
            return instance.generateKeyPair();
        } catch (NoSuchAlgorithmException | NoSuchProviderException | InvalidAlgorithmParameterException e) {
            throw new DeviceAuthenticatorException(e);
        }
    }

    @Override // morpho.etis.android.sdk.deviceauthenticator.client.keymanagement.BaseKeyManager
    public void generateKeys() throws DeviceAuthenticatorException {
        // Both keys are written to the keystore as they are generated; the fields only cache them
        // for this instance's getters.
        KeyPair generateRsaKeyPair = generateRsaKeyPair(this.deviceAlias);
        this.privateKey = generateRsaKeyPair.getPrivate();
        this.publicKey = generateRsaKeyPair.getPublic();
        this.secretKey = generateAesKey(this.encryptionAlias);
    }

    @Override
    public void clearKeyStore(boolean deleteEntries) throws KeyStoreException, NoSuchAlgorithmException, CertificateException, IOException {
        // The Android Keystore must be loaded with a null parameter before alias queries. With
        // deleteEntries false this only loads and removes nothing.
        this.keyStore.load(null);
        if (deleteEntries) {
            Iterator<String> it = this.aliases.iterator();
            while (it.hasNext()) {
                String next = it.next();
                // Checking first means an alias that is already missing is skipped instead of
                // causing a failure.
                if (this.keyStore.containsAlias(next)) {
                    this.keyStore.deleteEntry(next);
                }
            }
        }
    }

    @Override
    void loadEntries(List<String> list) throws NoSuchAlgorithmException, UnrecoverableEntryException, KeyStoreException, InvalidKeyException {
        // The base check covers the public key, private key and certificate; this adds the AES
        // key, so a keystore without it is reported as unrecoverable.
        super.loadEntries(list);
        if (this.secretKey == null) {
            throw new UnrecoverableEntryException("missing mandatory keystore element");
        }
    }

    @Override
    void storeCertificate(Certificate certificate) throws DeviceAuthenticatorException {
        try {
            // Stored as a trusted-certificate entry, which loadEntries later recognises and
            // assigns to the certificate field.
            this.keyStore.setCertificateEntry(this.serverAlias, certificate);
        } catch (KeyStoreException e) {
            throw new DeviceAuthenticatorException(e);
        }
    }

    @Override
    public AlgorithmParameterSpec getSigningParameterSpec() {
        return null;
    }

    @Override
    public AlgorithmParameterSpec getGcmParameterSpec(byte[] iv) {
        // Sets a 128-bit authentication tag length with the caller's IV.
        return new GCMParameterSpec(128, iv);
    }

    @Override
    public void reset() throws DeviceAuthenticatorException {
    }
}
