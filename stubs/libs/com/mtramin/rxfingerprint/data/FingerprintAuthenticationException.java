/*
 * Stand-in for RxFingerprint 1.x (com.mtramin:rxfingerprint, RxJava 1 line): the registry does not
 * serve it. The error the fingerprint sensor ends an authentication with
 * (cancelled, too many attempts, sensor unavailable...), its text as the message.
 */
package com.mtramin.rxfingerprint.data;

public class FingerprintAuthenticationException extends Exception {

    public FingerprintAuthenticationException(CharSequence errString) {
        super(errString == null ? null : errString.toString());
    }
}
