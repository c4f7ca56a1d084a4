/*
 * Gathers device and app facts (maker, model, serial, IMEI or MEID, Android ID, app UID and
 * signing certificate) and turns them into either a line-based key=value payload or a SHA-256
 * static identifier. The payload builders and hashers each read the platform directly through a
 * few private getters, and those getters throw DeviceAuthenticatorException when a needed value is
 * missing. The only shared state is the Context passed at construction. On API 29 and above,
 * serial and IMEI are taken from stored preferences rather than from the platform.
 */
package morpho.etis.android.sdk.deviceauthenticator.client.external;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.google.common.base.CharMatcher;
import com.google.common.base.Charsets;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.google.common.hash.Hashing;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import morpho.etis.android.sdk.deviceauthenticator.client.utils.Utils;
import morpho.etis.deviceauthenticator.exceptions.DeviceAuthenticatorException;

/**
 * Stateless apart from the Context, so one instance can serve repeated calls; every result is
 * recomputed from the platform each time.
 */
public final class DataCollector {
    private final Context context;

    public DataCollector(Context context) {
        this.context = Preconditions.checkNotNull(context);
    }

    /**
     * Digests a fixed prefix, then the trimmed manufacturer and model, then the given value, and
     * returns 32 bytes. Because maker and model are mixed in, the same value gives a different
     * hash on a different model.
     */
    private byte[] hashStaticId(String value) {
        StringBuilder sb = new StringBuilder();
        sb.append("etis-deviceStaticId");
        sb.append(Strings.nullToEmpty(Build.MANUFACTURER).trim());
        sb.append(Strings.nullToEmpty(Build.MODEL).trim());
        sb.append(value);
        return Hashing.sha256().hashString(sb.toString(), Charsets.UTF_8).asBytes();
    }

    /**
     * A null setting is turned into an empty string before trimming, so both null and blank values
     * end in the exception.
     */
    private String getAndroidId() throws DeviceAuthenticatorException {
        String androidId =
            Strings.nullToEmpty(
                Settings.Secure.getString(
                    this.context.getApplicationContext().getContentResolver(),
                    "android_id"))
                .trim();
        if (androidId.isEmpty()) {
            throw new DeviceAuthenticatorException("Could not get androidId");
        }
        return androidId;
    }

    /**
     * The text "unknown" is not empty, so hiding the serial still passes the emptiness checks in
     * getPayloadV1 and getStaticId.
     */
    private String getSerialNumber(boolean hideSerial) {
        return hideSerial ? "unknown" : Build.VERSION.SDK_INT >= 26 ? Build.getSerial() : Build.SERIAL;
    }

    /**
     * Reads slot 0 on API 26 and above; older releases use the single getDeviceId call.
     */
    private String getImei() {
        TelephonyManager telephonyManager =
            (TelephonyManager) this.context.getSystemService("phone");
        // Phone type 2 is CDMA, which exposes a MEID instead of an IMEI
        return Build.VERSION.SDK_INT >= 26
            ? telephonyManager.getPhoneType() != 2
            ? telephonyManager.getImei(0)
            : telephonyManager.getMeid(0)
            : telephonyManager.getDeviceId();
    }

    /**
     * Throws both when the package cannot be found and when it reports no signatures, so callers
     * may safely index element 0.
     */
    private Signature[] getAppSignatures() throws DeviceAuthenticatorException {
        try {
            Signature[] signatureArr =
                this.context
                    .getPackageManager()
                    .getPackageInfo(this.context.getPackageName(), 64)
                    .signatures;
            // A null or zero-length array is treated the same as a failed lookup.
            if (signatureArr != null && signatureArr.length != 0) {
                return signatureArr;
            }
            throw new DeviceAuthenticatorException("Could not get app certificate");
        } catch (PackageManager.NameNotFoundException e) {
            throw new DeviceAuthenticatorException(e);
        }
    }

