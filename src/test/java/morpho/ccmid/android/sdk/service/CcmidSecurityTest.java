/*
 * Exercises the SDK's security checks by changing the stub's state between SDK calls. The tests
 * expire sessions to force a fresh terminal login, swap the login key or certificate, overwrite
 * the stored device token, or install a root-indicating package through Robolectric's package
 * manager shadow. Each test then checks both the SDK's error type and what the server recorded:
 * licences, verified sessions, keyrings and application instances. Licence requests call the
 * logical operation classes directly, passing the session id in a Bundle built by session().
 */
package morpho.ccmid.android.sdk.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Bundle;

import fr.selmevo.stub.CloudCardState;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.time.Instant;
import java.util.Date;
import java.util.List;

import morpho.ccmid.android.sdk.network.NetworkParameter;
import morpho.ccmid.android.sdk.network.logical_operations.license.LogicRequestLKMSDataLicense;
import morpho.ccmid.android.sdk.network.logical_operations.license.LogicRequestLKMSLicense;
import morpho.ccmid.android.sdk.util.AcodeUtil.QrCodeData;
import morpho.ccmid.api.error.exceptions.CcmidDeviceAuthenticationException;
import morpho.ccmid.api.error.exceptions.CcmidException;
import morpho.ccmid.api.error.exceptions.CcmidInvalidAppInstanceSessionException;
import morpho.ccmid.api.error.exceptions.CcmidUnauthorizedOperationException;
import morpho.ccmid.api.network.CryptoContext;
import morpho.ccmid.sdk.data.RegistrationTransaction;
import morpho.ccmid.sdk.model.Keyring;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.spongycastle.asn1.x500.X500Name;
import org.spongycastle.cert.jcajce.JcaX509CertificateConverter;
import org.spongycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.spongycastle.operator.jcajce.JcaContentSignerBuilder;

/**
 * The licence and security checks the SDK and the stub keep in force (servers.md §7.6): licences
 * for live verified sessions only, the device's token and the server's signatures checked at
 * every terminal login, the shipped root CA, and the root flag.
 */
@RunWith(RobolectricTestRunner.class)
public class CcmidSecurityTest extends CcmidStubTest {

    @Test
    public void licenceIsSignedForTheLiveVerifiedSessionAndRefusedOnceItEnded() throws Exception {
        RegistrationTransaction registration = enrol(CUSTOMER, PIN);
        // The session id and the crypto context both come from the enrolment's session context, so
        // the licence requests run on the session that enrolment left verified.
        String sessionId = registration.getSessionContext().getAppInstanceSessionId();
        CryptoContext server = registration.getSessionContext().getAuthenticationContext();

        byte[] licence = new LogicRequestLKMSLicense().execute(new NetworkParameter(context, server, null, session(sessionId)));
        Bundle data = new LogicRequestLKMSDataLicense().execute(new NetworkParameter(context, server, null, session(sessionId)));

        // The licence has two newline-separated lines. The first is the signed payload, which
        // starts with "appInstanceId;sessionId;". The second is its Base64 signature.
        String[] lines = new String(licence, StandardCharsets.UTF_8).split("\n");
        assertTrue(lines[0].startsWith(registration.getApplicationInstance().getId() + ";" + sessionId + ";"));
        // The signature is checked with SHA256withRSA against the public key in the stub's login
        // certificate, which proves the server signs licences with its login key.
        Signature verifier = Signature.getInstance("SHA256withRSA");
        verifier.initVerify(cloudCard.loginCertificate.getPublicKey());
        verifier.update(lines[0].getBytes(StandardCharsets.UTF_8));
        assertTrue(verifier.verify(Base64.getDecoder().decode(lines[1])));
        // The data licence's LKMS_LICENSE starts with the application instance id, which is the
        // first ';'-separated field of the signed line.
        assertTrue(new String((byte[]) data.getSerializable("LKMS_LICENSE"), StandardCharsets.UTF_8).startsWith(lines[0].split(";")[0]));
        assertEquals(stub.origin() + "/ccmid/lkms", data.getSerializable("LKMS_URL"));

        // After every server session has expired, the same session id must be refused.
        expireSessions();
        assertThrows(CcmidInvalidAppInstanceSessionException.class,
                () -> new LogicRequestLKMSLicense().execute(new NetworkParameter(context, server, null, session(sessionId))));
        // Two licences exist, the byte licence and the data licence; the refused third request
        // recorded none.
        assertEquals(2, cloudCard.licences.size());
    }

