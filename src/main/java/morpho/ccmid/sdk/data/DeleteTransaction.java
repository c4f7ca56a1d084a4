/*
 * Adds nothing to Transaction. The decrypted server data, the crypto context and the id go
 * unchanged to the parent constructor, which handles them and may throw CcmidException.
 */
package morpho.ccmid.sdk.data;

import morpho.ccmid.api.error.exceptions.CcmidException;
import morpho.ccmid.api.network.CryptoContext;

import org.json.JSONObject;

/**
 * Transaction that deletes a keyring; the user approves it with the factors of its combinations.
 */
public class DeleteTransaction extends Transaction {

	/**
	 * Builds the transaction from the server's deleteKeyrings response.
	 */
	public DeleteTransaction(final JSONObject paddedDecryptedData, final CryptoContext cryptoContext, final String id)
			throws CcmidException {
		super(paddedDecryptedData, cryptoContext, id);
	}
}
