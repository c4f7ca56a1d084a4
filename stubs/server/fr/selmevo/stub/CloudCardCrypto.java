package fr.selmevo.stub;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.PSSParameterSpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;
import javax.crypto.spec.SecretKeySpec;

import org.spongycastle.crypto.InvalidCipherTextException;
import org.spongycastle.crypto.agreement.srp.SRP6StandardGroups;
import org.spongycastle.crypto.digests.SHA512Digest;
import org.spongycastle.crypto.engines.AESEngine;
import org.spongycastle.crypto.generators.HKDFBytesGenerator;
import org.spongycastle.crypto.modes.CCMBlockCipher;
import org.spongycastle.crypto.params.AEADParameters;
import org.spongycastle.crypto.params.HKDFParameters;
import org.spongycastle.crypto.params.KeyParameter;
import org.spongycastle.crypto.params.SRP6GroupParameters;

/**
 * The CloudCard server's side of the CCMID crypto (servers.md §7.2), written from the protocol, not
 * from the SDK's classes. The choices the SDK leaves open, settled once for the SDK and the stub:
 * <ul>
 * <li>SRP-6 groups by name: "SRP1024" (the default; no "srpKey" field) and "SRP2048", the RFC 5054
 * 1024- and 2048-bit groups; SHA-256; x = H(salt | H(I ":" P)), k = H(N | PAD(g)),
 * u = H(PAD(A) | PAD(B)), K = H(S), M1 = H(A | B | K), M2 = H(A | M1 | K) (unpadded values).
 * A travels as hex, B as base64 of its two's-complement bytes, salts and proofs as base64.</li>
 * <li>API levels ({@code GET api/version}): v4 and v5. From v5 (VersionUtils.KEY_DERIVATION_MIN_VERSION)
 * the SRP key K is derived: HKDF-SHA512(K, no salt, "session keys") gives the AES key [0:16] and
 * the HMAC key [16:48]; below, K itself is both. Device authentication uses, below v5, SHA-1 key ids,
 * OAEP with SHA-1 and PKCS#1 v1.5 SHA256withRSA signatures; from v5, SHA-256 key ids, OAEP with
 * SHA-256 (MGF1 SHA-256, or SHA-1 as some providers do) and RSASSA-PSS (SHA-256, MGF1 SHA-256,
 * salt 32).</li>
 * <li>Data under an SRP session: IV(8) || AES/CCM(64-bit tag). Chained SRP contexts prove their
 * predecessor with hmac = HMAC-SHA256(Kprev, type + I + prevType + prevI + hex(A) or hex(M1)),
 * base64.</li>
 * <li>Device-authenticator fields: HKDF-SHA512(master secret, no salt, "session keys" | clientRandom
 * | serverRandom) = aes16 | clientToServerMac32 | serverToClientMac32; a field is
 * IV16 | AES-128-CBC | HMAC-SHA256(IV | ciphertext | label).</li>
 * <li>The login key: RSA-2048, certified (SHA256withRSA) by the stub's root CA, whose certificate
 * the app ships as assets/service.provider.root.ca.cer. Both were made once with openssl; the root's
 * private key was not kept, so the login certificate (valid 2024-2049) is the only one it issued.</li>
 * </ul>
 */
final class CloudCardCrypto {

    static final SecureRandom RANDOM = new SecureRandom();
    static final String DEFAULT_GROUP = "SRP1024";

    static final PrivateKey LOGIN_KEY;
    static final X509Certificate LOGIN_CERTIFICATE;

