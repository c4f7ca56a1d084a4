/*
 * Runs CryptoContext's client SRP-6 steps in handshake order: getA, computeSessionKey with the
 * salt and B, computeClientChallengeM1, then verifyServerChallenge. The other side is SrpServer, a
 * server computed directly with BigInteger. SrpServer derives the verifier from a fixed identity,
 * password and salt, so it accepts M1 only from a client that used the same password. unsigned and
 * pad produce the two byte encodings the formulas need.
 */
package morpho.ccmid.api.network;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.function.Predicate;

import morpho.ccmid.api.error.exceptions.CcmidSRPHandshakeException;

import org.junit.Test;
import org.spongycastle.crypto.CryptoException;
import org.spongycastle.crypto.agreement.srp.SRP6StandardGroups;

/**
 * SRP-6 handshake of servers.md §7.2: the SDK's CryptoContext, called as the handshake modules call
 * it, against a server written here from the formulas.
 */
public class CryptoContextSrpTest {

    // The default group "SRP1024" is the RFC 5054 1024-bit group.
    private static final BigInteger N = SRP6StandardGroups.rfc5054_1024.getN();
    private static final BigInteger g = SRP6StandardGroups.rfc5054_1024.getG();
    /**
     * This is the byte length of N, rounded up; the 1024-bit group gives 128.
     */
    private static final int N_BYTES = (N.bitLength() + 7) / 8;

    private static final String IDENTITY = "kr-7f3a9c";
    private static final String PASSWORD = "482916";
    /**
     * The client gets the salt in computeSessionKey, and the server bakes the same salt into its
     * verifier.
     */
    private static final byte[] SALT = "0123456789abcdef".getBytes(StandardCharsets.US_ASCII);

    @Test
    public void clientAndServerAcceptEachOthersProofs() throws Exception {
        // A value with a leading zero byte is where PAD() (in u) and the unsigned form (in M1 and
        // K) differ, so the server picks its b to produce one in B, then one in S.
        for (Predicate<SrpServer> wanted : Arrays.<Predicate<SrpServer>>asList(
                s -> unsigned(s.B).length < N_BYTES,
                s -> unsigned(s.S).length < N_BYTES)) {
            // A fresh client each round gives a fresh A for each case.
            CryptoContext client = newClient(PASSWORD);
            // The server draws b again until the predicate holds. A random value mod this N has a
            // zero top byte in only about one draw out of a few hundred, so the loop usually ends
            // quickly.
            SrpServer server = SrpServer.answer(client.getA(), wanted);

            client.computeSessionKey(SALT, server.B);
            byte[] m2 = server.check(client.computeClientChallengeM1());

            assertNotNull("server rejected the client's M1", m2);
            // Passing the server's M2 shows the client computed the same S and K as the server.
            client.verifyServerChallenge(m2); // throws CcmidSRPHandshakeException on rejection
        }
    }

    @Test
    public void serverRejectsM1OfWrongPassword() throws Exception {
        // This password differs from the server's only in its last digit, which still gives a
        // different x and so a different K.
        CryptoContext client = newClient("482917");
        SrpServer server = SrpServer.answer(client.getA(), s -> true);

        client.computeSessionKey(SALT, server.B);

        // A null result means check compared M1 and refused it instead of returning M2.
        assertNull(server.check(client.computeClientChallengeM1()));
    }

    @Test
    public void clientRejectsTamperedOrTruncatedM2() throws Exception {
        CryptoContext client = newClient(PASSWORD);
        SrpServer server = SrpServer.answer(client.getA(), s -> true);
        client.computeSessionKey(SALT, server.B);
        byte[] m2 = server.check(client.computeClientChallengeM1());

        byte[] flipped = m2.clone();
        // Both a one-bit change and a truncation to 16 of SHA-256's 32 bytes must throw.
        flipped[flipped.length - 1] ^= 0x01;
        assertThrows(CcmidSRPHandshakeException.class, () -> client.verifyServerChallenge(flipped));
        assertThrows(CcmidSRPHandshakeException.class,
                () -> client.verifyServerChallenge(Arrays.copyOf(m2, 16)));
        // The untouched M2 still verifies after the two rejections, so a rejected attempt does not
        // block a later correct one.
        client.verifyServerChallenge(m2);
    }