    @Test
    public void terminalLoginTakesTheRotatedDeviceTokenAndRefusesAnyOther() {
        RegistrationTransaction registration = enrol(CUSTOMER, PIN);
        cloudCard.createAuthenticationTransaction(CUSTOMER, "{}");
        // Approving an operation makes the server take a new device token from the device; the
        // next login must present that new token.
        assertNull(validatePin(pending(registration.getKeyring().getId()).get(0), PIN));
        // Expiring the sessions makes retrieveKeyrings log in again, and that login must succeed
        // with the token the SDK has held since the approval.
        expireSessions();
        CcmidStubTest.<List<Keyring>>succeeds(ui -> service.retrieveKeyrings(activationUrl(), ui));
        // a copy of this device's data took a new token at its last approval
        cloudCard.appInstances.get(registration.getApplicationInstance().getId()).deviceToken = new byte[32];
        expireSessions();

        CcmidException refused = CcmidStubTest.<List<Keyring>>fails(ui -> service.retrieveKeyrings(activationUrl(), ui));

        assertTrue(refused instanceof CcmidUnauthorizedOperationException);
        // No session is both verified and unexpired, so the refused login left nothing the device
        // could use.
        assertFalse(cloudCard.sessions.values().stream().anyMatch(s -> s.verified && s.expiration.isAfter(Instant.now())));
    }

    @Test
    public void loginSignatureTheDeviceCannotVerifyIsRefusedAndItsSessionGetsNoLicence() throws Exception {
        RegistrationTransaction registration = enrol(CUSTOMER, PIN);
        // A fresh private key no longer matches the certificate the device holds, so the server's
        // login signatures fail to verify on the device.
        cloudCard.loginKey = rsaKeyPair().getPrivate();
        expireSessions();

        CcmidException refused = CcmidStubTest.<List<Keyring>>fails(ui -> service.retrieveKeyrings(activationUrl(), ui));

        assertTrue(refused instanceof CcmidDeviceAuthenticationException);
        // The refused login still left one unverified session on the server; its id is used to ask
        // for a licence.
        CloudCardState.Session opened = cloudCard.sessions.values().stream().filter(s -> !s.verified).findFirst().get();
        assertThrows(CcmidInvalidAppInstanceSessionException.class, () -> new LogicRequestLKMSLicense().execute(new NetworkParameter(
                context, registration.getSessionContext().getAuthenticationContext(), null, session(opened.id))));
        // The licence list is empty, so neither the refused login nor the licence request on its
        // session produced a licence.
        assertTrue(cloudCard.licences.isEmpty());
    }

    @Test
    public void enrolmentRefusesALoginCertificateNotIssuedByTheShippedRoot() throws Exception {
        KeyPair rogue = rsaKeyPair();
        // Replacing both the key and the certificate keeps the signatures consistent with the
        // certificate, but the certificate is self-signed and does not chain to the root the SDK
        // ships.
        cloudCard.loginKey = rogue.getPrivate();
        cloudCard.loginCertificate = selfSigned(rogue, "CN=Selmevo stub CloudCard login key");
        CloudCardState.ActivationCode code = cloudCard.issueActivationCode(CUSTOMER);

        CcmidException refused = CcmidStubTest.<RegistrationTransaction>fails(ui -> service.validateActivationCode(
                QrCodeData.newActivationCode(code.code, activationUrl()), ui));

        assertTrue(refused instanceof CcmidDeviceAuthenticationException);
        // Enrolment stopped before the device was registered, and the code's keyring was
        // suspended.
        assertTrue(cloudCard.appInstances.isEmpty());
        assertEquals("SUSPENDED", cloudCard.keyrings.get(code.keyringId).status);
    }

    @Test
    public void rootedDeviceCannotEnrol() {
        // Installing a package under this name is what the SDK's root check picks up; the package
        // needs no content.
        PackageInfo magisk = new PackageInfo();
        magisk.packageName = "com.topjohnwu.magisk";
        shadowOf(context.getPackageManager()).installPackage(magisk);
        CloudCardState.ActivationCode code = cloudCard.issueActivationCode(CUSTOMER);

        CcmidException refused = CcmidStubTest.<RegistrationTransaction>fails(ui -> service.validateActivationCode(
                QrCodeData.newActivationCode(code.code, activationUrl()), ui));

        assertTrue(refused instanceof CcmidUnauthorizedOperationException);
        // The refusal comes before any terminal login: no keyring is active and the server holds
        // no session.
        assertNull(cloudCard.activeKeyring(CUSTOMER));
        assertTrue(cloudCard.sessions.isEmpty());
    }

    /**
     * Builds the Bundle under the APP_INSTANCE_SESSION_ID key that the licence operations take
     * their session from.
     */
    private static Bundle session(String sessionId) {
        Bundle bundle = new Bundle();
        bundle.putString("APP_INSTANCE_SESSION_ID", sessionId);
        return bundle;
    }

    /**
     * Generates a new 2048-bit RSA pair on each call, so keys from different calls never match.
     */
    private static KeyPair rsaKeyPair() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        return generator.generateKeyPair();
    }

    /**
     * Issuer and subject are the same name with serial 1. The certificate is valid from 60,000 ms
     * before now to 86,400,000 ms (one day) after, so it is already valid at the moment it is
     * used.
     */
    private static X509Certificate selfSigned(KeyPair key, String subject) throws Exception {
        long now = System.currentTimeMillis();
        X500Name name = new X500Name(subject);
        return new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(name, BigInteger.ONE,
                new Date(now - 60_000), new Date(now + 86_400_000L), name, key.getPublic())
                .build(new JcaContentSignerBuilder("SHA256withRSA").build(key.getPrivate())));
    }
}
