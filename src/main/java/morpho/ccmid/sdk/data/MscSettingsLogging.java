/*
 * Reads the server logging settings: an enabled flag and a level name. The name is turned into an
 * int from 0 to 3 by case-insensitive comparison with the enum constant names. Missing keys or an
 * unknown level name leave the defaults: disabled, level 0.
 */
package morpho.ccmid.sdk.data;

import java.io.Serializable;

import morpho.ccmid.api.error.exceptions.CcmidException;
import morpho.ccmid.api.error.exceptions.CcmidRequestValidationFailureException;
import morpho.ccmid.api.network.CryptoContext;

import org.json.JSONException;
import org.json.JSONObject;

public class MscSettingsLogging implements Serializable {

	private static final long serialVersionUID=-7875645224511744737L;
	/**
	 * Key lookup is case-sensitive even though the level value itself is compared
	 * case-insensitively.
	 */
	private static final String KEY_LOG_Enabled="enabled";
	private static final String KEY_LOG_Level="level";
	/**
	 * The numbers assigned in the constructor (0 to 3) match this declaration order, so they equal
	 * each constant's ordinal.
	 */
	public enum ServerLogLevelEnum {
		INFO,
		WARNING,
		ERROR,
		DEBUG
	}
	private boolean serverLogEnabled = false;
	/**
	 * Zero is the INFO value, so an absent or unrecognised level reads as INFO.
	 */
	private int serverLogLevel = 0;

	public MscSettingsLogging() {
		super();
	}

	/**
	 * @param mscSettingsLoggingJSONData
	 *            logging settings json data
	 * @param cryptoContext
	 * @throws CcmidException
	 */
	public MscSettingsLogging(final JSONObject mscSettingsLoggingJSONData, final CryptoContext cryptoContext)
			throws CcmidException {
		this();
		try {
			if (mscSettingsLoggingJSONData.has(KEY_LOG_Enabled)){
				this.serverLogEnabled = mscSettingsLoggingJSONData.getBoolean(KEY_LOG_Enabled);
			}
			if (mscSettingsLoggingJSONData.has(KEY_LOG_Level)){
				final String logLevelKey = mscSettingsLoggingJSONData.getString(KEY_LOG_Level);
				// Example: "warning" and "WARNING" both give 1; "TRACE" matches no branch and
				// keeps the default 0.
				if (logLevelKey.equalsIgnoreCase(ServerLogLevelEnum.INFO.name())) {
					this.serverLogLevel = 0;
				} else if (logLevelKey.equalsIgnoreCase(ServerLogLevelEnum.WARNING.name())) {
					// WARNING maps to 1 and ERROR to 2; INFO maps to 0.
					this.serverLogLevel = 1;
				} else if (logLevelKey.equalsIgnoreCase(ServerLogLevelEnum.ERROR.name())) {
					this.serverLogLevel = 2;
				} else if (logLevelKey.equalsIgnoreCase(ServerLogLevelEnum.DEBUG.name())) {
					// DEBUG maps to 3.
					this.serverLogLevel = 3;
				}
			}
		} catch (final JSONException jsonException) {
			throw new CcmidRequestValidationFailureException(
					"Unable to parse ActivationContext.", jsonException);
		} catch (final Exception exception) {
			throw new CcmidRequestValidationFailureException(
					"Unable to decrypt server data", exception);
		}
	}

	/**
	 * @return the level
	 */
	public int getLevel() {
		// Returns the raw int; it is not converted back to ServerLogLevelEnum.
		return this.serverLogLevel;
	}

	/**
	 * @return the serverLogEnabled
	 */
	public boolean isServerLogEnabled() {
		return this.serverLogEnabled;
	}

	/**
	 * @param level
	 *            the level to set
	 */
	public void setLevel(final int level) {
		// No range check, so values outside 0 to 3 are stored as given.
		this.serverLogLevel = level;
	}

	/**
	 * @param serverLogEnabled
	 *            the serverLogEnabled to set
	 */
	public void setServerLogEnabled(final boolean serverLogEnabled) {
		this.serverLogEnabled = serverLogEnabled;
	}
}
