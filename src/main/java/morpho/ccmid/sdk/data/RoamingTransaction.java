/*
 * Holds the data of a roaming registration transaction, read from a server activation context on
 * top of what the parent transaction reads. The constructor reads three optional JSON keys. It
 * decrypts the Base64 roaming code through the supplied crypto context, parses the
 * enhanced-security flag and keeps the options string still encoded. Any key that is absent leaves
 * its field at the Java default: null, false or null.
 */
package morpho.ccmid.sdk.data;

import morpho.ccmid.api.error.exceptions.CcmidException;
import morpho.ccmid.api.error.exceptions.CcmidRequestValidationFailureException;
import morpho.ccmid.api.network.CryptoContext;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONException;
import org.json.JSONObject;

public class RoamingTransaction extends RegistrationTransaction {

	private static final String KEY_ENHANCED_SECURITY = "enhancedSecurity";

	private static final String KEY_OPTIONS = "options";

	private static final String KEY_ENCRYPTED_ROAMING_CODE = "encryptedRoamingCode";

	String roamingCode;

	boolean enhancedSecurity;

	String optionsB64;

	public RoamingTransaction(String keyId) {
		super(keyId);
	}

	public RoamingTransaction(JSONObject activationContext, CryptoContext cryptoContext, String ccmidId, boolean isRooted) throws CcmidException {
		// The super call sits outside the try, so exceptions it throws reach the caller without
		// being wrapped.
		super(activationContext, cryptoContext, ccmidId, true);

		try {
			if (activationContext.has(KEY_ENCRYPTED_ROAMING_CODE)) {
				String data = activationContext.getString(KEY_ENCRYPTED_ROAMING_CODE);
				byte[] encryptedData = Base64.decodeBase64(data.getBytes());
				// The decrypted bytes become a String using the platform default charset.
				roamingCode = new String(cryptoContext.decryptData(encryptedData, isRooted));
			}

			if (activationContext.has(KEY_ENHANCED_SECURITY)) {
				// Boolean.parseBoolean gives true only for "true" in any letter case, so "yes" or
				// "1" give false.
				enhancedSecurity = Boolean.parseBoolean(activationContext.getString(KEY_ENHANCED_SECURITY));
			}

			if (activationContext.has(KEY_OPTIONS)) {
				optionsB64 = activationContext.getString(KEY_OPTIONS);
			}

		} catch (JSONException e) {
			throw new CcmidRequestValidationFailureException("Unable to parse ActivationContext.", e);
		} catch (Exception e) {
			throw new CcmidRequestValidationFailureException("Unable to decrypt server data", e);
		}

	}

	public String getOptionsB64() {
		return optionsB64;
	}

	public String getRoamingCode() {
		return roamingCode;
	}

	public boolean isEnhancedSecurity() {
		return enhancedSecurity;
	}

	public void setEnhancedSecurity(boolean enhancedSecurity) {
		this.enhancedSecurity = enhancedSecurity;
	}

	public void setOptionsB64(String optionsB64) {
		this.optionsB64 = optionsB64;
	}

	public void setRoamingCode(String roamingCode) {
		this.roamingCode = roamingCode;
	}
}
