/*
 * Extends a pending transaction with a flag saying whether the user must confirm. The JSON
 * constructor lets the superclass chain read the same decrypted object first. It then reads only
 * the requiresConfirmation key and wraps any failure as a validation exception.
 */
package morpho.ccmid.sdk.data;

import morpho.ccmid.api.error.exceptions.CcmidException;
import morpho.ccmid.api.error.exceptions.CcmidRequestValidationFailureException;
import morpho.ccmid.api.network.CryptoContext;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthenticationTransaction extends PendingTransaction {

	private static final String KEY_REQUIRES_CONFIRMATION="requiresConfirmation";
	/**
	 * Stays false when the key is absent or the id-only constructor is used.
	 */
	private boolean requiresConfirmation;

	public AuthenticationTransaction(final String id) {
		super(id);
	}

	public AuthenticationTransaction(final JSONObject paddedDecryptedData, final CryptoContext cryptoContext,final String id)
			throws CcmidException {
		// The superclass parses its own fields from the same object first; if it throws, the code
		// below never runs.
		super(paddedDecryptedData, cryptoContext, id);
		try {
			if (paddedDecryptedData.has(KEY_REQUIRES_CONFIRMATION)){
				// getBoolean throws JSONException for a value it cannot read as a boolean, and the
				// first catch handles that.
				this.requiresConfirmation = paddedDecryptedData.getBoolean(KEY_REQUIRES_CONFIRMATION);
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
	 * @return the requiresConfirmation
	 */
	public boolean isRequiresConfirmation() {
		return this.requiresConfirmation;
	}

	/**
	 * @param requiresConfirmation
	 *            the requiresConfirmation to set
	 */
	public void setRequiresConfirmation(final boolean requiresConfirmation) {
		this.requiresConfirmation = requiresConfirmation;
	}
}
