/*
 * Four nested enums, with no logic of their own, list the choices a caller can pass: a capture
 * preset and sub-preset, whether auto-capture plays a sound, and the capture mode.
 */
package morpho.ccmid.android.sdk.ui.common;

/**
 * Constants used for activity data or constructor configuration.
 */
public interface IDATA_PARAMETERS {

    enum MscPreset {
        CODE,
        TRACK,
        AUTHENT,
        ENROLL
    }

    enum MscSubPreset {
        DEFAULT,
        QRCODE_LICENSE,
        QRCODE,
        LIVENESS_LOW,
        LIVENESS_MEDIUM,
        LIVENESS_HIGH,
        PDF_417,
        SINGLE_PASS,
        ACCURACY,
        SPEED
    }

    enum AutoCaptureSound {
        ENABLED,
        DISABLED
    }

    enum AutoCaptureMode {
        AUTO,
        MANUAL,
        MANUAL_ENROLMENT
    }
}
