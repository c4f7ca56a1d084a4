/*
 * Runs the client side of an SRP-6 handshake and then encrypts and decrypts with the resulting
 * shared key. The constructor picks the group (N, g), draws the private value and computes A.
 * computeSessionKey takes the server's salt and B to derive x, the premaster S and K = SHA-256(S).
 * computeClientChallengeM1 then hashes A, B and K, and verifyServerChallenge checks the server's
 * reply against A, M1 and K. These calls must run in that order, because each one reads fields set
 * by the one before it.
 */
package morpho.ccmid.api.network;

import crypto.session.keys.SessionKeys;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;

import morpho.ccmid.api.error.exceptions.CcmidException;
import morpho.ccmid.api.error.exceptions.CcmidSRPHandshakeException;
import morpho.ccmid.sdk.data.RoamingCryptoContext;
import morpho.ccmid.utils.CryptoUtils;

import org.spongycastle.crypto.CryptoException;
import org.spongycastle.crypto.agreement.srp.SRP6Util;
import org.spongycastle.crypto.digests.SHA256Digest;

public final class CryptoContext extends BaseCrypto implements Serializable {

  public static final String SHA1_PRNG = "SHA1PRNG";

  private static final long serialVersionUID = -3700109032482068257L;

  /**
   * Set only by computeSessionKey; calculateSecret needs it already assigned.
   */
  private BigInteger x;
  private BigInteger clientSecret;
  private byte[] serverSalt;

  /**
   * B is the server's public value, A the client's public value, and N and g the group modulus and
   * generator.
   */
  private BigInteger B;
  private BigInteger A;
  private BigInteger N;
  private BigInteger g;

  private byte[] identity;
  private byte[] password;
  /**
   * SHA-256 of S, so 32 bytes. It is both an input to M1 and M2 and, without key derivation, the
   * AES key itself.
   */
  private byte[] K;
  private byte[] m1;

  private String cloudcardServerUrl;
  private String srpKey;
  private SRPKeys.Key key;

  private SRPType srpType;

  private SRPStatus status;
  private CcmidException failureReason;

  // Previous SRP context
  private CryptoContext precedentSRPContext;
  // Roaming Crypto Context
  private RoamingCryptoContext roamingCryptoContext = null;

  /**
   * A null srpKeyName selects SRPKeys.DEFAULT. Any exception thrown during init is swallowed and
   * the status becomes FAILURE, so callers must check getStatus(); fields that were assigned
   * before the failure keep their values.
   */
  public CryptoContext(final String cloudcardServerUrl, final SRPType srpType,
                       final String id, final byte[] passwd, final CryptoContext previousCryptoContext,
                       final String srpKeyName) {
    try {
      init(cloudcardServerUrl, srpType, id, passwd, previousCryptoContext, srpKeyName,
          srpKeyName != null ? SRPKeys.get(srpKeyName) : SRPKeys.DEFAULT);
    } catch (Exception e) {
      setStatus(SRPStatus.FAILURE);
    }
  }

  @Deprecated
  public CryptoContext(final String cloudcardServerUrl, final SRPType srpType,
      final String id, final byte[] passwd, final CryptoContext previousCryptoContext) {
    try {
      // Records the key name "SRP1024" but takes its group from SRPKeys.DEFAULT.
      init(cloudcardServerUrl, srpType, id, passwd, previousCryptoContext, "SRP1024", SRPKeys.DEFAULT);
    } catch (Exception e) {
      setStatus(SRPStatus.FAILURE);
    }
  }

  private SecureRandom getSecureRandom() throws NoSuchAlgorithmException {
    return SecureRandom.getInstance(SHA1_PRNG);
  }

  private void init(final String cloudcardServerUrl, final SRPType srpType, final String id,
                    final byte[] passwd, final CryptoContext previousCryptoContext,
                    final String srpKey, final SRPKeys.Key key) throws UnsupportedEncodingException, NoSuchAlgorithmException {
    this.cloudcardServerUrl = cloudcardServerUrl;
    this.srpType = srpType;

    // A null id throws here, and the constructor turns that into FAILURE status.
    identity = id.getBytes("UTF-8");
    password = passwd;

    precedentSRPContext = previousCryptoContext;

    N = key.getN();
    g = key.getG();

    SecureRandom newRandom = getSecureRandom();
    // Draws the client's private value a within the range SRP6Util allows for N.
    clientSecret = SRP6Util.generatePrivateValue(new SHA256Digest(), N, g, newRandom);

    // A = g^a mod N is the public value the client sends to the server.
    A = g.modPow(clientSecret, N);

    this.key = key;
    this.srpKey = srpKey;
    setStatus(SRPStatus.INITIATED);
  }

