/*
 * Stand-in for RxFingerprint 1.x (com.mtramin:rxfingerprint, RxJava 1 line): the registry does not
 * serve it. Outcome of one fingerprint reading.
 */
package com.mtramin.rxfingerprint.data;

public enum FingerprintResult {
    /** A finger was read but not recognized; the sensor keeps listening. */
    FAILED,
    /** The sensor asks the user for something (clean it, press longer); see the message. */
    HELP,
    /** The fingerprint was recognized. */
    AUTHENTICATED
}
