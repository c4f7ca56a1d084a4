/*
 * Keeps a device RSA key pair and an AES key in a PKCS12 key store that is held in memory and
 * saved as app-private files. generateKeys creates a 2048-bit RSA pair with a self-signed
 * certificate and stores it under the device alias. It also writes a fresh AES key, RSA-OAEP
 * wrapped with the public key, to the .enc file. The key store reaches the .data file only when
 * reset() runs. To reopen existing keys, clearKeyStore(false) must run before loadEntries, because
 * it loads the store and reads the wrapped key that loadEntries unwraps.
 */
package morpho.etis.android.sdk.deviceauthenticator.client.keymanagement;

import android.content.Context;
import android.provider.Settings;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.UnrecoverableEntryException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.RSAKeyGenParameterSpec;
import java.util.Calendar;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import morpho.etis.android.sdk.deviceauthenticator.client.utils.FileManager;
import morpho.etis.android.sdk.deviceauthenticator.client.utils.SP800SecureRandomHelper;
import morpho.etis.deviceauthenticator.exceptions.DeviceAuthenticatorException;

import org.spongycastle.asn1.x500.X500Name;
import org.spongycastle.cert.X509CertificateHolder;
import org.spongycastle.cert.X509v3CertificateBuilder;
import org.spongycastle.cert.jcajce.JcaX509CertificateConverter;
import org.spongycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.spongycastle.operator.ContentSigner;
import org.spongycastle.operator.OperatorCreationException;
import org.spongycastle.operator.jcajce.JcaContentSignerBuilder;

/**
 * Key manager backed by a PKCS12 key store kept in app-private files, used when the Android KeyStore is not.
 */
final class CompatKeyManager extends BaseKeyManager {

    /**
     * Initialized after the super constructor returns, so it uses the inherited context field.
     */
    private final FileManager fileManager = new FileManager(context);
    private final String dataFileName;
    private final String encFileName;
    /**
     * ANDROID_ID string used as the password both when reset() saves the key store and when
     * clearKeyStore(false) loads it, so the saved file can only be reopened with the same value.
     */
    private final String androidId;
    /**
     * Neither cipher is usable until generateKeys or loadEntries initializes it. Wrap encrypts the
     * AES key under the public key, and unwrap recovers it with the private key.
     */
    private final Cipher wrapCipher;
    private final Cipher unwrapCipher;
    /**
     * Wrapped AES key bytes read by clearKeyStore(false). The field stays null until then, and
     * these are the bytes unwrapSecretKey decrypts.
     */
    private byte[] encryptedKey;

    /**
     * Only names files and builds cipher objects; no key material exists until generateKeys or
     * loadEntries runs.
     */
    CompatKeyManager(Context context, String keyAlias) throws DeviceAuthenticatorException, KeyStoreException {
        super(context, keyAlias, KeyStore.getInstance("PKCS12"));
        // File names derive from the alias, so alias "dev" keeps the key store in dev.data and the
        // wrapped key in dev.enc.
        this.dataFileName = keyAlias + ".data";
		this.androidId = Settings.Secure.getString(this.context.getContentResolver(), Settings.Secure.ANDROID_ID);
		this.encFileName = keyAlias + ".enc";

        try {
            // Two separate instances are needed because each holds its own mode, so initializing
            // one for unwrap cannot overwrite the other's wrap state.
            this.wrapCipher = Cipher.getInstance("RSA/None/OAEPWithSHA1AndMGF1Padding");
            this.unwrapCipher = Cipher.getInstance("RSA/None/OAEPWithSHA1AndMGF1Padding");
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            throw new DeviceAuthenticatorException(e);
        }
	}

    private static byte[] generateAesKeyBytes() {
        // 16 random bytes give a 128-bit AES key.
        final byte[] keyBytes = new byte[16];
        SP800SecureRandomHelper.fillRandom(keyBytes);
        return keyBytes;
    }

    private static X509Certificate createCertificate(String keyAlias, PublicKey publicKey, PrivateKey privateKey) throws DeviceAuthenticatorException {
        // Issuer and subject are the same name, so the certificate is self-signed by the pair it
        // certifies and serves to hold the public key in a key store chain.
        final String issuerDn = String.format("CN=%s, O=%s", keyAlias, "Examplecorp");
        final Calendar now = Calendar.getInstance();
        final Calendar validTo = Calendar.getInstance();
		// Valid from the moment of creation for 20 calendar years; the serial number is fixed at
		// 1.
		validTo.add(Calendar.YEAR, 20);

        final X509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(
                new X500Name(issuerDn), // issuer
                BigInteger.ONE, // serial
                now.getTime(), // not before
                validTo.getTime(), // not after
                new X500Name(issuerDn), // subject
                publicKey // public key information
        );

        try {
            // Signed with the new private key, so the certificate verifies against its own public
            // key.
            ContentSigner signer = new JcaContentSignerBuilder("SHA1withRSA").build(privateKey);
            X509CertificateHolder holder = builder.build(signer);
            return new JcaX509CertificateConverter().getCertificate(holder);
        } catch (OperatorCreationException | CertificateException e) {
            throw new DeviceAuthenticatorException(e);
        }
    }

