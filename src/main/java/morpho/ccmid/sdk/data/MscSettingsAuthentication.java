/*
 * Holds three string settings for authentication: app, preset and subPreset. Each is copied from
 * the JSON object only when its key is present. Every field defaults to the empty string rather
 * than null.
 */
package morpho.ccmid.sdk.data;

import java.io.Serializable;

import morpho.ccmid.api.error.exceptions.CcmidException;
import morpho.ccmid.api.error.exceptions.CcmidRequestValidationFailureException;
import morpho.ccmid.api.network.CryptoContext;

import org.json.JSONException;
import org.json.JSONObject;

public class MscSettingsAuthentication implements Serializable {
	private static final long serialVersionUID=5609474234817155708L;
	private static final String KEY_APP="app";
	private static final String KEY_PRESET="preset";
	private static final String KEY_SUBPRESET="subPreset";

	/**
	 * Empty-string defaults mean the getters return "" for absent keys, though the setters still
	 * accept null.
	 */
	private String app = "";
	private String preset = "";
	private String subPreset = "";

	public MscSettingsAuthentication() {
		super();
	}

	/**
	 * @param mscSettingsAuthenticationJSONData
	 * @param cryptoContext
	 * @throws CcmidException
	 */
	public MscSettingsAuthentication(final JSONObject mscSettingsAuthenticationJSONData, final CryptoContext cryptoContext)
			throws CcmidException {
		this();
		try {
			// getString throws JSONException when the key maps to a value it cannot return as a
			// string, and that is caught below.
			if (mscSettingsAuthenticationJSONData.has(KEY_APP)){
				this.app = mscSettingsAuthenticationJSONData.getString(KEY_APP);
			}
			if (mscSettingsAuthenticationJSONData.has(KEY_PRESET)){
				this.preset = mscSettingsAuthenticationJSONData.getString(KEY_PRESET);
			}
			if (mscSettingsAuthenticationJSONData.has(KEY_SUBPRESET)){
				this.subPreset = mscSettingsAuthenticationJSONData.getString(KEY_SUBPRESET);
			}
		} catch (final JSONException jsonException) {
			throw new CcmidRequestValidationFailureException(
					"Unable to parse MscSettingsRegistration.", jsonException);
		} catch (final Exception exception) {
			// Any other runtime failure during reading is wrapped into the same checked exception
			// type.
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
		this.subPreset = subPreset;
	}
}
