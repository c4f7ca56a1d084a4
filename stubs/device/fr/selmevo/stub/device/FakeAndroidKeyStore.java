/*
 * Registers a provider named AndroidKeyStore whose key store, RSA pair generator and AES key
 * generator all share one static in-memory map. install() empties that map before registering the
 * provider again.
 */
package fr.selmevo.stub.device;

import android.security.keystore.KeyGenParameterSpec;

import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.KeyStore;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.KeyGenerator;
import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;

import org.spongycastle.asn1.x500.X500Name;
import org.spongycastle.cert.jcajce.JcaX509CertificateConverter;
import org.spongycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.spongycastle.operator.OperatorCreationException;
import org.spongycastle.operator.jcajce.JcaContentSignerBuilder;

/**
 * Stand-in for the device's "AndroidKeyStore" JCA provider, which Android registers in every app
 * process and the JVM host lacks. It keeps software keys in memory and offers only what the app
 * calls (the fingerprint key's EncryptionUtil, FingerprintHandler, the RxFingerprint stand-in, the
 * CCMID SDK's EncryptionUtil and the device authenticator's AndroidKeyManager): the key store
 * (load, containsAlias, getEntry, getKey, getCertificate, setCertificateEntry, deleteEntry) and RSA
 * key pair and AES key generation from a KeyGenParameterSpec. The host's part of the start
 * installs it ({@link #install()}).
 */
public final class FakeAndroidKeyStore extends Provider {

    private static final String NAME = "AndroidKeyStore";

    /** Shared by every KeyStore instance, as the real store is. */
    private static final Map<String, KeyStore.Entry> ENTRIES = new HashMap<>();

    /** A new device: an empty key store, in place of any earlier one. */
    public static void install() {
        Security.removeProvider(NAME);
        ENTRIES.clear();
        Security.addProvider(new FakeAndroidKeyStore());
    }

    private FakeAndroidKeyStore() {
        super(NAME, 1.0, "in-memory AndroidKeyStore of the JVM host");
        put("KeyStore." + NAME, Store.class.getName());
        put("KeyPairGenerator.RSA", RsaGenerator.class.getName());
        put("KeyGenerator.AES", AesGenerator.class.getName());
    }

    /** A certificate of the pair's public key, signed by its private key, valid from now for that long. */
    public static X509Certificate selfSigned(KeyPair pair, String commonName, long validityMillis)
            throws GeneralSecurityException, OperatorCreationException {
        X500Name name = new X500Name("CN=" + commonName);
        return new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(name, BigInteger.ONE,
                new Date(), new Date(System.currentTimeMillis() + validityMillis), name, pair.getPublic())
                .build(new JcaContentSignerBuilder("SHA256withRSA").build(pair.getPrivate())));
    }

    private static String alias(AlgorithmParameterSpec spec) {
        return ((KeyGenParameterSpec) spec).getKeystoreAlias();
    }

    public static final class Store extends KeyStoreSpi {
        /**
         * Ignores both arguments, whereas Android's AndroidKeyStore throws
         * IllegalArgumentException when load is given a stream or a password.
         */
        @Override public void engineLoad(InputStream stream, char[] password) {}
        @Override public boolean engineContainsAlias(String alias) { return ENTRIES.containsKey(alias); }
        @Override public KeyStore.Entry engineGetEntry(String alias, KeyStore.ProtectionParameter p) { return ENTRIES.get(alias); }
        @Override public void engineSetCertificateEntry(String alias, Certificate cert) { ENTRIES.put(alias, new KeyStore.TrustedCertificateEntry(cert)); }
        @Override public void engineDeleteEntry(String alias) { ENTRIES.remove(alias); }
        @Override public Enumeration<String> engineAliases() { return Collections.enumeration(ENTRIES.keySet()); }
        @Override public int engineSize() { return ENTRIES.size(); }
        @Override public boolean engineIsKeyEntry(String alias) { return !engineIsCertificateEntry(alias) && engineContainsAlias(alias); }
        @Override public boolean engineIsCertificateEntry(String alias) { return ENTRIES.get(alias) instanceof KeyStore.TrustedCertificateEntry; }

        // The fingerprint key (EncryptionUtil): its private key and certificate by alias.
        @Override public Key engineGetKey(String alias, char[] password) {
            KeyStore.Entry entry = ENTRIES.get(alias);
            // Returns the stored software key, whose key material can be read through getEncoded;
            // Android's keystore keys never expose it.
            return entry instanceof KeyStore.PrivateKeyEntry ? ((KeyStore.PrivateKeyEntry) entry).getPrivateKey()
                    : entry instanceof KeyStore.SecretKeyEntry ? ((KeyStore.SecretKeyEntry) entry).getSecretKey() : null;
        }
        @Override public Certificate engineGetCertificate(String alias) {
            KeyStore.Entry entry = ENTRIES.get(alias);
            return entry instanceof KeyStore.PrivateKeyEntry ? ((KeyStore.PrivateKeyEntry) entry).getCertificate()
                    : entry instanceof KeyStore.TrustedCertificateEntry ? ((KeyStore.TrustedCertificateEntry) entry).getTrustedCertificate() : null;
        }

        // Not called by the SDK.
        @Override public Certificate[] engineGetCertificateChain(String alias) { throw new UnsupportedOperationException(); }
        @Override public Date engineGetCreationDate(String alias) { throw new UnsupportedOperationException(); }
        @Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) { throw new UnsupportedOperationException(); }
        @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) { throw new UnsupportedOperationException(); }
        @Override public String engineGetCertificateAlias(Certificate cert) { throw new UnsupportedOperationException(); }
        @Override public void engineStore(OutputStream stream, char[] password) { throw new UnsupportedOperationException(); }
    }

    /** RSA-2048 pair stored with a self-signed certificate, as AndroidKeyStore does. */
    public static final class RsaGenerator extends KeyPairGeneratorSpi {
        private String alias;

        /**
         * Only the alias is read from the spec. Key size, purposes, user-authentication
         * requirements and certificate fields are ignored, so nothing here enforces them as
         * Android does.
         */
        @Override public void initialize(AlgorithmParameterSpec spec, SecureRandom random) { alias = alias(spec); }
        @Override public void initialize(int keySize, SecureRandom random) { throw new UnsupportedOperationException(); }

        @Override
        public KeyPair generateKeyPair() {
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", "SunRsaSign");
                generator.initialize(2048);
                KeyPair pair = generator.generateKeyPair();
                // The certificate subject is CN=<alias> and it is valid for one day, whatever the
                // spec asks.
                Certificate certificate = selfSigned(pair, alias, 86_400_000L);
                ENTRIES.put(alias, new KeyStore.PrivateKeyEntry(pair.getPrivate(), new Certificate[]{certificate}));
                return pair;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** AES-128 key. */
    public static final class AesGenerator extends KeyGeneratorSpi {
        private String alias;

        @Override protected void engineInit(AlgorithmParameterSpec spec, SecureRandom random) { alias = alias(spec); }
        @Override protected void engineInit(SecureRandom random) { throw new UnsupportedOperationException(); }
        @Override protected void engineInit(int keySize, SecureRandom random) { throw new UnsupportedOperationException(); }

        @Override
        protected SecretKey engineGenerateKey() {
            try {
                KeyGenerator generator = KeyGenerator.getInstance("AES", "SunJCE");
                generator.init(128);
                SecretKey key = generator.generateKey();
                ENTRIES.put(alias, new KeyStore.SecretKeyEntry(key));
                return key;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
