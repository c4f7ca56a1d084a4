/*
 * Holds the app's device keys and the verified server certificate, backed by a KeyStore that
 * subclasses supply. A static list of root CA certificates is loaded once from the app assets and
 * shared by all instances. Every server certificate must verify against one of these roots before
 * it is stored, and again when it is first read back. The getters are lazy: on first use,
 * loadEntries reads every alias at once and fills all the cached key and certificate fields
 * together.
 */
package morpho.etis.android.sdk.deviceauthenticator.client.keymanagement;

import android.content.Context;

import com.google.common.base.Throwables;
import com.google.common.io.ByteStreams;
import com.google.common.io.Closeables;

import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.UnrecoverableEntryException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.AlgorithmParameterSpec;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.SecretKey;

import morpho.etis.android.sdk.deviceauthenticator.client.utils.Utils;
import morpho.etis.deviceauthenticator.exceptions.DeviceAuthenticatorException;

public abstract class BaseKeyManager  {
    /**
     * Shared by all instances and filled only by loadRootCertificates, which holds the class lock.
     * The constructor's emptiness check runs without the lock, and the synchronized method checks
     * again.
     */
    private static List<Certificate> trustedRootCertificates = new ArrayList();
    PublicKey publicKey;
    PrivateKey privateKey;
    SecretKey secretKey;
    Certificate certificate;
    final Context context;
    final KeyStore keyStore;
    final String serverAlias;
    final String deviceAlias;
    final ArrayList<String> aliases;

    /**
     * Loads the trust roots before anything else, so a constructor call fails when no valid root
     * certificate exists in the assets.
     */
    BaseKeyManager(Context context, String prefix, KeyStore keyStore) throws DeviceAuthenticatorException {
        if (trustedRootCertificates.isEmpty()) {
            loadRootCertificates(context);
        }
        this.context = context;
        this.keyStore = keyStore;
        this.serverAlias = prefix + "server";
        this.deviceAlias = prefix + "device";
        this.aliases = new ArrayList<>();
        this.aliases.add(this.deviceAlias);
        this.aliases.add(this.serverAlias);
    }

    /**
     * Rechecks emptiness under the lock so concurrent first constructions load the roots only
     * once.
     */
    private static synchronized void loadRootCertificates(Context context) throws DeviceAuthenticatorException {
        List<String> fileNames;
        if (trustedRootCertificates.isEmpty()) {
            List errors = new ArrayList();
            InputStream inputStream = null;
            try {
                fileNames = findRootCertificateFiles(context);
                if (fileNames.isEmpty()) {
                    throw new DeviceAuthenticatorException("Could not find any root certificate file in assets");
                }
                for (String fileName : fileNames) {
                    try {
                        // 3 = AssetManager.ACCESS_BUFFER
                        inputStream = context.getAssets().open(fileName, 3);
                        X509Certificate x509Certificate = Utils.parseCertificate(ByteStreams.toByteArray(inputStream));
                        // Each root must be self-signed, currently valid and use an RSA key of at
                        // least 2048 bits. A file that fails is recorded in the error list and
                        // skipped, so one bad file does not block the others.
                        verifyCertificate(x509Certificate, x509Certificate, "Service Provider root CA certificate");
                        trustedRootCertificates.add(x509Certificate);
                    } catch (DeviceAuthenticatorException e) {
                        errors.add(e);
                    } finally {
                        Closeables.closeQuietly(inputStream);
                    }
                }
                // Fails only when no file produced a valid root; the message lists every collected
                // error.
                if (trustedRootCertificates.isEmpty()) {
                    throw new DeviceAuthenticatorException("Could not find any valid root certificate: " + errors);
                }
            } catch (IOException e) {
                throw new DeviceAuthenticatorException(e);
            } finally {
                Closeables.closeQuietly(inputStream);
            }
        }
    }

    /**
     * Applies the checks in this order: X.509 format, then the current date within the validity
     * window, then an RSA key, then key size, then the signature against the issuer's public key.
     */
    private static void verifyCertificate(Certificate certificate, Certificate issuer, String label) throws DeviceAuthenticatorException {
        if (certificate instanceof X509Certificate) {
            try {
                ((X509Certificate) certificate).checkValidity();
                PublicKey publicKey = certificate.getPublicKey();
                if (publicKey instanceof RSAPublicKey) {
                    int bitLength = ((RSAPublicKey) publicKey).getModulus().bitLength();
                    // Rounds the bit length up to whole bytes. For example, 2047 bits gives
                    // (2047+7)/8 = 256 bytes, or 2048, and passes; 2040 bits gives 255 bytes, or
                    // 2040, and fails.
                    int keySize = ((bitLength + 7) / 8) * 8;
                    if (keySize >= 2048) {
                        try {
                            certificate.verify(issuer.getPublicKey());
                        } catch (Exception e) {
                            // Unchecked exceptions from verify are rethrown as they are; checked
                            // ones are wrapped with the label.
                            Throwables.throwIfUnchecked(e);
                            throw new DeviceAuthenticatorException(label + " verification error", e);
                        }
                    } else {
                        throw new DeviceAuthenticatorException(label + " public key size too small");
                    }
                } else {
                    throw new DeviceAuthenticatorException(label + " key algorithm not supported");
                }
            } catch (CertificateExpiredException | CertificateNotYetValidException e) {
                throw new DeviceAuthenticatorException(label + " validity error", e);
            }
        } else {
            throw new DeviceAuthenticatorException(label + " unsupported format");
        }
    }

