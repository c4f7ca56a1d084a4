/*
 * Plain enum with no fields. Renaming a constant changes the HMAC text it produces and breaks the
 * chaining with the server.
 */
package morpho.ccmid.api.network;

/**
 * Credential an SRP-6 handshake proves: activation code (plain or secured), terminal key, PIN, PUK
 * or OTP. The name is part of the HMAC text that chains a handshake to the preceding one, so it must
 * match the server's.
 */
public enum SRPType {
  ACODE, ACODESECURE, TK, PIN, PUK, OTP
}
