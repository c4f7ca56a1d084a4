/*
 * Extends Transaction with the data to be signed and an out-of-band flag. The JSON constructor
 * lets Transaction parse the same decrypted object first. It then Base64-decodes
 * dataToSignRepresentation into raw bytes and reads outOfBand, each only when present. Subclasses
 * such as AuthenticationTransaction call this constructor and add their own keys afterwards.
 */
package morpho.ccmid.sdk.data;

import morpho.ccmid.api.error.exceptions.CcmidException;
import morpho.ccmid.api.error.exceptions.CcmidRequestValidationFailureException;
import morpho.ccmid.api.network.CryptoContext;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONException;
import org.json.JSONObject;

public class PendingTransaction extends Transaction {

	private static final String KEY_DATA_TO_SIGN_REPRESENTATION="dataToSignRepresentation";
	private static final String KEY_OUT_OF_BAND="outOfBand";
	private static final String KEY_VERIFIED_AUTHENTICATION_FACTORS="verifiedAuthenticationFactors";
	
	/**
	 * Stays null when the key is absent or the id-only constructor is used.
	 */
	byte[] dataToSignRepresentation;
	boolean isOutOfBand=false;

	public PendingTransaction(final String id) {
		super(id);
	}

	public PendingTransaction(final JSONObject paddedDecryptedData, final CryptoContext cryptoContext, final String id)
			throws CcmidException {
		super(paddedDecryptedData, cryptoContext, id);
		try {
			if (paddedDecryptedData.has(KEY_DATA_TO_SIGN_REPRESENTATION)){
				// Example: the text "AQID" decodes to the three bytes 1, 2, 3; the string is
				// turned into bytes with the platform charset before decoding.
				this.dataToSignRepresentation = Base64
					.decodeBase64(paddedDecryptedData.getString(KEY_DATA_TO_SIGN_REPRESENTATION).getBytes());
			}
			if (paddedDecryptedData.has(KEY_OUT_OF_BAND)){
				this.isOutOfBand = paddedDecryptedData.getBoolean(KEY_OUT_OF_BAND);
			}
			
		} catch (final JSONException jsonException) {
			throw new CcmidRequestValidationFailureException(
					"Unable to parse ActivationContext.", jsonException);
		} catch (final Exception exception) {
			throw new CcmidRequestValidationFailureException(
					"Unable to decrypt server data", exception);
		}
	}

	public byte[] getDataToSignRepresentation() {
		// Returns the stored array itself, so changes made by a caller show up in this object.
		return this.dataToSignRepresentation;
	}

	public boolean isOutOfBand() {
		return this.isOutOfBand;
	}

	/**
	 * @param dataToSignRepresentation
	 *            the dataToSignRepresentation to set
	 */
	public void setDataToSignRepresentation(final byte[] dataToSignRepresentation) {
		this.dataToSignRepresentation = dataToSignRepresentation;
	}

	/**
	 * @param isOutOfBand
	 *            the isOutOfBand to set
	 */
	public void setOutOfBand(final boolean isOutOfBand) {
		this.isOutOfBand = isOutOfBand;
	}
}
