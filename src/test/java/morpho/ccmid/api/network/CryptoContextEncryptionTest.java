/*
 * Checks that CryptoContext's session encryption works with an independent peer built on the
 * library's CCM cipher. Before each test the client completes an SRP key agreement, and each test
 * runs both with and without key derivation. When derivation is on, hkdfSessionKey gives the peer
 * the same AES key. peerCcm writes and reads the IV-prefixed layout.
 */
package morpho.ccmid.api.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertThrows;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.AEADBadTagException;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.spongycastle.crypto.engines.AESEngine;
import org.spongycastle.crypto.modes.CCMBlockCipher;
import org.spongycastle.crypto.params.AEADParameters;
import org.spongycastle.crypto.params.KeyParameter;

/**
 * Encryption under an SRP session (servers.md §7.2): IV(8) || AES/CCM(key, IV) with a 64-bit tag,
 * key = K, or HKDF-SHA512(K, no salt, "session keys")[0:16] with key derivation. The peer here is
 * written from that description. The SDK asks for "AES/CCM/NoPadding" from any provider: the
 * device's "BC", which the host's start installs.
 */
@RunWith(RobolectricTestRunner.class)
public class CryptoContextEncryptionTest {

    /**
     * The plaintext length is not a multiple of the 16-byte AES block, so both sides must handle a
     * partial final block.
     */
    private static final byte[] PLAIN =
            "zkPin verifier, 37 bytes, no padding".getBytes(StandardCharsets.US_ASCII);

    private CryptoContext client;

    @Before
    public void completeKeyAgreement() throws Exception {
        // encryptData and decryptData need the session key, which only exists after
        // computeSessionKey, so every test starts from a completed agreement.
        client = new CryptoContext("http://127.0.0.1", SRPType.TK, "tid-1",
                "tk".getBytes(StandardCharsets.UTF_8), null, "SRP1024");
        SRPKeys.Key group = SRPKeys.get("SRP1024");
        // B is g^r mod N for a random 256-bit r, with no verifier. Only a consistent K on the
        // client matters here, and the peer reads it back through getK.
        client.computeSessionKey("salt".getBytes(StandardCharsets.US_ASCII),
                group.getG().modPow(new BigInteger(256, new SecureRandom()), group.getN()));
    }

    @Test
    public void clientAndPeerReadEachOthersCiphertexts() throws Exception {
        for (boolean keyDerivation : new boolean[] {false, true}) {
            // Without derivation, the raw K itself is the AES key on both sides.
            byte[] key = keyDerivation ? hkdfSessionKey(client.getK()) : client.getK();

            byte[] fromClient = client.encryptData(PLAIN, keyDerivation);
            assertArrayEquals("peer reads client, kdf=" + keyDerivation,
                    PLAIN, peerCcm(false, key, fromClient));

            byte[] fromPeer = peerCcm(true, key, PLAIN);
            assertArrayEquals("client reads peer, kdf=" + keyDerivation,
                    PLAIN, client.decryptData(fromPeer, keyDerivation));
        }
    }

    @Test
    public void flippedCiphertextByteIsRefused() throws Exception {
        for (boolean keyDerivation : new boolean[] {false, true}) {
            byte[] sealed = client.encryptData(PLAIN, keyDerivation);
            // This flips one bit in the sixth byte after the IV, inside the CCM output, which the
            // tag check must reject.
            sealed[BaseCrypto.SRP_IV_LENGTH + 5] ^= 0x01;

            assertThrows(AEADBadTagException.class, () -> client.decryptData(sealed, keyDerivation));
        }
    }

    /** HKDF-SHA512 (RFC 5869) with an empty salt: the first 16 bytes of T(1). */
    private static byte[] hkdfSessionKey(byte[] ikm) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA512");
        // RFC 5869 treats a missing salt as HashLen zero bytes, which is 64 for SHA-512; the
        // extract step gives PRK = HMAC(salt, ikm).
        mac.init(new SecretKeySpec(new byte[64], "HmacSHA512"));
        byte[] prk = mac.doFinal(ikm);
        mac.init(new SecretKeySpec(prk, "HmacSHA512"));
        mac.update("session keys".getBytes(StandardCharsets.US_ASCII));
        // The expand step computes T(1) = HMAC(PRK, info || 0x01), and its first 16 bytes form an
        // AES-128 key.
        mac.update((byte) 1);
        return Arrays.copyOf(mac.doFinal(), 16);
    }

    /** Seals as IV(8) || CCM output, or opens that layout, with a 64-bit tag. */
    private static byte[] peerCcm(boolean seal, byte[] key, byte[] data) throws Exception {
        // Sealing draws a fresh 8-byte IV, while opening reads the IV from the first 8 bytes of
        // the input.
        byte[] iv = seal ? new SecureRandom().generateSeed(8) : Arrays.copyOf(data, 8);
        byte[] body = seal ? data : Arrays.copyOfRange(data, 8, data.length);
        CCMBlockCipher ccm = new CCMBlockCipher(new AESEngine());
        // The 64-bit tag adds 8 bytes, so a 36-byte plaintext seals to 8 + 36 + 8 = 52 bytes.
        ccm.init(seal, new AEADParameters(new KeyParameter(key), 64, iv));
        byte[] out = ccm.processPacket(body, 0, body.length);
        if (!seal) {
            return out;
        }
        // The sealed output is the IV followed by the CCM output, the same layout that opening
        // reads.
        byte[] sealed = Arrays.copyOf(iv, 8 + out.length);
        System.arraycopy(out, 0, sealed, 8, out.length);
        return sealed;
    }
}
