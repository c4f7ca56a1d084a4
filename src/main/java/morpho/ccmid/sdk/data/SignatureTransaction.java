/*
 * Adds nothing to PendingTransaction. The decrypted data, the crypto context and the id go
 * unchanged to the parent constructor, which may throw CcmidException.
 */
package morpho.ccmid.sdk.data;

import morpho.ccmid.api.error.exceptions.CcmidException;
import morpho.ccmid.api.network.CryptoContext;

import org.json.JSONObject;

/**
 * Pending transaction asking the user to sign the data it carries.
 */
public class SignatureTransaction extends PendingTransaction {

	/**
	 * Builds the transaction from one entry of the server's signature transactions.
	 */
	public SignatureTransaction(final JSONObject paddedDecryptedData, final CryptoContext cryptoContext, final String id)
			throws CcmidException {
		super(paddedDecryptedData, cryptoContext, id);
	}
}
