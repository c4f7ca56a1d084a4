/*
 * Stand-in for RxFingerprint 1.x (com.mtramin:rxfingerprint, RxJava 1 line): the registry does not
 * serve it. What RxFingerprint.decrypt emits; once AUTHENTICATED, the
 * decrypted text.
 */
package com.mtramin.rxfingerprint.data;

public class FingerprintDecryptionResult extends FingerprintAuthenticationResult {

    private final String decrypted;

    public FingerprintDecryptionResult(FingerprintResult result, String message, String decrypted) {
        super(result, message);
        this.decrypted = decrypted;
    }

    /** The decrypted text; only after AUTHENTICATED. */
    public String getDecrypted() {
        if (getResult() != FingerprintResult.AUTHENTICATED) {
            throw new IllegalAccessError("Fingerprint authentication was not successful, cannot access decryption result");
        }
        return decrypted;
    }
}