    static {
        try {
            LOGIN_KEY = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(""
            + "MIIEvAIBADANBgkqhkiG9w0BAQEFAASCBKYwggSiAgEAAoIBAQCzwf4XpD1emHtLwjZf+7oYijDSp9P6uICS+l2BaoynFqhrnR2m"
            + "/0/KhAy+sUV7lpSMimBoFY5la9YLCtwS0RCSQ9XbRWLRn+JNc5WgiIemErXLaR2D7/1UVV5y8FVo6meozTnedp39LE2QUoa2RF9C"
            + "ZYTCZMu+4byW7AZhSngxqu5rfh/ecfmqYqSH9q5wfYkCCqf5pWo8O0A++v69hW4NEmAGa1eDi7hC97s3nJFsDlJleDEKXqdFV0kZ"
            + "mBH/YStYCPq1vNKrzsm0xFLMs9rI73aGetNClhctN/InWav3iDUkaBd1zH/2Y7ScmN933mYQcQKXBP/iJ1GY9s1u3jhvAgMBAAEC"
            + "ggEACeQioqi6FcKchN/UFSD+raCrrL5pDCfrL0CRNPCoz6g6rpKP0fjE1Qxsv8YftXwPgtI5xCXCLEjW7MxKrXW34eHTWoRCupfV"
            + "IH+RMVWsknyqEzN0A9Fd+64niySNVpS7YnmfIGN02xGn156q5KGg1Or4If2Li95+UuxRh433oifsPF5OJAoIY4TT61SvsHi3WMtn"
            + "P5c3y317770mRGLDEHvh24EJM4/ut+otNkZ9qpJK+VEV8YJCRRpHIqo4Aryp6HCzXyIOqPNFnTeurJceE1B9fiIMAo0cD7N1C2sF"
            + "UDVuwTgGTa05ZbLGg0yvH730c4l0hJnpIxJROhnpfkaTxQKBgQDbeYDsSTkhYDszVDhE3Tf1ZDVBSOn+cVd/5xmgDaDM3yCEJANp"
            + "gM6mT63GFSiVzlNLOHDNX32SSBz9XV6kBmq6ZstI8dkb2B1TqnkQBrMD+Z2GpnCxxUuhRDyxWFCoFmPE28fKs1e0MlignIsoXVhf"
            + "VbA37DwY5I4HpGudRibuLQKBgQDRrGSMu6yZMCsaQJvsAd5JtzffU1wRDZygA/DkeeREMH4J+ftoXbC1uN86SCJTTrLQThgKo9M4"
            + "IIGQcgDZrbaWcOt0Xv6rXJDZQriv4HYvUJ9vjYj9ofvkEFH2E9TMOybCm+OMiozPD3sky7VfzbgYfUJX974SQo53KF41pbw+iwKB"
            + "gAc8pWylKXYZRzp1D3nt1XeI+1yQu+6A7EKyaxzk9iVrQhY5Xcdv0OCZBgDfF7yA1ixHyyhqeqiFKjeMiZ9c+s30r8VS/Da31Je6"
            + "qk1F+0cpRvF2sYabG9hQeLPcVqSEQHvwR1E+wqiVdGivYMNO+KgEGlBtwLmNZ8WGvWmtM4FtAoGAI8f3oMymN74wnNpJwYzQEmRh"
            + "9IqVO5PHFseVZGgovDpKSAmRDc5vSZOzBI8qzGyxtzqcf7RVZ06kzbGm038BmcrLY6CSdUvmrCzmt5zmjkyD6NWOezoZcmIWmpfn"
            + "yLKPesZ/noxGW0+ZBD5/RUomEIfPupNcrGEPTuZkrWMLLOECgYB9ybSfLTKfOKhlxQcBCfRTPbsOrWeqieTOsriwZEjpdzQsHBfq"
            + "l+mXXt9VvkMf+ce92b1wYyUtNSa6dZyW3fRXjYlT5cRFgvFbv+5Lb46PGEuXFvM8pEL+iRugAQj/Jpk/M8nETqm4NHNKzh9D6U+Y"
            + "HUtenj+wdpt0sujYt8v36g==")));
            LOGIN_CERTIFICATE = certificate(Base64.getDecoder().decode(""
            + "MIIDXTCCAkWgAwIBAgIBAjANBgkqhkiG9w0BAQsFADBAMScwJQYDVQQDDB5TZWxtZXZvIHN0dWIgQ2xvdWRDYXJkIHJvb3QgQ0Ex"
            + "FTATBgNVBAoMDFNlbG1ldm8gc3R1YjAeFw0yNDAxMDEwMDAwMDBaFw00OTEyMzEyMzU5NTlaMEIxKTAnBgNVBAMMIFNlbG1ldm8g"
            + "c3R1YiBDbG91ZENhcmQgbG9naW4ga2V5MRUwEwYDVQQKDAxTZWxtZXZvIHN0dWIwggEiMA0GCSqGSIb3DQEBAQUAA4IBDwAwggEK"
            + "AoIBAQCzwf4XpD1emHtLwjZf+7oYijDSp9P6uICS+l2BaoynFqhrnR2m/0/KhAy+sUV7lpSMimBoFY5la9YLCtwS0RCSQ9XbRWLR"
            + "n+JNc5WgiIemErXLaR2D7/1UVV5y8FVo6meozTnedp39LE2QUoa2RF9CZYTCZMu+4byW7AZhSngxqu5rfh/ecfmqYqSH9q5wfYkC"
            + "Cqf5pWo8O0A++v69hW4NEmAGa1eDi7hC97s3nJFsDlJleDEKXqdFV0kZmBH/YStYCPq1vNKrzsm0xFLMs9rI73aGetNClhctN/In"
            + "Wav3iDUkaBd1zH/2Y7ScmN933mYQcQKXBP/iJ1GY9s1u3jhvAgMBAAGjYDBeMAwGA1UdEwEB/wQCMAAwDgYDVR0PAQH/BAQDAgWg"
            + "MB8GA1UdIwQYMBaAFKEkxkZlczFCx/9zg4GeMjmspbbYMB0GA1UdDgQWBBTET8lODA5ntFZ1sr+vugfC/QwmMDANBgkqhkiG9w0B"
            + "AQsFAAOCAQEAQIRBWBv1nmhrqpCH4PqWVB3n/cWGWEangdEH3FdyTAGRcDLM2NmxeRjeWJ1QghCLifZbKgzp5IT+oBh2MLzNxrSW"
            + "5UJNaYynHMJjQw39/bSk2tDyxJEHVP+91CVRw9boYIugOHqzXzXP4DlHjZzjohTYuegt7UxXYLBvrrDxDorfMFCCc+g2F5Eg9ckH"
            + "eck7MbP96Yc4Zb4+Cf1t9nvFflnE3JZreoejxPutNQNTudhgO/lqScSnQvnJNMT5bvgG13Z7SQtmVBYtB72bbx17toWCx6lHmnrV"
            + "TCr7s1bovw3gpBhoR5Idv2fKxW6w/n87QCscopuFnq7d03nINvmyxg=="));
        } catch (GeneralSecurityException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private CloudCardCrypto() {
    }

    static X509Certificate certificate(byte[] der) throws GeneralSecurityException {
        return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(der));
    }

    static PublicKey rsaPublicKey(byte[] x509) throws GeneralSecurityException {
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(x509));
    }

    static byte[] random(int length) {
        byte[] bytes = new byte[length];
        RANDOM.nextBytes(bytes);
        return bytes;
    }

    static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }

    static byte[] sha256(byte[]... parts) {
        return digest("SHA-256", parts);
    }

    static byte[] digest(String algorithm, byte[]... parts) {
        try {
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            for (byte[] part : parts) {
                digest.update(part);
            }
            return digest.digest();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    static String base64(byte[] bytes) {
        return Base64.getEncoder().encodeToString(bytes);
    }

    /** Base64 as the SDK writes it (commons-codec also accepts line breaks); null for null. */
    static byte[] unbase64(String text) {
        return text == null ? null : Base64.getMimeDecoder().decode(text);
    }

    static String hex(byte[] bytes) {
        StringBuilder out = new StringBuilder();
        for (byte b : bytes) {
            out.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return out.toString();
    }

    static boolean knownGroup(String name) {
        return "SRP1024".equals(name) || "SRP2048".equals(name);
    }

    private static SRP6GroupParameters group(String name) {
        return "SRP2048".equals(name) ? SRP6StandardGroups.rfc5054_2048 : SRP6StandardGroups.rfc5054_1024;
    }

    /** Big-endian magnitude without leading zero bytes. */
    static byte[] unsigned(BigInteger value) {
        byte[] bytes = value.toByteArray();
        return bytes[0] == 0 && bytes.length > 1 ? Arrays.copyOfRange(bytes, 1, bytes.length) : bytes;
    }

    /** v = g^x with x = H(salt | H(I ":" P)) mod N: what the server keeps of a password it knows. */
    static BigInteger verifier(String group, String identity, byte[] password, byte[] salt) {
        SRP6GroupParameters p = group(group);
        byte[] inner = sha256(concat(identity.getBytes(StandardCharsets.UTF_8), new byte[]{':'}, password));
        BigInteger x = new BigInteger(1, sha256(salt, inner)).mod(p.getN());
        return p.getG().modPow(x, p.getN());
    }

    /** Server side of one SRP-6 handshake against a stored verifier. */
    static final class Srp {
        final byte[] salt;
        final BigInteger B;
        final byte[] K;
        private final BigInteger A;

        /** @throws IllegalArgumentException when A is 0 mod N */
        Srp(String groupName, BigInteger v, byte[] salt, BigInteger A) {
            SRP6GroupParameters p = group(groupName);
            BigInteger N = p.getN();
            BigInteger g = p.getG();
            if (A.mod(N).signum() == 0) {
                throw new IllegalArgumentException("client public value is 0 mod N");
            }
            this.salt = salt;
            this.A = A;
            BigInteger k = new BigInteger(1, sha256(pad(N, N), pad(g, N)));
            BigInteger b = new BigInteger(256, RANDOM);
            this.B = k.multiply(v).add(g.modPow(b, N)).mod(N);
            BigInteger u = new BigInteger(1, sha256(pad(A, N), pad(B, N)));
            BigInteger S = A.multiply(v.modPow(u, N)).modPow(b, N);
            this.K = sha256(unsigned(S));
        }

        /** @return M2 when m1 proves the password, else null */
        byte[] check(byte[] m1) {
            byte[] expected = sha256(unsigned(A), unsigned(B), K);
            return m1 != null && MessageDigest.isEqual(expected, m1) ? sha256(unsigned(A), m1, K) : null;
        }

        /** B as the client reads it: base64 of the two's-complement bytes. */
        String serverPublicKey() {
            return base64(B.toByteArray());
        }

        private static byte[] pad(BigInteger value, BigInteger N) {
            int length = (N.bitLength() + 7) / 8;
            byte[] magnitude = unsigned(value);
            byte[] padded = new byte[length];
            System.arraycopy(magnitude, 0, padded, length - magnitude.length, magnitude.length);
            return padded;
        }
    }

    private static byte[] hkdf(byte[] ikm, byte[] info, int length) {
        HKDFBytesGenerator hkdf = new HKDFBytesGenerator(new SHA512Digest());
        hkdf.init(new HKDFParameters(ikm, null, info));
        byte[] out = new byte[length];
        hkdf.generateBytes(out, 0, length);
        return out;
    }

    private static byte[] sessionKeys(byte[] k) {
        return hkdf(k, "session keys".getBytes(StandardCharsets.US_ASCII), 48);
    }

    /** Opens IV(8) || AES/CCM under the SRP key K. */
    static byte[] openCcm(byte[] k, boolean keyDerivation, byte[] sealed) throws InvalidCipherTextException {
        byte[] key = keyDerivation ? Arrays.copyOf(sessionKeys(k), 16) : k;
        CCMBlockCipher ccm = new CCMBlockCipher(new AESEngine());
        ccm.init(false, new AEADParameters(new KeyParameter(key), 64, Arrays.copyOf(sealed, 8)));
        return ccm.processPacket(sealed, 8, sealed.length - 8);
    }

    /** The proof a chained SRP context gives of its predecessor's key. */
    static String hmac(byte[] previousK, boolean keyDerivation, String text) {
        try {
            byte[] key = keyDerivation ? Arrays.copyOfRange(sessionKeys(previousK), 16, 48) : previousK;
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return base64(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] keyId(int level, X509Certificate certificate) throws GeneralSecurityException {
        return digest(level >= 5 ? "SHA-256" : "SHA-1", certificate.getEncoded());
    }

    private static Signature signature(int level) throws GeneralSecurityException {
        if (level < 5) {
            return Signature.getInstance("SHA256withRSA");
        }
        Signature pss = Signature.getInstance("RSASSA-PSS");
        pss.setParameter(new PSSParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA256, 32, 1));
        return pss;
    }

    static byte[] sign(int level, PrivateKey key, byte[] data) throws GeneralSecurityException {
        Signature signer = signature(level);
        signer.initSign(key);
        signer.update(data);
        return signer.sign();
    }

    static boolean verify(int level, PublicKey key, byte[] data, byte[] signature) {
        try {
            Signature verifier = signature(level);
            verifier.initVerify(key);
            verifier.update(data);
            return signature != null && verifier.verify(signature);
        } catch (GeneralSecurityException e) {
            return false;
        }
    }

    /** Unwraps the client's master secret with the login key. */
    static byte[] unwrap(int level, PrivateKey key, byte[] wrapped) throws GeneralSecurityException {
        if (level < 5) {
            return oaep(key, "SHA-1", MGF1ParameterSpec.SHA1, wrapped);
        }
        try {
            return oaep(key, "SHA-256", MGF1ParameterSpec.SHA256, wrapped);
        } catch (GeneralSecurityException e) {
            return oaep(key, "SHA-256", MGF1ParameterSpec.SHA1, wrapped);
        }
    }

    private static byte[] oaep(PrivateKey key, String digest, MGF1ParameterSpec mgf, byte[] wrapped) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPPadding");
        cipher.init(Cipher.DECRYPT_MODE, key, new OAEPParameterSpec(digest, "MGF1", mgf, PSource.PSpecified.DEFAULT));
        return cipher.doFinal(wrapped);
    }

    /** The keys of one device-authenticator exchange. */
    static final class DeviceKeys {
        private final SecretKeySpec aes;
        private final byte[] clientToServerMac;
        private final byte[] serverToClientMac;

        DeviceKeys(byte[] masterSecret, byte[] clientRandom, byte[] serverRandom) {
            byte[] okm = hkdf(masterSecret, concat("session keys".getBytes(StandardCharsets.UTF_8), clientRandom, serverRandom), 80);
            aes = new SecretKeySpec(Arrays.copyOf(okm, 16), "AES");
            clientToServerMac = Arrays.copyOfRange(okm, 16, 48);
            serverToClientMac = Arrays.copyOfRange(okm, 48, 80);
        }

        /** @return the field, or null when its MAC does not hold */
        byte[] open(byte[] sealed, String label) {
            try {
                if (sealed == null || sealed.length < 64) {
                    return null;
                }
                int macAt = sealed.length - 32;
                byte[] expected = mac(clientToServerMac, Arrays.copyOf(sealed, macAt), label.getBytes(StandardCharsets.UTF_8));
                if (!MessageDigest.isEqual(expected, Arrays.copyOfRange(sealed, macAt, sealed.length))) {
                    return null;
                }
                Cipher cbc = Cipher.getInstance("AES/CBC/PKCS5Padding");
                cbc.init(Cipher.DECRYPT_MODE, aes, new IvParameterSpec(sealed, 0, 16));
                return cbc.doFinal(sealed, 16, macAt - 16);
            } catch (GeneralSecurityException e) {
                return null;
            }
        }

        byte[] seal(byte[] data, String label) throws GeneralSecurityException {
            byte[] iv = random(16);
            Cipher cbc = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cbc.init(Cipher.ENCRYPT_MODE, aes, new IvParameterSpec(iv));
            byte[] ciphertext = cbc.doFinal(data);
            return concat(iv, ciphertext, mac(serverToClientMac, iv, ciphertext, label.getBytes(StandardCharsets.UTF_8)));
        }

        private static byte[] mac(byte[] key, byte[]... parts) throws GeneralSecurityException {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            for (byte[] part : parts) {
                mac.update(part);
            }
            return mac.doFinal();
        }
    }
}
