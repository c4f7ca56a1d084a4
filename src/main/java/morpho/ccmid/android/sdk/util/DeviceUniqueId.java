/*
 * Builds a device identifier: a fixed prefix, the manufacturer, the model, the serial number, a
 * telephony hardware id and the caller's install id are joined into one string. The result is the
 * SHA-256 of its UTF-8 bytes, in hex. On API 26 and up, the IMEI is used when a SIM is present and
 * the MEID when it is not; older versions use getDeviceId.
 */
package morpho.ccmid.android.sdk.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.google.common.base.Charsets;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.google.common.hash.Hashing;

public final class DeviceUniqueId {
    public static String generate(Context context, String installId) {
        // A null context throws NullPointerException here, before any telephony call.
        Preconditions.checkNotNull(context);

        // Static identifier part
        String hardwareIdentifier;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if(isSimSupport(context)){
                hardwareIdentifier = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getImei();
            }else{
                hardwareIdentifier = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getMeid();
            }
        } else{
            hardwareIdentifier = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        }
        String staticIdentifiers = Strings.nullToEmpty(Build.SERIAL).trim()
                + Strings.nullToEmpty(hardwareIdentifier).trim();

        // Thrown only when the serial and the hardware id are both null or blank after trimming;
        // an empty manufacturer, model or install id is allowed.
        if (staticIdentifiers.isEmpty()) {
            // Static item on device are empty -> throw an exception
            throw new RuntimeException("Could not generate static identifiers");
        }

        String deviceUniqueId = "etis-deviceUniqueId"
                + Strings.nullToEmpty(Build.MANUFACTURER).trim()
                + Strings.nullToEmpty(Build.MODEL).trim()
                + staticIdentifiers
                + Strings.nullToEmpty(installId).trim();
        // Guava writes the digest as 64 lowercase hex characters.
        return Hashing.sha256().hashString(deviceUniqueId, Charsets.UTF_8).toString();
    }
    /**
     * Returns true unless the SIM card is absent.
     */
    public static boolean isSimSupport(Context context){
        // Only SIM_STATE_ABSENT counts as no SIM, so unknown or locked states return true.
        return (((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimState() != TelephonyManager.SIM_STATE_ABSENT);
    }

    private DeviceUniqueId() {}
}
