/*
 * Static SRP helpers that provide an unsigned big-endian encoding for BigIntegers, the private
 * value x = H(salt || H(identity ":" password)) mod N, and the verifier g^x mod N for a named or
 * default group.
 */
package morpho.ccmid.api.network;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SRPUtil {

  private static final String SHA_256 = "SHA-256";

  /**
   * toByteArray adds a leading zero byte when the top bit is set, and this method strips it; for
   * example, 255 gives [0x00, 0xFF] and becomes [0xFF]. Zero gives [0x00] and becomes an empty
   * array.
   */
  public static byte[] asUnsignedByteArray(final BigInteger value) {
    byte[] bytes = value.toByteArray();

    byte[] dest;
    if (bytes[0] == 0) {
      dest = new byte[bytes.length - 1];
      System.arraycopy(bytes, 1, dest, 0, dest.length);
    } else {
      dest = bytes;
    }
    return dest;
  }

  /**
   * Resets the digest before and after use, so a caller can reuse the same instance; both hashes
   * use whatever algorithm the digest implements.
   */
  static BigInteger calculateX(final MessageDigest digest, final byte[] identity, final byte[] password,
                               final byte[] salt, final BigInteger N) {
    digest.reset();
    digest.update(identity, 0, identity.length);
    digest.update((byte) ':');
    digest.update(password, 0, password.length);
    byte[] hash = digest.digest();
    digest.reset();

    digest.update(salt, 0, salt.length);
    digest.update(hash, 0, hash.length);
    hash = digest.digest();
    BigInteger result = new BigInteger(1, hash).mod(N);
    return result;
  }

  /**
   * A null srpKeyName selects SRPKeys.DEFAULT. The result matches what CryptoContext derives only
   * when the same digest algorithm and group are used.
   */
  public static BigInteger computeVerifier(final MessageDigest digest, final byte[] identity, final byte[] password,
      final byte[] salt, final String srpKeyName) {
    SRPKeys.Key key = srpKeyName != null ? SRPKeys.get(srpKeyName) : SRPKeys.DEFAULT;
    BigInteger x = calculateX(digest, identity, password, salt, key.getN());
    BigInteger verifier = key.getG().modPow(x, key.getN());
    return verifier;
  }

  /**
   * Same as passing a null key name, which selects the default group.
   */
  @Deprecated
  public static BigInteger computeVerifier(final MessageDigest digest, final byte[] identity, final byte[] password, final byte[] salt) {
    return computeVerifier(digest, identity, password, salt, null);
  }

  public static java.security.MessageDigest getMessageDigest() throws NoSuchAlgorithmException {
    return java.security.MessageDigest.getInstance(SHA_256);
  }
}
