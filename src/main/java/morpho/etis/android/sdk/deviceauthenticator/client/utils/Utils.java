/*
 * Attaches diagnostic key-value strings to exceptions and reads and writes string preferences kept
 * per key alias. It also parses X.509 certificates and writes byte arrays to streams.
 */
package morpho.etis.android.sdk.deviceauthenticator.client.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Map;

import morpho.etis.deviceauthenticator.exceptions.DeviceAuthenticatorException;

/**
 * General helper methods for exceptions, preferences, certificates and byte buffers.
 */
public final class Utils {

	/**
	 * Each add*Info method puts an entry into the exception's info map and returns the same
	 * exception for chaining. A null exception returns null and nothing is stored.
	 */
	public static DeviceAuthenticatorException addStringInfo(DeviceAuthenticatorException e, String key, String value) {
		if (e == null) {
			return null;
		}
		e.getInfoMap().put(key, value);
		return e;
	}

	public static DeviceAuthenticatorException addBase64Info(DeviceAuthenticatorException e, String key, byte[] bytes) {
		if (e == null) {
			return null;
		}
		Map<String, String> info = e.getInfoMap();
		if (bytes == null) {
			info.put(key, null);
		}
		else {
			// NO_WRAP keeps the Base64 text on one line; for example, bytes {1, 2, 3} become
			// "AQID".
			info.put(key, Base64.encodeToString(bytes, Base64.NO_WRAP));
		}

		return e;
	}

	public static DeviceAuthenticatorException addTextInfo(DeviceAuthenticatorException e, String key, byte[] bytes) {
		if (e == null) {
			return null;
		}
		Map<String, String> info = e.getInfoMap();
		if (bytes == null) {
			info.put(key, null);
		}
		else {
			// Decodes with the platform default charset, which on Android is UTF-8.
			info.put(key, new String(bytes));
		}

		return e;
	}

	public static boolean hasPreference(String key, Context context, String keyAlias) {
		// Each key alias has its own preferences file, named by a fixed prefix plus the alias, so
		// values for different aliases stay apart.
		SharedPreferences pref = context.getSharedPreferences("idemia.ccmid.deviceauth." + keyAlias, Context.MODE_PRIVATE);
		return pref.contains(key);
	}

    public static X509Certificate parseCertificate(byte[] cert) throws DeviceAuthenticatorException {
        final ByteArrayInputStream certIs = new ByteArrayInputStream(cert);
        try	{
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            // Reads one certificate from the start of the bytes; parse errors are wrapped in
            // DeviceAuthenticatorException.
            return (X509Certificate) cf.generateCertificate(certIs);
        } catch (CertificateException e) {
            throw new DeviceAuthenticatorException(e);
        }
    }

	public static String getPreferenceWithDefault(String key, Context context, String keyAlias, String defaultResult) {
		SharedPreferences pref = context.getSharedPreferences("idemia.ccmid.deviceauth." + keyAlias, Context.MODE_PRIVATE);
		return pref.getString(key, defaultResult);
	}

	public static void putPreference(String key, String value, Context context, String keyAlias) {
		SharedPreferences pref = context.getSharedPreferences("idemia.ccmid.deviceauth." + keyAlias, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		edit.putString(key, value);
		// commit writes the value synchronously before returning.
		edit.commit();
	}

    public static String getPreferenceValue(String key, Context context, String keyAlias) {
        // Returns null when the key is absent.
        return getPreferenceWithDefault(key, context, keyAlias, null);
    }

    public static void throwException(String text, Exception e) throws DeviceAuthenticatorException {
        // For example, text "load" and an IOException with message "x" give "load:
        // java.io.IOException: x". Only this text is kept, not the exception object.
        final String exString = text + ": " + e;
        throw new DeviceAuthenticatorException(exString);
    }

	// Appends the whole array to the stream
	public static void writeBytes(byte[] bytes, ByteArrayOutputStream os) {
		// The ranged write avoids the checked IOException that the inherited write(byte[])
		// declares.
		os.write(bytes, 0, bytes.length);
	}
}
