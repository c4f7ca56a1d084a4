/*
 * Drives the SDK's DeviceRegistrationImpl and DeviceAuthenticationImpl against a server side that
 * the test computes itself. Each test builds client requests, answers them with responses made by
 * the helper methods, and checks what the client signs, seals or refuses. Every client message
 * needs the previous server response, so the order is fixed: createKeygenRequest, keygenResponse,
 * createRegistrationRequest, finishRegistration. Authentication comes only after a finished
 * registration in the same test. The static login key and certificate are shared by all tests.
 * SessionKeys rebuilds the client's per-session AES key and its two directional MAC keys to open
 * or seal fields.
 */
package morpho.etis.android.sdk.deviceauthenticator.client;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.provider.Settings;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;
import javax.crypto.spec.SecretKeySpec;

import morpho.etis.deviceauthenticator.exceptions.DeviceAuthenticatorException;
import morpho.etis.deviceauthenticator.messages.DeviceAuthenticationInitRequest;
import morpho.etis.deviceauthenticator.messages.DeviceAuthenticationInitResponse;
import morpho.etis.deviceauthenticator.messages.DeviceAuthenticationRequest;
import morpho.etis.deviceauthenticator.messages.DeviceRegistrationKeygenRequest;
import morpho.etis.deviceauthenticator.messages.DeviceRegistrationKeygenResponse;
import morpho.etis.deviceauthenticator.messages.DeviceRegistrationRequest;
import morpho.etis.deviceauthenticator.messages.DeviceRegistrationResponse;

import fr.selmevo.stub.CloudCardState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.spongycastle.asn1.x500.X500Name;
import org.spongycastle.asn1.x509.BasicConstraints;
import org.spongycastle.asn1.x509.Extension;
import org.spongycastle.cert.jcajce.JcaX509CertificateConverter;
import org.spongycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.spongycastle.crypto.digests.SHA512Digest;
import org.spongycastle.crypto.generators.HKDFBytesGenerator;
import org.spongycastle.crypto.params.HKDFParameters;
import org.spongycastle.operator.jcajce.JcaContentSignerBuilder;