    /**
     * Writes one "key=value\n" record. The value has CR, LF and tab replaced by spaces and is then
     * trimmed, so a record can never span lines; for example " a\tb\n" becomes "a b" and null
     * becomes "". Bytes use the platform default charset.
     */
    private static void appendEntry(String key, String value, ByteArrayOutputStream byteArrayOutputStream) {
        Utils.writeBytes(key.getBytes(), byteArrayOutputStream);
        Utils.writeBytes("=".getBytes(), byteArrayOutputStream);
        Utils.writeBytes(
            CharMatcher.anyOf("\r\n\t").replaceFrom(Strings.nullToEmpty(value), ' ').trim()
                .getBytes(),
            byteArrayOutputStream);
        Utils.writeBytes("\n".getBytes(), byteArrayOutputStream);
    }

    /**
     * Builds a diagnostic string of every serial and IMEI source. Each value is either the
     * identifier or the toString of whatever it threw, so this method never throws itself.
     */
    public String getDeviceIdentifiers() {
        String serial;
        String serialFromGetter;
        String deviceId;
        String deviceId0;
        String deviceId1;
        TelephonyManager telephonyManager;
        String imei;
        String imei0;
        String imeiResult;
        String slotImei;
        // On API 29 and above this returns the text of an empty map, "{}", without querying
        // anything.
        if (Build.VERSION.SDK_INT >= 29) {
            return new HashMap(0).toString();
        }
        try {
            serial = Build.SERIAL;
        } catch (Throwable t) {
            serial = t.toString();
        }
        try {
            String value;
            if (Build.VERSION.SDK_INT >= 26) {
                value = Build.getSerial();
            } else {
                value = "not supported";
            }
            serialFromGetter = value;
        } catch (Throwable t) {
            serialFromGetter = t.toString();
        }
        // If the service lookup fails, the manager stays null. Each later call then throws, and
        // the catch records that exception's text as the value.
        try {
            telephonyManager = (TelephonyManager) this.context.getSystemService("phone");
        } catch (Throwable ignored) {
            telephonyManager = null;
        }
        try {
            deviceId = telephonyManager.getDeviceId();
        } catch (Throwable t) {
            deviceId = t.toString();
        }
        try {
            deviceId0 = telephonyManager.getDeviceId(0);
        } catch (Throwable t) {
            deviceId0 = t.toString();
        }
        try {
            deviceId1 = telephonyManager.getDeviceId(1);
        } catch (Throwable t) {
            deviceId1 = t.toString();
        }
        try {
            if (Build.VERSION.SDK_INT >= 26) {
                imeiResult = telephonyManager.getImei();
            } else {
                imeiResult = "not supported";
            }
            imei = imeiResult;
        } catch (Throwable t) {
            imei = t.toString();
        }
        try {
            if (Build.VERSION.SDK_INT >= 26) {
                slotImei = telephonyManager.getImei(0);
            } else {
                slotImei = "not supported";
            }
            imei0 = slotImei;
        } catch (Throwable t) {
            imei0 = t.toString();
        }
        try {
            if (Build.VERSION.SDK_INT >= 26) {
                slotImei = telephonyManager.getImei(1);
            } else {
                slotImei = "not supported";
            }
        } catch (Throwable t) {
            slotImei = t.toString();
        }
        // A LinkedHashMap keeps insertion order, so the output always lists serial, getSerial,
        // deviceId, deviceId0, deviceId1, imei, imei0 and imei1 in that order. Below API 26 the
        // getSerial and imei* entries read "not supported".
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("serial", serial);
        linkedHashMap.put("getSerial", serialFromGetter);
        linkedHashMap.put("deviceId", deviceId);
        linkedHashMap.put("deviceId0", deviceId0);
        linkedHashMap.put("deviceId1", deviceId1);
        linkedHashMap.put("imei", imei);
        linkedHashMap.put("imei0", imei0);
        linkedHashMap.put("imei1", slotImei);
        return linkedHashMap.toString();
    }

