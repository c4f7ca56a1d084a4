/*
 * Holds the server settings block with up to three optional sections: logging, authentication and
 * registration. The JSON constructor builds each section only when its key is present. It passes
 * the sub-object and the crypto context to that section's own constructor, so any of the three
 * getters can return null. Sections are read in a fixed order (logging, authentication,
 * registration), and a failure in one stops the rest.
 */
package morpho.ccmid.sdk.data;

import java.io.Serializable;

import morpho.ccmid.api.error.exceptions.CcmidException;
import morpho.ccmid.api.error.exceptions.CcmidRequestValidationFailureException;
import morpho.ccmid.api.network.CryptoContext;

import org.json.JSONException;
import org.json.JSONObject;

public class MscSettings implements Serializable {

	private static final long serialVersionUID=1850495636729234217L;
	private static final String KEY_SETTINGS_LOGGING="logging";
	/**
	 * Key lookups are case-sensitive, so these two keys must arrive upper-case while logging is
	 * lower-case.
	 */
	private static final String KEY_SETTINGS_REGISTRATION="REGISTRATION";
	private static final String KEY_SETTINGS_AUTHENTICATION="AUTHENTICATION";

	
	/**
	 * Each section stays null when its key is missing from the JSON or the no-arg constructor is
	 * used.
	 */
	private MscSettingsLogging mscSettingsLogging = null;
	private MscSettingsRegistration mscSettingsRegistration = null;
	private MscSettingsAuthentication mscSettingsAuthentication = null;
	
	
	public MscSettings() {
		super();
	}

	/**
	 * @param mscSettingsJSONData
	 *            settings json data
	 * @param cryptoContext
	 * @throws CcmidException
	 */
	public MscSettings(final JSONObject mscSettingsJSONData, final CryptoContext cryptoContext)
			throws CcmidException {
		this();
		try {
			if (mscSettingsJSONData.has(KEY_SETTINGS_LOGGING)){
				// getJSONObject throws JSONException when the value under the key is not a JSON
				// object; that is caught by the first handler below.
				this.mscSettingsLogging = new MscSettingsLogging(mscSettingsJSONData.getJSONObject(KEY_SETTINGS_LOGGING),
						cryptoContext);
			}
			// Authentication is read before registration, so a failure here leaves registration
			// null too.
			if (mscSettingsJSONData.has(KEY_SETTINGS_AUTHENTICATION)){
				this.mscSettingsAuthentication = new MscSettingsAuthentication(mscSettingsJSONData.getJSONObject(KEY_SETTINGS_AUTHENTICATION), cryptoContext);
			}
			if (mscSettingsJSONData.has(KEY_SETTINGS_REGISTRATION)){
				this.mscSettingsRegistration = new MscSettingsRegistration(mscSettingsJSONData.getJSONObject(KEY_SETTINGS_REGISTRATION), cryptoContext);
			}
		} catch (final JSONException jsonException) {
			// Each section constructor throws its own CcmidRequestValidationFailureException.
			// Those are caught by the generic handler below and wrapped again, so their cause is
			// one level deeper.
			throw new CcmidRequestValidationFailureException(
					"Unable to parse ActivationContext.", jsonException);
		} catch (final Exception exception) {
			throw new CcmidRequestValidationFailureException(
					"Unable to decrypt server data", exception);
		}
	}

	/**
	 * @return the mscSettingsAuthentication
	 */
	public MscSettingsAuthentication getMscSettingsAuthentication() {
		return this.mscSettingsAuthentication;
	}

	/**
	 * @return the mscSettingsLogging
	 */
	public MscSettingsLogging getMscSettingsLogging() {
		return this.mscSettingsLogging;
	}

	/**
	 * @return the mscSettingsRegistration
	 */
	public MscSettingsRegistration getMscSettingsRegistration() {
		return this.mscSettingsRegistration;
	}

	/**
	 * @param mscSettingsAuthentication
	 *            the mscSettingsAuthentication to set
	 */
	public void setMscSettingsAuthentication(final MscSettingsAuthentication mscSettingsAuthentication) {
		this.mscSettingsAuthentication = mscSettingsAuthentication;
	}

	/**
	 * @param mscSettingsLogging
	 *            the mscSettingsLogging to set
	 */
	public void setMscSettingsLogging(final MscSettingsLogging mscSettingsLogging) {
		this.mscSettingsLogging = mscSettingsLogging;
	}

	/**
	 * @param mscSettingsRegistration
	 *            the mscSettingsRegistration to set
	 */
	public void setMscSettingsRegistration(final MscSettingsRegistration mscSettingsRegistration) {
		this.mscSettingsRegistration = mscSettingsRegistration;
	}

}
