/*
 * Holds three string settings for registration: app, preset and subPreset. Each is copied from the
 * JSON object only when its key is present. Fields default to the empty string, and any read
 * failure is wrapped as a CcmidRequestValidationFailureException.
 */
package morpho.ccmid.sdk.data;

import java.io.Serializable;

import morpho.ccmid.api.error.exceptions.CcmidException;
import morpho.ccmid.api.error.exceptions.CcmidRequestValidationFailureException;
import morpho.ccmid.api.network.CryptoContext;

import org.json.JSONException;
import org.json.JSONObject;

public class MscSettingsRegistration implements Serializable {

	private static final long serialVersionUID=5491645150672423314L;
	private static final String KEY_APP="app";
	private static final String KEY_PRESET="preset";
	private static final String KEY_SUBPRESET="subPreset";

	/**
	 * Empty-string defaults mean callers get "" rather than null when the server omits a key.
	 */
	private String app="";
	private String preset="";
	private String subPreset="";
	
	
	public MscSettingsRegistration() {
		super();
	}

	/**
	 * @param mscSettingsRegistrationJSONData
	 * @param cryptoContext
	 * @throws CcmidException
	 */
	public MscSettingsRegistration(final JSONObject mscSettingsRegistrationJSONData, final CryptoContext cryptoContext)
			throws CcmidException {
		// Runs the no-arg constructor first; it adds nothing beyond the field defaults.
		this();
		try {
			if (mscSettingsRegistrationJSONData.has(KEY_APP)){
				// getString throws JSONException for a value it cannot return as a string, which
				// the first catch handles.
				this.app = mscSettingsRegistrationJSONData.getString(KEY_APP);
			}
			if (mscSettingsRegistrationJSONData.has(KEY_PRESET)){
				this.preset = mscSettingsRegistrationJSONData.getString(KEY_PRESET);
			}
			if (mscSettingsRegistrationJSONData.has(KEY_SUBPRESET)){
				this.subPreset = mscSettingsRegistrationJSONData.getString(KEY_SUBPRESET);
			}
		} catch (final JSONException jsonException) {
			throw new CcmidRequestValidationFailureException(
					"Unable to parse MscSettingsRegistration.", jsonException);
		} catch (final Exception exception) {
			// Any other exception during reading is wrapped with a generic message and kept as the
			// cause.
			throw new CcmidRequestValidationFailureException(
					"Unable to decrypt server data", exception);
		}
	}

	/**
	 * @return the app
	 */
	public String getApp() {
		return this.app;
	}

	/**
	 * @return the preset
	 */
	public String getPreset() {
		return this.preset;
	}

	/**
	 * @return the subPreset
	 */
	public String getSubPreset() {
		return this.subPreset;
	}

	/**
	 * @param app
	 *            the app to set
	 */
	public void setApp(final String app) {
		this.app = app;
	}

	/**
	 * @param preset
	 *            the preset to set
	 */
	public void setPreset(final String preset) {
		this.preset = preset;
	}

	/**
	 * @param subPreset
	 *            the subPreset to set
	 */
	public void setSubPreset(final String subPreset) {
		// Accepts null, which then replaces the empty-string default.
		this.subPreset = subPreset;
	}
}