    /**
     * The serial and IMEI are written as given, after appendEntry's cleanup; only the first app
     * signature is included.
     */
    public byte[] buildPayloadV1(String serial, String imei) throws DeviceAuthenticatorException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Signatures are fetched before anything is written, so a missing certificate fails before
        // any output is built.
        Signature[] appSignatures = getAppSignatures();
        appendEntry("DataVersion", "1.0", byteArrayOutputStream);
        appendEntry("Manufacturer", Build.MANUFACTURER, byteArrayOutputStream);
        appendEntry("Model", Build.MODEL, byteArrayOutputStream);
        appendEntry("Serial", serial, byteArrayOutputStream);
        appendEntry("IMEI", imei, byteArrayOutputStream);
        // The UID is shown as lowercase hex left-padded to 8 digits; for example UID 10123 is hex
        // 278b and is written as "0000278b".
        appendEntry(
            "Uid",
            Strings.padStart(Integer.toHexString(android.os.Process.myUid()), 8, '0'),
            byteArrayOutputStream);
        appendEntry("AppCertificate", appSignatures[0].toCharsString(), byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Needs at least one of IMEI or serial to be non-empty; a null IMEI alone is accepted because
     * the check only fails when both are missing.
     */
    public byte[] getPayloadV1(boolean hideSerial) throws DeviceAuthenticatorException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        String imei = getImei();
        // The result is discarded; the call only makes a missing signing certificate throw before
        // the IMEI and serial check.
        getAppSignatures();
        String serialNumber = getSerialNumber(hideSerial);
        if ((imei == null || imei.isEmpty()) && (serialNumber == null || serialNumber.isEmpty())) {
            throw new DeviceAuthenticatorException("Could not get IMEI or serial");
        }
        return buildPayloadV1(serialNumber, imei);
    }

    /**
     * Same record layout as version 1, but a single AndroidId record takes the place of the Serial
     * and IMEI records.
     */
    public byte[] buildPayloadV2() throws DeviceAuthenticatorException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        Signature[] appSignatures = getAppSignatures();
        // Throws when the Android ID is null or blank, so a version 2 payload always carries a
        // non-empty AndroidId.
        String androidId = getAndroidId();
        appendEntry("DataVersion", "2.0", byteArrayOutputStream);
        appendEntry("Manufacturer", Build.MANUFACTURER, byteArrayOutputStream);
        appendEntry("Model", Build.MODEL, byteArrayOutputStream);
        appendEntry("AndroidId", androidId, byteArrayOutputStream);
        appendEntry(
            "Uid",
            Strings.padStart(Integer.toHexString(android.os.Process.myUid()), 8, '0'),
            byteArrayOutputStream);
        appendEntry("AppCertificate", appSignatures[0].toCharsString(), byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Trims both parts and joins them serial-first. For example, serial "unknown" with a null IMEI
     * gives "unknown", which is hashed; only when both parts are empty does this throw.
     */
    public byte[] getStaticId(String serial, String imei) throws DeviceAuthenticatorException {
        String trim = Strings.nullToEmpty(serial).trim();
        String combined = trim + Strings.nullToEmpty(imei).trim();
        if (combined.isEmpty()) {
            throw new DeviceAuthenticatorException("Could not get static identifiers");
        }
        return hashStaticId(combined);
    }

    /**
     * Takes the hashing input from stored preferences on API 29 and above, and from the live
     * platform getters below that.
     */
    public byte[] getStaticIdentifier(boolean hideSerial) throws DeviceAuthenticatorException {
        if (Build.VERSION.SDK_INT >= 29) {
            String serial = hideSerial ? "unknown" : Utils.getPreferenceValue("serial", this.context, "common");
            String imei = Utils.getPreferenceValue("imei", this.context, "common");
            // If either stored value is missing, the hash falls back to the input "unknown" alone,
            // so every such device on the same maker and model gets the same identifier.
            if (serial == null || imei == null) {
                serial = "unknown";
                imei = null;
            }
            return getStaticId(serial, imei);
        }
        return getStaticId(getSerialNumber(hideSerial), getImei());
    }

    /**
     * Uses the same prefix, maker and model mixing as the static identifier, with the Android ID
     * as the value.
     */
    public byte[] getAndroidIdHash() throws DeviceAuthenticatorException {
        return hashStaticId(getAndroidId());
    }
}