    /**
     * Accepts the certificate at the first root that verifies it. If none does, including when no
     * roots are loaded, it throws with one error per root tried.
     */
    private static void verifyServerCertificate(Certificate certificate) throws DeviceAuthenticatorException {
        List errors = new ArrayList();
        for (int i = 0; i <= trustedRootCertificates.size() - 1; i++) {
            try {
                verifyCertificate(certificate, trustedRootCertificates.get(i), "Server certificate");
                return;
            } catch (DeviceAuthenticatorException e) {
                errors.add(e);
            }
        }
        throw new DeviceAuthenticatorException("no valid certificate found : " + errors);
    }

    /**
     * Matches names case-insensitively: a single root file at the asset root, plus every entry
     * inside the certificate directory, given as a path relative to the assets.
     */
    private static List<String> findRootCertificateFiles(Context context) throws IOException {
        ArrayList fileNames = new ArrayList();
        for (String name : context.getAssets().list("")) {
            if (name.equalsIgnoreCase("service.provider.root.ca.cer")) {
                fileNames.add(name);
            } else if (name.equalsIgnoreCase("sp-ca-certificates")) {
                for (String child : context.getAssets().list(name)) {
                    fileNames.add("sp-ca-certificates" + "/" + child);
                }
            }
        }
        return fileNames;
    }

    public abstract void generateKeys() throws DeviceAuthenticatorException;

    public abstract AlgorithmParameterSpec getSigningParameterSpec();

    public abstract AlgorithmParameterSpec getGcmParameterSpec(byte[] iv);

    public abstract void clearKeyStore(boolean deleteEntries) throws KeyStoreException, NoSuchAlgorithmException, CertificateException, IOException;

    abstract void storeCertificate(Certificate certificate) throws DeviceAuthenticatorException;

    private void loadKeys() throws DeviceAuthenticatorException {
        try {
            loadEntries(aliases);
        } catch (KeyStoreException | NoSuchAlgorithmException | UnrecoverableEntryException | InvalidKeyException e) {
            throw new DeviceAuthenticatorException(e);
        }
    }

    /**
     * The field is set only after both verification and storage succeed, so a rejected or unstored
     * certificate is never cached.
     */
    public void importCertificate(byte[] bytes) throws DeviceAuthenticatorException {
        X509Certificate certificate = Utils.parseCertificate(bytes);
        verifyServerCertificate(certificate);
        storeCertificate(certificate);
        this.certificate = certificate;
    }

    /**
     * Every alias must exist, or the load fails. The type of each entry decides which field it
     * fills, so the order of aliases does not matter.
     */
    void loadEntries(List<String> alias) throws NoSuchAlgorithmException, UnrecoverableEntryException, KeyStoreException, InvalidKeyException {
        for (String str : alias) {
            if (keyStore.containsAlias(str)) {
                KeyStore.Entry entry = keyStore.getEntry(str, null);
                if (entry instanceof KeyStore.TrustedCertificateEntry) {
                    this.certificate = ((KeyStore.TrustedCertificateEntry) entry).getTrustedCertificate();
                } else if (entry instanceof KeyStore.PrivateKeyEntry) {
                    KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry) entry;
                    this.publicKey = privateKeyEntry.getCertificate().getPublicKey();
                    this.privateKey = privateKeyEntry.getPrivateKey();
                } else if (entry instanceof KeyStore.SecretKeyEntry) {
                    this.secretKey = ((KeyStore.SecretKeyEntry) entry).getSecretKey();
                }
            } else {
                throw new UnrecoverableEntryException("device authenticator content missing, corrupted data ? alias: " + str);
            }
        }
        // Checked after the loop, so the store must hold both halves of the key pair and a
        // certificate.
        if (this.publicKey == null || this.privateKey == null || this.certificate == null) {
            throw new UnrecoverableEntryException("missing mandatory keystore element");
        }
    }

    /**
     * Returns the cached key if present. Otherwise it loads all aliases, which also fills the
     * other key and certificate fields.
     */
    public PrivateKey getPrivateKey() throws DeviceAuthenticatorException {
        PrivateKey privateKey = this.privateKey;
        if (privateKey != null) {
            return privateKey;
        }
        loadKeys();
        PrivateKey privateKey2 = this.privateKey;
        return privateKey2;
    }

    public PublicKey getPublicKey3() throws DeviceAuthenticatorException {
        PublicKey publicKey = this.publicKey;
        if (publicKey != null) {
            return publicKey;
        }
        loadKeys();
        PublicKey publicKey2 = this.publicKey;
        return publicKey2;
    }

    public Certificate getCertificate() throws DeviceAuthenticatorException {
        Certificate certificate = this.certificate;
        if (certificate != null) {
            return certificate;
        }
        // The stored certificate is checked against the roots only when this call performed the
        // load; a value already cached is returned unchecked.
        loadKeys();
        Certificate certificate2 = this.certificate;
        verifyServerCertificate(certificate2);
        return certificate2;
    }

    public SecretKey getSecretKey2() throws DeviceAuthenticatorException {
        SecretKey secretKey = this.secretKey;
        if (secretKey != null) {
            return secretKey;
        }
        loadKeys();
        SecretKey secretKey2 = this.secretKey;
        return secretKey2;
    }

    /**
     * Goes through getCertificate, so the first call may load the keystore and verify the
     * certificate.
     */
    public PublicKey getServerPublicKey() throws DeviceAuthenticatorException {
        return getCertificate().getPublicKey();
    }

    public abstract void reset() throws DeviceAuthenticatorException;
}