    @Test
    public void clientRefusesServerValueZeroModN() {
        CryptoContext client = newClient(PASSWORD);

        // SRP-6 requires B mod N to be nonzero; N itself is zero mod N, and the client throws
        // CryptoException before deriving any key.
        assertThrows(CryptoException.class, () -> client.computeSessionKey(SALT, N));
    }

    private static CryptoContext newClient(String password) {
        // The client uses the PIN type with IDENTITY, the password as UTF-8 bytes, and the
        // "SRP1024" group.
        return new CryptoContext("http://127.0.0.1", SRPType.PIN, IDENTITY,
                password.getBytes(StandardCharsets.UTF_8), null, "SRP1024");
    }

    /** Server side of one handshake for (IDENTITY, PASSWORD, SALT), in plain BigInteger. */
    private static final class SrpServer {
        private static final SecureRandom RANDOM = new SecureRandom();

        final BigInteger A;
        final BigInteger B;
        final BigInteger S;
        final byte[] K;

        private SrpServer(BigInteger A, BigInteger b) {
            // x = H(salt | H(identity ":" password)) mod N, and the verifier is v = g^x mod N.
            BigInteger x = new BigInteger(1, sha256(SALT, sha256(
                    (IDENTITY + ":" + PASSWORD).getBytes(StandardCharsets.UTF_8)))).mod(N);
            BigInteger v = g.modPow(x, N);
            // k = H(PAD(N) | PAD(g)), padded to N's length.
            BigInteger k = new BigInteger(1, sha256(pad(N), pad(g)));
            this.A = A;
            // B = k*v + g^b mod N.
            this.B = k.multiply(v).add(g.modPow(b, N)).mod(N);
            // The scrambler u hashes PAD(A) | PAD(B), so a B with a leading zero byte is hashed
            // with that zero kept.
            BigInteger u = new BigInteger(1, sha256(pad(A), pad(B)));
            // S = (A * v^u)^b mod N.
            this.S = A.multiply(v.modPow(u, N)).modPow(b, N);
            // K hashes S in unsigned form, so a leading zero byte in S is dropped here, unlike in
            // u.
            this.K = sha256(unsigned(S));
        }

        /** Answers A with a fresh b, drawn again until the answer is {@code wanted}. */
        static SrpServer answer(BigInteger A, Predicate<SrpServer> wanted) {
            SrpServer server;
            do {
                server = new SrpServer(A, new BigInteger(256, RANDOM));
            } while (!wanted.test(server));
            return server;
        }

        /** @return M2 when m1 is the expected M1, else null */
        byte[] check(byte[] m1) {
            // M1 = H(A | B | K) and M2 = H(A | M1 | K), both with A and B in unsigned form.
            byte[] expected = sha256(unsigned(A), unsigned(B), K);
            return MessageDigest.isEqual(expected, m1) ? sha256(unsigned(A), m1, K) : null;
        }
    }

    private static byte[] sha256(byte[]... parts) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            for (byte[] part : parts) {
                digest.update(part);
            }
            return digest.digest();
        } catch (Exception e) {
            // The checked algorithm exception is wrapped so callers need no throws clause; SHA-256
            // is always present in the JDK.
            throw new AssertionError(e);
        }
    }

    /** Big-endian magnitude without leading zero bytes (toByteArray less its sign byte). */
    private static byte[] unsigned(BigInteger value) {
        byte[] bytes = value.toByteArray();
        // toByteArray adds a zero sign byte when the top bit is set: 255 gives {0x00, 0xFF}, which
        // becomes {0xFF}. Zero gives {0x00}, which becomes an empty array.
        return bytes[0] == 0 ? Arrays.copyOfRange(bytes, 1, bytes.length) : bytes;
    }

    /** Big-endian magnitude left-padded with zeros to the length of N. */
    private static byte[] pad(BigInteger value) {
        byte[] magnitude = unsigned(value);
        byte[] padded = new byte[N_BYTES];
        // The magnitude is right-aligned in the buffer: a 127-byte magnitude gets one leading zero
        // to reach 128 bytes.
        System.arraycopy(magnitude, 0, padded, N_BYTES - magnitude.length, magnitude.length);
        return padded;
    }
}