/**
 * Sealing of the etis device-authenticator messages (servers.md §7.2), with the server side
 * computed here: the stub server's login key, certified by the root CA that the app ships as the
 * asset service.provider.root.ca.cer, the session key unwrapped with RSA-OAEP, HKDF-SHA512 split into
 * aes16 ‖ c2sMac32 ‖ s2cMac32, and fields sealed as IV ‖ AES-128-CBC ‖ HMAC-SHA256(IV ‖ ct ‖ label).
 * Server flags DEVICE_AUTH_SHA256 and DEVICE_AUTH_RSA_PSS off: OAEP with SHA-1 and MGF1-SHA-1,
 * SHA256withRSA signatures. (With DEVICE_AUTH_SHA256 the client's MGF1 digest depends on the JCA
 * provider serving "OAEPWithSHA-256AndMGF1Padding": SHA-1 from this JVM's SunJCE, SHA-256 from a
 * device's Conscrypt, so that variant cannot be pinned here.)
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceAuthenticatorSealingTest {

    /**
     * Passed to the SDK constructors and placed first in every transcript the test signs or
     * verifies, so the two uses must stay equal or every signature check fails.
     */
    private static final String IDENTITY = "app-instance-1";
    private static final String PROFILE = "https://etis.test";
    /**
     * These four strings are the MAC labels of the sealed fields, so opening a field under another
     * label fails the MAC assertion in SessionKeys.open.
     */
    private static final String STATIC_ID = "deviceAuthenticator.deviceStaticId";
    private static final String ENVIRONMENT = "deviceAuthenticator.deviceEnvironmentData";
    private static final String TOKEN = "deviceAuthenticator.deviceToken";
    private static final String ENVIRONMENT_SIGNATURE = "deviceAuthenticator.deviceEnvironmentDataSignature";

    // The stub server's login key, certified by the root CA the app ships (the SDK reads its
    // bundled roots once per process).
    private static final CloudCardState STUB = new CloudCardState();
    /**
     * Static, so it is built once per class: every test and every new SessionKeys use this one
     * private key for signing and for unwrapping.
     */
    private static final KeyPair loginKey = new KeyPair(STUB.loginCertificate.getPublicKey(), STUB.loginKey);
    private static final X509Certificate loginCertificate = STUB.loginCertificate;

    private Context context;

    @Before
    public void setUp() {
        // Built in setUp before each test, so registration and authentication within one test use
        // the same application.
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void registrationThenAuthenticationSealsFieldsBothWays() throws Exception {
        DeviceRegistrationImpl registration = newRegistration();
        DeviceRegistrationKeygenRequest keygen = registration.createKeygenRequest();
        DeviceRegistrationKeygenResponse keygenResponse =
                keygenResponse(keygen, loginCertificate, loginKey.getPrivate());
        DeviceRegistrationRequest request = registration.createRegistrationRequest(keygenResponse);

        // The client sends its public key as X.509 SubjectPublicKeyInfo bytes. Decoding it once
        // here lets the same key verify both the registration and the authentication signatures,
        // which shows that authentication signs with the key registered earlier.
        PublicKey deviceKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keygen.getDevicePublicKey()));
        // The device signs everything exchanged so far plus its wrapped secret, in exactly this
        // order; any difference in order or content makes verify return false.
        byte[] transcript = concat(IDENTITY.getBytes(UTF_8), keygen.getClientRandom(), keygen.getDevicePublicKey(),
                keygenResponse.getServerRandom(), loginCertificate.getEncoded(), keygenResponse.getSignature(),
                request.getEncryptedMasterSecret());
        assertTrue("device signature", verify(deviceKey, transcript, request.getSignature()));
        // Derived from the registration randoms; the authentication session below derives new keys
        // from its own randoms.
        SessionKeys keys = new SessionKeys(request.getEncryptedMasterSecret(), keygen.getClientRandom(),
                keygenResponse.getServerRandom());
        byte[] staticId = keys.open(request.getEncryptedDeviceStaticId(), STATIC_ID);
        byte[] environment = keys.open(request.getEncryptedDeviceEnvironmentData(), ENVIRONMENT);
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The newlines on both sides require AndroidId to be a whole line that is neither the
        // first nor the last line of the environment data.
        assertTrue(new String(environment, UTF_8).contains("\nAndroidId=" + androidId + "\n"));

        byte[] deviceToken = random(32);
        DeviceRegistrationResponse response = new DeviceRegistrationResponse();
        // Sealed with the server-to-client MAC key, which is the key the client checks in
        // finishRegistration.
        response.setEncryptedDeviceToken(keys.seal(deviceToken, TOKEN));
        // The server signs the plaintext environment data with the login key, and the signature
        // itself travels sealed.
        response.setEncryptedDeviceEnvironmentDataSignature(keys.seal(sign(environment), ENVIRONMENT_SIGNATURE));
        registration.finishRegistration(response);

        // Authentication: the client sends back its static id and the token it accepted above.
        DeviceAuthenticationImpl authentication = new DeviceAuthenticationImpl(context, IDENTITY, PROFILE, false, false);
        DeviceAuthenticationInitRequest init = authentication.createInitRequest();
        // The key id is the SHA-1 digest of the DER login certificate accepted during
        // registration.
        assertArrayEquals(MessageDigest.getInstance("SHA-1").digest(loginCertificate.getEncoded()), init.getKeyId());
        DeviceAuthenticationInitResponse initResponse = new DeviceAuthenticationInitResponse();
        initResponse.setServerRandom(random(32));
        // A new transcript: identity ‖ clientRandom ‖ keyId ‖ serverRandom, signed by the login
        // key. The reassignment keeps this prefix so the line extending it below can reuse it.
        transcript = concat(IDENTITY.getBytes(UTF_8), init.getClientRandom(), init.getKeyId(), initResponse.getServerRandom());
        initResponse.setSignature(sign(transcript));
        DeviceAuthenticationRequest authenticationRequest = authentication.createAuthenticationRequest(initResponse);

        // The device's signature covers the server's whole signed transcript, that signature, and
        // the wrapped secret.
        transcript = concat(transcript, initResponse.getSignature(), authenticationRequest.getEncryptedMasterSecret());
        assertTrue("device signature", verify(deviceKey, transcript, authenticationRequest.getSignature()));
        keys = new SessionKeys(authenticationRequest.getEncryptedMasterSecret(), init.getClientRandom(),
                initResponse.getServerRandom());
        assertArrayEquals(staticId, keys.open(authenticationRequest.getEncryptedDeviceStaticId(), STATIC_ID));
        // The token sent back must be byte-for-byte the one the server issued during registration.
        assertArrayEquals(deviceToken, keys.open(authenticationRequest.getEncryptedDeviceToken(), TOKEN));
        byte[] message = "server to client".getBytes(UTF_8);
        // Round trip into the client's session: it decrypts only if its AES and server-to-client
        // MAC keys match the ones derived here.
        assertArrayEquals(message, authentication.getSession().decrypt(keys.seal(message, "message"), "message"));
    }

    @Test
    public void tamperedMacOnServerSealedTokenIsRefused() throws Exception {
        DeviceRegistrationImpl registration = newRegistration();
        DeviceRegistrationKeygenRequest keygen = registration.createKeygenRequest();
        DeviceRegistrationKeygenResponse keygenResponse =
                keygenResponse(keygen, loginCertificate, loginKey.getPrivate());
        DeviceRegistrationRequest request = registration.createRegistrationRequest(keygenResponse);
        SessionKeys keys = new SessionKeys(request.getEncryptedMasterSecret(), keygen.getClientRandom(),
                keygenResponse.getServerRandom());
        byte[] environment = keys.open(request.getEncryptedDeviceEnvironmentData(), ENVIRONMENT);

        byte[] sealedToken = keys.seal(random(32), TOKEN);
        // Flips the low bit of the last byte, which lies in the 32-byte HMAC tail. The ciphertext
        // is left intact, so only the MAC check can reject it.
        sealedToken[sealedToken.length - 1] ^= 1;
        DeviceRegistrationResponse response = new DeviceRegistrationResponse();
        response.setEncryptedDeviceToken(sealedToken);
        // Sealed correctly, so the altered token MAC is the only fault in the response.
        response.setEncryptedDeviceEnvironmentDataSignature(keys.seal(sign(environment), ENVIRONMENT_SIGNATURE));

        Exception refused = assertThrows(DeviceAuthenticatorException.class, () -> registration.finishRegistration(response));
        assertEquals("MAC verification failed", refused.getMessage());
    }

    @Test
    public void serverSignatureNotMadeByTheLoginKeyIsRefused() throws Exception {
        DeviceRegistrationImpl registration = newRegistration();
        DeviceRegistrationKeygenResponse signedByAnotherKey =
                keygenResponse(registration.createKeygenRequest(), loginCertificate, rsaKeyPair().getPrivate());

        Exception refused = assertThrows(DeviceAuthenticatorException.class,
                () -> registration.createRegistrationRequest(signedByAnotherKey));
        assertEquals("Invalid response signature", refused.getMessage());
    }

    @Test
    public void loginCertificateNotSignedByTheBundledRootIsRefused() throws Exception {
        // Same names as the genuine login certificate, issued by another "CN=Root".
        X509Certificate rogue = certificate("CN=Login", loginKey.getPublic(), rsaKeyPair().getPrivate());
        DeviceRegistrationImpl registration = newRegistration();
        DeviceRegistrationKeygenResponse response =
                keygenResponse(registration.createKeygenRequest(), rogue, loginKey.getPrivate());

        Exception refused = assertThrows(DeviceAuthenticatorException.class,
                () -> registration.createRegistrationRequest(response));
        assertTrue(refused.getMessage(), refused.getMessage().startsWith("no valid certificate found"));
    }

    private DeviceRegistrationImpl newRegistration() throws DeviceAuthenticatorException {
        // A new instance per test; the two false arguments are the same ones the authentication
        // constructor gets above.
        return new DeviceRegistrationImpl(context, IDENTITY, PROFILE, false, false);
    }

    // ---- server side ----

    /** Keygen response over identity ‖ clientRandom ‖ devicePublicKey ‖ serverRandom ‖ certificate. */
    private static DeviceRegistrationKeygenResponse keygenResponse(
            DeviceRegistrationKeygenRequest request, X509Certificate certificate, PrivateKey signer) throws Exception {
        DeviceRegistrationKeygenResponse response = new DeviceRegistrationKeygenResponse();
        // The signer is a parameter so that one test can sign with a key that does not match the
        // certificate.
        response.setServerRandom(random(32));
        response.setServerCertificate(certificate.getEncoded());
        response.setSignature(sign(signer, concat(IDENTITY.getBytes(UTF_8), request.getClientRandom(),
                request.getDevicePublicKey(), response.getServerRandom(), certificate.getEncoded())));
        return response;
    }

    /** Keys of one session, from the client's OAEP-wrapped 48-byte session key. */
    private static final class SessionKeys {
        final SecretKeySpec aes;
        final byte[] clientToServerMac;
        final byte[] serverToClientMac;

        SessionKeys(byte[] wrappedSessionKey, byte[] clientRandom, byte[] serverRandom) throws Exception {
            // An explicit OAEPParameterSpec pins SHA-1 for both the OAEP hash and MGF1, so the
            // result does not depend on provider defaults for plain OAEPPadding.
            Cipher oaep = Cipher.getInstance("RSA/ECB/OAEPPadding");
            oaep.init(Cipher.DECRYPT_MODE, loginKey.getPrivate(),
                    new OAEPParameterSpec("SHA-1", "MGF1", MGF1ParameterSpec.SHA1, PSource.PSpecified.DEFAULT));
            byte[] sessionKey = oaep.doFinal(wrappedSessionKey);
            // A wrapped secret of any other length fails here before key derivation.
            assertEquals(48, sessionKey.length);

            HKDFBytesGenerator hkdf = new HKDFBytesGenerator(new SHA512Digest());
            // A null salt makes HKDF use a zero salt of the hash length (64 bytes for SHA-512).
            // The info is "session keys" (12 bytes) followed by both randoms, 76 bytes when each
            // random has 32.
            hkdf.init(new HKDFParameters(sessionKey, null, concat("session keys".getBytes(UTF_8), clientRandom, serverRandom)));
            // 80 bytes of output, far below HKDF-SHA512's limit of 255 × 64. Bytes 0–15 are the
            // AES key, 16–47 the client-to-server MAC key and 48–79 the server-to-client MAC key.
            byte[] okm = new byte[16 + 32 + 32];
            hkdf.generateBytes(okm, 0, okm.length);
            aes = new SecretKeySpec(Arrays.copyOfRange(okm, 0, 16), "AES");
            clientToServerMac = Arrays.copyOfRange(okm, 16, 48);
            serverToClientMac = Arrays.copyOfRange(okm, 48, 80);
        }

        /** Checks the client's MAC, then decrypts. */
        byte[] open(byte[] sealed, String label) throws Exception {
            // Layout is IV(16) ‖ ciphertext ‖ MAC(32). For example, 16 bytes of data pad to 32
            // bytes of ciphertext, giving 80 sealed bytes with macAt = 48 and ciphertext at
            // 16..47. Input shorter than 32 bytes makes macAt negative, and copyOf then throws.
            int macAt = sealed.length - 32;
            // The MAC is checked before decrypting, over IV ‖ ciphertext followed by the label,
            // using the client's direction key.
            byte[] expectedMac = hmac(clientToServerMac, Arrays.copyOf(sealed, macAt), label.getBytes(UTF_8));
            assertArrayEquals("MAC of " + label, expectedMac, Arrays.copyOfRange(sealed, macAt, sealed.length));
            Cipher cbc = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cbc.init(Cipher.DECRYPT_MODE, aes, new IvParameterSpec(sealed, 0, 16));
            return cbc.doFinal(sealed, 16, macAt - 16);
        }

        byte[] seal(byte[] data, String label) throws Exception {
            // A fresh random IV on every call, so the same data seals to different bytes.
            byte[] iv = random(16);
            Cipher cbc = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cbc.init(Cipher.ENCRYPT_MODE, aes, new IvParameterSpec(iv));
            byte[] ciphertext = cbc.doFinal(data);
            // Mirrors open, but uses the server-to-client key, which is the one the client checks.
            return concat(iv, ciphertext, hmac(serverToClientMac, iv, ciphertext, label.getBytes(UTF_8)));
        }
    }

    /**
     * Signs with the shared login key; the two-argument form lets tests choose another signer.
     */
    private static byte[] sign(byte[] data) throws Exception {
        return sign(loginKey.getPrivate(), data);
    }

    private static byte[] sign(PrivateKey key, byte[] data) throws Exception {
        java.security.Signature signature = java.security.Signature.getInstance("SHA256withRSA");
        signature.initSign(key);
        signature.update(data);
        return signature.sign();
    }

    private static boolean verify(PublicKey key, byte[] data, byte[] signature) throws Exception {
        java.security.Signature verifier = java.security.Signature.getInstance("SHA256withRSA");
        verifier.initVerify(key);
        verifier.update(data);
        return verifier.verify(signature);
    }


    /**
     * Feeding the parts in order gives the same MAC as one call over their concatenation; no
     * lengths or separators are added.
     */
    private static byte[] hmac(byte[] key, byte[]... parts) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key, "HmacSHA256"));
        for (byte[] part : parts) {
            mac.update(part);
        }
        return mac.doFinal();
    }

    // ---- fixtures ----

    /** Issued by "CN=Root" under the given key; a CA when self-issued. */
    private static X509Certificate certificate(String subject, PublicKey key, PrivateKey issuerKey) throws Exception {
        long now = System.currentTimeMillis();
        // The serial number is the current time in milliseconds. Validity runs from one minute
        // before now to 86,400,000 ms (one day) after.
        JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(new X500Name("CN=Root"),
                BigInteger.valueOf(now), new Date(now - 60_000), new Date(now + 86_400_000L), new X500Name(subject), key);
        // Only a CN=Root subject gets a critical CA basic constraint; the CN=Login certificate
        // gets no such extension.
        if (subject.equals("CN=Root")) {
            builder.addExtension(Extension.basicConstraints, true, new BasicConstraints(true));
        }
        return new JcaX509CertificateConverter().getCertificate(
                builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(issuerKey)));
    }

    private static KeyPair rsaKeyPair() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // A fresh 2048-bit pair on every call, so it never matches the login key.
        generator.initialize(2048);
        return generator.generateKeyPair();
    }

    private static byte[] random(int length) {
        byte[] bytes = new byte[length];
        new SecureRandom().nextBytes(bytes);
        return bytes;
    }

    private static byte[] concat(byte[]... parts) {
        // Plain concatenation with no lengths or separators; the transcripts rely on both sides
        // using the same order.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }
}
