/*
 * Stand-in for RxFingerprint 1.x (com.mtramin:rxfingerprint, RxJava 1 line): the registry does not
 * serve it. What RxFingerprint.encrypt emits; once AUTHENTICATED, the
 * encrypted text.
 */
package com.mtramin.rxfingerprint.data;

public class FingerprintEncryptionResult extends FingerprintAuthenticationResult {

    private final String encrypted;

    public FingerprintEncryptionResult(FingerprintResult result, String message, String encrypted) {
        super(result, message);
        this.encrypted = encrypted;
    }

    /** The encrypted text, to give back to RxFingerprint.decrypt; only after AUTHENTICATED. */
    public String getEncrypted() {
        if (getResult() != FingerprintResult.AUTHENTICATED) {
            throw new IllegalAccessError("Fingerprint authentication was not successful, cannot access encryption result");
        }
        return encrypted;
    }
}