    private SecretKey createWrappedKey() throws InvalidKeyException, IllegalBlockSizeException, IOException {
        final byte[] keyBytes = generateAesKeyBytes();
        final SecretKey key = new SecretKeySpec(keyBytes, "AES");
        // OAEP with SHA-1 on a 2048-bit key accepts at most 256 - 2*20 - 2 = 214 bytes, so the
        // 16-byte key fits and wraps to 256 bytes. wrapCipher must already be initialized.
        final byte[] encKey = wrapCipher.wrap(key);
        // Overwrites any earlier .enc file; the returned plaintext key is the one kept in memory.
        fileManager.writeFile(encKey, encFileName);
        return key;
    }

    private static KeyPair generateRsaKeyPair() throws DeviceAuthenticatorException {
        try {
            // 2048-bit modulus with public exponent F4 (65537).
            final AlgorithmParameterSpec keySpec = new RSAKeyGenParameterSpec(2048, RSAKeyGenParameterSpec.F4);
            KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
            gen.initialize(keySpec);
            return gen.generateKeyPair();
        } catch (InvalidAlgorithmParameterException | NoSuchAlgorithmException e) {
            throw new DeviceAuthenticatorException(e);
        }
    }

    private void storeEntry(String alias, Certificate certificate, PrivateKey privateKey) throws DeviceAuthenticatorException {
        try	{
            // A private key is stored as a key entry with a null entry password and a
            // one-certificate chain. With no private key, the certificate becomes a
            // trusted-certificate entry. Either way, any existing entry under the alias is
            // replaced.
            if (privateKey != null) {
                keyStore.setKeyEntry(alias, privateKey, null, new Certificate[]{ certificate });
            }
            else {
                keyStore.setCertificateEntry(alias, certificate);
            }
        } catch (KeyStoreException e) {
            throw new DeviceAuthenticatorException(e);
        }
    }

    @Override
    public void generateKeys() throws DeviceAuthenticatorException {
        final KeyPair pair = generateRsaKeyPair();
        final PublicKey publicK = pair.getPublic();
        final PrivateKey privateK = pair.getPrivate();
        final X509Certificate certificate = createCertificate(deviceAlias, publicK, privateK);
        // Stored only in the in-memory key store; reset() writes it to the .data file.
        storeEntry(deviceAlias, certificate, privateK);

        this.publicKey = publicK;
        this.privateKey = privateK;
        try {
            // Both ciphers must be initialized before createWrappedKey, which calls wrap.
            wrapCipher.init(Cipher.WRAP_MODE, this.publicKey);
            unwrapCipher.init(Cipher.UNWRAP_MODE, this.privateKey);
            this.secretKey = createWrappedKey();
        } catch (IOException | InvalidKeyException | IllegalBlockSizeException e) {
            throw new DeviceAuthenticatorException(e);
        }
    }

    @Override
    public AlgorithmParameterSpec getSigningParameterSpec() {
        // Makes a new random 12-byte IV on every call.
        final byte[] bytes = new byte[12]; // 12-byte IV
        SP800SecureRandomHelper.fillRandom(bytes);
        return new IvParameterSpec(bytes);
    }

    @Override
    public void clearKeyStore(boolean forceNewKeyStore) throws KeyStoreException, NoSuchAlgorithmException, CertificateException, IOException {
        // true deletes both files and leaves an empty in-memory store. false loads the saved store
        // and the wrapped key, and throws an IOException from openFileInput if either file is
        // missing.
        if (forceNewKeyStore) {
            fileManager.deleteFile(dataFileName);
            fileManager.deleteFile(encFileName);
            keyStore.load(null);
        } else {
            keyStore.load(new ByteArrayInputStream(fileManager.readFile(dataFileName)), androidId.toCharArray());
            this.encryptedKey = fileManager.readFile(encFileName);
        }
    }

    @Override
    void loadEntries(List<String> aliases) throws NoSuchAlgorithmException, UnrecoverableEntryException, KeyStoreException, InvalidKeyException {
        // The ciphers are initialized with whatever keys the public and private key fields hold
        // after the superclass call. Unwrapping needs the encryptedKey read by
        // clearKeyStore(false).
        super.loadEntries(aliases);
        wrapCipher.init(Cipher.WRAP_MODE, this.publicKey);
        unwrapCipher.init(Cipher.UNWRAP_MODE, this.privateKey);
        this.secretKey = unwrapSecretKey();
    }

    @Override
    public void reset() throws DeviceAuthenticatorException {
        try {
            final ByteArrayOutputStream os = new ByteArrayOutputStream();
            // Serializes the whole store with all its entries, replacing the previous .data file.
            keyStore.store(os, androidId.toCharArray());
            fileManager.writeFile(os.toByteArray(), dataFileName);
        } catch (KeyStoreException | IOException | NoSuchAlgorithmException | CertificateException e) {
            throw new DeviceAuthenticatorException(e);
        }
    }

    private SecretKey unwrapSecretKey() throws InvalidKeyException, NoSuchAlgorithmException {
        // Decrypts the RSA-OAEP wrapped bytes back into an AES SecretKey.
        return (SecretKey) this.unwrapCipher.unwrap(this.encryptedKey, "AES", Cipher.SECRET_KEY);
    }

    @Override
    public AlgorithmParameterSpec getGcmParameterSpec(final byte[] ivParams) {
        // Wraps the caller's bytes unchanged, unlike getSigningParameterSpec, which makes new
        // ones.
        return new IvParameterSpec(ivParams);
    }

    @Override
    void storeCertificate(Certificate certificate) throws DeviceAuthenticatorException {
        // Stored as a certificate entry under serverAlias and kept in memory until reset().
        storeEntry(serverAlias, certificate, null);
    }
}