  /**
   * Computes S = (B - k·g^x)^(u·x + a) mod N, where u = H(A, B) and k = H(N, g), both using
   * SHA-256. validatePublicValue throws CryptoException when the server value is 0 mod N. The
   * method stores the validated B as a side effect, which computeClientChallengeM1 later reads.
   */
  public BigInteger calculateSecret(final BigInteger S) throws CryptoException {
    B = SRP6Util.validatePublicValue(N, S);
    BigInteger u = SRP6Util.calculateU(new SHA256Digest(), N, A, B);

    BigInteger k = SRP6Util.calculateK(new SHA256Digest(), N, g);

    BigInteger p = u.multiply(x).add(clientSecret);

    BigInteger gX = (g.modPow(x, N)).multiply(k).mod(N);

    // BigInteger.mod always returns a non-negative value, so the base stays in [0, N) even when B
    // is smaller than k·g^x.
    BigInteger bMinusGx = B.subtract(gX).mod(N);

    BigInteger s = bMinusGx.modPow(p, N);
    return s;
  }

  /**
   * M1 = SHA-256(A || B || K), with each number encoded as unsigned big-endian bytes.
   * computeSessionKey must run first so that B and K are set, and the stored m1 is later read by
   * verifyServerChallenge.
   */
  public byte[] computeClientChallengeM1() {
    MessageDigest digest = CryptoUtils.getSha256Digest();
    m1 = new byte[digest.getDigestLength()];

    byte[] Abytes = SRPUtil.asUnsignedByteArray(A);
    byte[] Bbytes = SRPUtil.asUnsignedByteArray(B);

    digest.update(Abytes, 0, Abytes.length);
    digest.update(Bbytes, 0, Bbytes.length);
    digest.update(K, 0, K.length);
    m1 = digest.digest();

    if (m1.length != digest.getDigestLength()) {
      throw new SecurityException("Failed to validate client challenge");
    }

    setStatus(SRPStatus.CHALLENGING);
    return m1;
  }

  /**
   * Stores the salt, derives x from identity, password and salt, computes S from the server's B,
   * and hashes the unsigned bytes of S into K.
   */
  public void computeSessionKey(final byte[] salt, final BigInteger serverB) throws SecurityException, CryptoException {

    serverSalt = salt;

    MessageDigest digest = CryptoUtils.getSha256Digest();

    x = SRPUtil.calculateX(digest, identity, password, salt, N);

    BigInteger s = calculateSecret(serverB);

    // Resets the digest so that K hashes only S, whatever state calculateX left behind.
    digest.reset();

    byte[] temp = SRPUtil.asUnsignedByteArray(s);
    digest.update(temp, 0, temp.length);

    K = digest.digest();

    if (K.length != digest.getDigestLength()) {
      throw new SecurityException("Failed to generate Shared secret");
    }
  }

  /**
   * This method decrypt the given data, with sK and, optionally, a key derivation.
   *
   * @param data     The encrypted data to decrypt
   * @param useKeyDerivation If true a key prepare is performed on K, used to encrypt the parameter data
   * @return The cleartext
   * @throws GeneralSecurityException
   */
  public byte[] decryptData(final byte[] data, final boolean useKeyDerivation) throws GeneralSecurityException {
    // Expects the same 8-byte-nonce framing that encryptData produces.
    byte[] iv = Arrays.copyOfRange(data, 0, SRP_IV_LENGTH);
    byte[] dataToDecrypt = Arrays.copyOfRange(data, SRP_IV_LENGTH, data.length);
    // With derivation, the key is the 16-byte HKDF output of K (AES-128); without it, K is used
    // as-is (32 bytes, AES-256). Both sides must use the same choice or decryption fails.
    if (useKeyDerivation) {
      SessionKeys keys = generateKeys(K);
      return CryptoUtils.doCipher(Cipher.DECRYPT_MODE, keys.getEncryptionKey(),
          dataToDecrypt, SRP_K_SYMETRIC_ALGORITHM, new IvParameterSpec(iv));
    } else {
      return CryptoUtils.doCipher(Cipher.DECRYPT_MODE, K, dataToDecrypt,
              SRP_K_SYMETRIC_ALGORITHM,
              new IvParameterSpec(iv));
    }
  }

