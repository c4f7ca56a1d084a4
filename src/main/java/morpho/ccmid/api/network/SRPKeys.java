/*
 * Registry of SRP group parameters keyed by name, built once in a static block from the
 * SpongyCastle standard groups and never changed afterwards. Callers test a name with contains or
 * fetch its Key with get, and DEFAULT is the entry stored under SRP1024. Key keeps only the N and
 * g BigIntegers taken from the library's group object, so it can be serialised on its own.
 */
package morpho.ccmid.api.network;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.spongycastle.crypto.agreement.srp.SRP6StandardGroups;
import org.spongycastle.crypto.params.SRP6GroupParameters;

/**
 * The SRP-6 groups client and server may agree on, by name: "SRP1024" (the default) and "SRP2048",
 * the 1024- and 2048-bit groups of RFC 5054 appendix A, both with generator 2. A name other than the
 * default travels as the "srpKey" field of the requests.
 */
public final class SRPKeys {

  private static final String SRP1024 = "SRP1024";
  private static final String SRP2048 = "SRP2048";

  private static final Map<String, Key> KEYS;

  static {
    Map<String, Key> keys = new HashMap<String, Key>();
    keys.put(SRP1024, new Key(SRP6StandardGroups.rfc5054_1024));
    keys.put(SRP2048, new Key(SRP6StandardGroups.rfc5054_2048));
    // Wrapped as unmodifiable so that no caller can add or replace a group after class
    // initialisation; a put on the view throws UnsupportedOperationException.
    KEYS = Collections.unmodifiableMap(keys);
  }

  /** The group used when no name is given. */
  public static final Key DEFAULT = KEYS.get(SRP1024);

  private SRPKeys() {
  }

  /**
   * @return true when name is the name of a known group; false for null
   */
  public static boolean contains(final String name) {
    return name != null && KEYS.containsKey(name);
  }

  /**
   * @throws IllegalArgumentException when no group has that name
   */
  public static Key get(final String name) {
    // A null name skips the lookup and fails the same way as an unknown name. For example, both
    // get("SRP512") and get(null) throw IllegalArgumentException, while get("SRP2048") returns the
    // 2048-bit entry.
    Key key = name != null ? KEYS.get(name) : null;
    if (key == null) {
      throw new IllegalArgumentException("Unknown SRP key: " + name);
    }
    return key;
  }

  /**
   * One SRP group: the safe prime N and the generator g. Serializable because CryptoContext, which
   * keeps its group, is.
   */
  public static final class Key implements Serializable {

    private static final long serialVersionUID = 2302158867347925637L;

    private final BigInteger N;
    private final BigInteger g;

    private Key(final SRP6GroupParameters group) {
      this.N = group.getN();
      this.g = group.getG();
    }

    public BigInteger getN() {
      return N;
    }

    public BigInteger getG() {
      return g;
    }
  }
}
