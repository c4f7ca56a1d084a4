package fr.selmevo.android.v3.util.provider

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

import androidx.core.content.ContextCompat

/**
 * Use to provide access to the basic permissions check
 */
object PermissionProvider {

    /**
     * Method to check phone state permission
     * @param ctx context
     */
    @JvmStatic
    fun hasPhoneStatePermission(ctx: Context): Boolean =
            (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    || ContextCompat.checkSelfPermission(ctx, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)

    /**
     * Method to check Camera permission
     * @param ctx context
     */
    @JvmStatic
    fun hasCameraPermission(ctx: Context) =
        ContextCompat.checkSelfPermission(ctx, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED

    /**
     * Method to check Storage permission
     * @param ctx context
     */
    @JvmStatic
    fun hasStoragePermission(ctx: Context) =
        ContextCompat.checkSelfPermission(ctx, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
}
