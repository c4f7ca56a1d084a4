package fr.selmevo.android.v3.util.provider

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

import com.mtramin.rxfingerprint.RxFingerprint
import com.mtramin.rxfingerprint.data.FingerprintAuthenticationException

import fr.selmevo.android.helper.PrefHelper
import fr.selmevo.android.v3.util.extension.isAuthError

/**
 * Use to provide access to the biometry features (check hardware support, permission, get enrollment info)
 */
object BiometryProvider {

    /**
     * Simply checks that the provided [Throwable] is a [FingerprintAuthenticationException] instance,
     * and that it is an auth error (meaning something went wrong) by calling the [isAuthError] function.
     * @return true if previous condition is met
     */
    @JvmStatic
    fun isFingerprintAuthError(ex: Throwable): Boolean =
        ex is FingerprintAuthenticationException && ex.isAuthError()

    /**
     * Checks that a fingerprint scanner is available.
     * @return true if hardware found
     */
    @JvmStatic
    fun isHardwareDetected(context: Context): Boolean =
        RxFingerprint.isHardwareDetected(context)

    /**
     * Checks that the device has enrolled at least one fingerprint.
     * @return true if one or more fingers are mapped
     */
    @JvmStatic
    fun hasEnrolledFingerprints(context: Context): Boolean =
        RxFingerprint.hasEnrolledFingerprints(context)

    /**
     * On Android, the end user must grant the permission to your app to access the fingerprint scanner.
     * @return true if permission already granted
     */
    @JvmStatic
    fun hasFingerprintPermission(context: Context): Boolean =
        ContextCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED

    /**
     * Checks if the provided [Throwable] indicates that the app needs to clear fingerprint data
     *
     * If So :
     * * clears fingerprint data from preferences.
     * * clears the register flag the preference
     *
     * @return true if the app needs to clear the fingerprint data, false otherwise.
     */
    @JvmStatic
    fun clearBiometryState(ex: Throwable) =
        if (RxFingerprint.keyInvalidated(ex)) {
            // Both the stored legacy key and the register flag are reset together, so neither is
            // left behind to suggest biometry is still set up after the device reports its
            // fingerprint data must be cleared.
            PrefHelper.clearLegacyKeyA()
            PrefHelper.clearBsraFlag()
            // Returning true tells the caller that stored state was wiped; false means the error
            // did not call for clearing and nothing in preferences was touched.
            true
        } else {
            false
        }

    /**
     * Check whether a legacy biometry reference Key A is stored in the preferences
     */
    @JvmStatic
    fun hasStoredBiometryKey() =
        !PrefHelper.getLegacyKeyA().isNullOrEmpty()

    /**
     * Check whether the current devices biometry is activated
     */
    @JvmStatic
    fun isBiometryActivated() =
        PrefHelper.isFingerprintActivated()

}
