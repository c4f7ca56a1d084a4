/*
 * Holds one application instance as a server JSON object describes it: an id, creation and update
 * dates, and terminal details. The JSON constructor first runs the no-arg constructor, so a
 * GenericTerminalMetadata object always exists before any push, app or device field is copied into
 * it. Each key is read only when present, so absent keys leave the defaults: null for id and
 * dates, and unset metadata fields. Any parsing failure comes out as a
 * CcmidRequestValidationFailureException.
 */
package morpho.ccmid.sdk.data;

import java.io.Serializable;
import java.util.Date;

import morpho.ccmid.api.error.exceptions.CcmidException;
import morpho.ccmid.api.error.exceptions.CcmidRequestValidationFailureException;
import morpho.ccmid.api.network.CryptoContext;
import morpho.ccmid.sdk.model.GenericTerminalMetadata;
import morpho.ccmid.utils.DateParser;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplicationInstance implements Serializable {
	private static final long serialVersionUID=-217874203024129391L;
	private static final String KEY_ID="id";
	private static final String KEY_TRANSACTION_CREATION="creation";
	private static final String KEY_TRANSACTION_UPDATE="update";
	/**
	 * Package-private fields, so other classes in this package can read or write them without the
	 * setters.
	 */
	String id = null;
	Date creation = null;
	Date update = null;
	/**
	 * Created by the no-arg constructor, so it is non-null unless setTerminalMetadata is later
	 * given null.
	 */
	GenericTerminalMetadata terminalMetadata = null;

	public ApplicationInstance() {
		super();
		this.terminalMetadata = new GenericTerminalMetadata();
	}

	public ApplicationInstance(final JSONObject appInstanceJSONObject, final CryptoContext cryptoContext)
			throws CcmidException {
		// Must run first so that terminalMetadata exists before the setter calls below use it.
		this();
		try {
			if (appInstanceJSONObject.has(KEY_ID)){
				this.id = appInstanceJSONObject.getString(KEY_ID);
			}
			if (appInstanceJSONObject.has(KEY_TRANSACTION_CREATION)){
				// The date string goes through DateParser, and getTime() on its result gives the
				// stored Date; a parse failure is caught by the generic handler below.
				this.creation =  DateParser.parse(appInstanceJSONObject.getString(KEY_TRANSACTION_CREATION)).getTime();
			}
			if (appInstanceJSONObject.has(KEY_TRANSACTION_UPDATE)){
				this.update =  DateParser.parse(appInstanceJSONObject.getString(KEY_TRANSACTION_UPDATE)).getTime();
			}
			// These keys are written inline rather than as constants, and each goes into the
			// shared metadata object, not into a field of this class.
			if (appInstanceJSONObject.has("pushNotificationId")){
				this.terminalMetadata.setTerminalPushID(appInstanceJSONObject.getString("pushNotificationId"));
			}
			if (appInstanceJSONObject.has("appId")) {
				this.terminalMetadata.setAppID(appInstanceJSONObject.getString("appId"));
			}
			
			if (appInstanceJSONObject.has("friendlyName")) {
				this.terminalMetadata.setTerminalFriendlyName(appInstanceJSONObject.getString("friendlyName"));
			}
			if (appInstanceJSONObject.has("manufacturer")) {
				this.terminalMetadata.setTerminalManufacturer(appInstanceJSONObject.getString("manufacturer"));
			}
			if (appInstanceJSONObject.has("model")) {
				this.terminalMetadata.setTerminalModel(appInstanceJSONObject.getString("model"));
			}
			if (appInstanceJSONObject.has("os")) {
				this.terminalMetadata.setTerminalOS(appInstanceJSONObject.getString("os"));
			}
			if (appInstanceJSONObject.has("clientVersion")) {
				this.terminalMetadata.setClientVersion(appInstanceJSONObject.getString("clientVersion"));
			}
			
			if (appInstanceJSONObject.has("pushNotificationProvider")) {
				this.terminalMetadata.setNotificationServiceProvider(appInstanceJSONObject.getString("pushNotificationProvider"));
			}
		} catch (final JSONException jsonException) {
			// JSONException is caught before the general Exception because it is more specific, so
			// a type mismatch such as a non-string id gets this message.
			throw new CcmidRequestValidationFailureException(
					"Unable to parse HistoryItem.", jsonException);
		} catch (final Exception exception) {
			// Any other exception raised while reading, for example from DateParser, is wrapped
			// here, so callers see only the one checked exception type.
			throw new CcmidRequestValidationFailureException(
					"Unable to decrypt server data", exception);
		}
	}

	/**
	 * @return the creation
	 */
	public Date getCreation() {
		return this.creation;
	}

	/**
	 * @return the id
	 */
	public String getId() {
		return this.id;
	}

	/**
	 * @return the terminalMetadata
	 */
	public GenericTerminalMetadata getTerminalMetadata() {
		return this.terminalMetadata;
	}

	/**
	 * @return the update
	 */
	public Date getUpdate() {
		return this.update;
	}

	/**
	 * @param creation
	 *            the creation to set
	 */
	public void setCreation(final Date creation) {
		this.creation = creation;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(final String id) {
		this.id = id;
	}

	/**
	 * @param terminalMetadata
	 *            the terminalMetadata to set
	 */
	public void setTerminalMetadata(final GenericTerminalMetadata terminalMetadata) {
		// Replaces the metadata object the constructors built; passing null makes
		// getTerminalMetadata return null.
		this.terminalMetadata = terminalMetadata;
	}

	/**
	 * @param update
	 *            the update to set
	 */
	public void setUpdate(final Date update) {
		this.update = update;
	}
}