  /**
   * This method encrypts the given data, with sK and, optionally, a key derivation.
   *
   * @param data     The cleartext data to encrypt
   * @param useKeyDerivation If true a key prepare is performed on K, used to encrypt the parameter data
   * @return The encrypted result
   * @throws GeneralSecurityException
   */
  public byte[] encryptData(final byte[] data, final boolean useKeyDerivation)
      throws GeneralSecurityException {

    // Each call draws a fresh 8-byte nonce, which is then prepended to the result.
    byte[] iv = SecureRandom.getSeed(SRP_IV_LENGTH);
    byte[] encrypted;
    if (useKeyDerivation) {
      SessionKeys keys = generateKeys(K);
        encrypted = CryptoUtils.doCipher(Cipher.ENCRYPT_MODE, keys.getEncryptionKey(), data,
            SRP_K_SYMETRIC_ALGORITHM, new IvParameterSpec(iv));
    } else {
      encrypted = CryptoUtils.doCipher(Cipher.ENCRYPT_MODE, K, data,
          SRP_K_SYMETRIC_ALGORITHM, new IvParameterSpec(iv));
    }
    byte[] postkeyRequest = new byte[encrypted.length + SRP_IV_LENGTH];
    System.arraycopy(iv, 0, postkeyRequest, 0, iv.length);
    System.arraycopy(encrypted, 0, postkeyRequest, iv.length, encrypted.length);
    return postkeyRequest;
  }

  /**
   * Expects M2 = SHA-256(A || M1 || K), so computeClientChallengeM1 must have run to set m1. A
   * mismatch throws CcmidSRPHandshakeException without changing status.
   */
  public void verifyServerChallenge(final byte[] m2) throws CcmidSRPHandshakeException {

    MessageDigest digest = CryptoUtils.getSha256Digest();
    byte[] temp = SRPUtil.asUnsignedByteArray(A);
    digest.update(temp, 0, temp.length);
    digest.update(m1, 0, m1.length);
    digest.update(K, 0, K.length);


    byte[] serverM2 = digest.digest();
    if (serverM2.length != digest.getDigestLength()) {
      throw new SecurityException("Failed to generate server challenge");
    }

    // Checking the lengths first keeps the loop index within bounds for m2.
    if (m2.length != serverM2.length) {
      throw new CcmidSRPHandshakeException("Server challenge size mismatch");
    }
    int i = 0;
    // Stops at the first differing byte; i reaches the length only when every byte matches.
    while (i < serverM2.length && serverM2[i] == m2[i]) {
      ++i;
    }
    if (i != serverM2.length) {
      throw new CcmidSRPHandshakeException("Server challenge verification failed");
    }
  }

  public BigInteger getA() {
    return A;
  }

  public CcmidException getFailureReason() {
    return failureReason;
  }

  public byte[] getIdentity() {
    return identity;
  }

  public byte[] getK() {
    return K;
  }

  public SRPKeys.Key getKey() {
    return key;
  }

  public byte[] getM1() {
    return m1;
  }

  public byte[] getPassword() {
    return password;
  }

  public CryptoContext getPrecedentSRPContext() {
    return precedentSRPContext;
  }

  public RoamingCryptoContext getRoamingCryptoContext() {
    return roamingCryptoContext;
  }

  public SRPType getSRPType() {
    return srpType;
  }

  public byte[] getServerSalt() {
    return serverSalt;
  }

  public String getServerUrl() {
    return cloudcardServerUrl;
  }

  public String getSrpKey() {
    return srpKey;
  }

  public SRPStatus getStatus() {
    return status;
  }

  public void setFailureReason(final CcmidException failureReason) {
    this.failureReason = failureReason;
  }

  public void setKey(final SRPKeys.Key key) {
    this.key = key;
  }

  public void setRoamingCryptoContext(final RoamingCryptoContext roamingCryptoContext) {
    this.roamingCryptoContext = roamingCryptoContext;
  }

  /**
   * Public, so code outside this class sets states such as VERIFIED and FAILURE after the
   * handshake.
   */
  public void setStatus(final SRPStatus status) {
    this.status = status;
  }

  /**
   * SRPStatus represents client SRP6 protocol cycle status.
   *
   */
  public enum SRPStatus {
    /** First step done. */
    INITIATED,
    /**
     * Set by computeClientChallengeM1 once M1 exists.
     */
    CHALLENGING,
    VERIFIED,
    /** Something went wrong. */
    FAILURE
  }
}
