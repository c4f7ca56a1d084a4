/*
 * Reads one optional boolean from a policy JSON block at construction time and exposes it
 * read-only afterwards.
 */
package morpho.ccmid.sdk.data;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "enhancedSecurity" block of a keyring policy. With enhanced key encryption the keys sent to
 * the server are encrypted twice: under the preceding SRP session, then under the current one.
 */
public class EnhancedSecurityPolicy implements Serializable {

	private static final long serialVersionUID = -5520674119805513722L;
	private static final String KEY_ENHANCED_KEY_ENCRYPTION = "enhancedKeyEncryption";

	/** Stays false when the key is absent. */
	boolean enhancedKeyEncryption = false;

	public EnhancedSecurityPolicy(final JSONObject enhancedSecurityJSONData) throws JSONException {
		super();
		// A missing key keeps the default false. A value that getBoolean cannot read as a boolean
		// throws JSONException, which fails the whole construction.
		if (enhancedSecurityJSONData.has(KEY_ENHANCED_KEY_ENCRYPTION)) {
			this.enhancedKeyEncryption = enhancedSecurityJSONData.getBoolean(KEY_ENHANCED_KEY_ENCRYPTION);
		}
	}

	public boolean isEnhancedKeyEncryption() {
		return enhancedKeyEncryption;
	}
}
