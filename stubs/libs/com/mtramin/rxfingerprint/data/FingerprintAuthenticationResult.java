/*
 * Stand-in for RxFingerprint 1.x (com.mtramin:rxfingerprint, RxJava 1 line): the registry does not
 * serve it. What an authentication emits: its result and, for HELP, the
 * sensor's message.
 */
package com.mtramin.rxfingerprint.data;

public class FingerprintAuthenticationResult {

    private final FingerprintResult result;
    private final String message;

    FingerprintAuthenticationResult(FingerprintResult result, String message) {
        this.result = result;
        this.message = message;
    }

    public FingerprintResult getResult() {
        return result;
    }

    /** The sensor's help text, or null. */
    public String getMessage() {
        return message;
    }
}
