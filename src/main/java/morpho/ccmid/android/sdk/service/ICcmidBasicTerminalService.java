/*
 * Declares the operations the terminal service offers to the host app: transaction creation and
 * retrieval, authenticator factor registration and validation, keyring management, history,
 * metadata and a few direct device queries. Each asynchronous method returns void and hands its
 * outcome to the given CCMIDUIActions, whose type parameter is the value passed to onSuccess;
 * failures arrive at onError, not as thrown exceptions. Only checkAppInstance, generateHOTP and
 * getDeviceStaticId answer directly. Several deprecated overloads take an extra keyringId that
 * their replacements drop.
 */
package morpho.ccmid.android.sdk.service;

import android.os.Bundle;

import java.security.NoSuchAlgorithmException;
import java.security.Signature;
import java.util.List;

import morpho.ccmid.android.sdk.model.AndroidTerminalMetadata;
import morpho.ccmid.android.sdk.model.Idp;
import morpho.ccmid.android.sdk.network.responses.HistoryPageResponse;
import morpho.ccmid.android.sdk.network.responses.IEnrolmentData;
import morpho.ccmid.android.sdk.service.async.CCMIDUIActions;
import morpho.ccmid.android.sdk.util.AcodeUtil.QrCodeData;
import morpho.ccmid.android.sdk.util.TransactionHistoryFilter;
import morpho.ccmid.api.error.exceptions.CcmidException;
import morpho.ccmid.api.error.exceptions.CcmidServiceException;
import morpho.ccmid.sdk.data.PendingTransaction;
import morpho.ccmid.sdk.data.RegistrationTransaction;
import morpho.ccmid.sdk.data.Transaction;
import morpho.ccmid.sdk.data.TransactionType;
import morpho.ccmid.sdk.data.authenticators.IAuthenticatorFactor;
import morpho.ccmid.sdk.model.Keyring;

/**
 * The public operations of the CCMID terminal service. Every operation taking a
 * {@link CCMIDUIActions} runs in the background and reports its result through those callbacks.
 */
public interface ICcmidBasicTerminalService {

	/**
	 * How an authenticator factor is validated: a plain authentication, a roaming activation,
	 * an OTP activation or a reset (PUK) authentication.
	 */
	enum AuthenticationMode {
		NORMAL,
		VALIDATE_ROAMING,
		VALIDATE_OTP,
		VALIDATE_RESET
	}

	/**
	 * Activates the keyring of a registration transaction.
	 */
	void activate(Transaction transaction, CCMIDUIActions<IEnrolmentData> uiActions);

	/**
	 * Cancels the given transaction on the server.
	 */
	void cancelTransaction(Transaction transaction, CCMIDUIActions<Void> uiActions);

	/**
	 * Checks that the local application instance for the server can be loaded.
	 * @return null when it can, otherwise the failure
	 */
	CcmidException checkAppInstance(String remoteUrl);

	/**
	 * The created Transaction is handed to onSuccess; keyringId picks the keyring and
	 * remoteServerUrl the server. This replaces the deprecated retrieveAuthenticationTransaction,
	 * which takes the same arguments.
	 */
	void createAuthenticationTransaction(String keyringId, String remoteServerUrl, CCMIDUIActions<Transaction> uiActions);

	/**
	 * Same result type as createAuthenticationTransaction, but an Idp is passed in place of the
	 * server URL.
	 */
	void createIDPAuthenticationTransaction(String keyringId, Idp idp, CCMIDUIActions<Transaction> uiActions);

	/**
	 * The result type is Void, so success is only signalled by onSuccess(null); detachAccount is
	 * passed along with the transaction.
	 */
	void deleteKeyring(Transaction transaction, boolean detachAccount, CCMIDUIActions<Void> uiActions);

	/**
	 * Generates an offline HOTP code for the keyring.
	 * @return the code, or null when no code could be generated
	 */
	String generateHOTP(String offlineCounterValue, String keyringId) throws NoSuchAlgorithmException, CcmidServiceException;

	/**
	 * @return the static id of this device, or null when none could be collected
	 */
	byte[] getDeviceStaticId();

	/**
	 * The certificate is delivered inside a Bundle, not as a typed object, so the caller reads it
	 * from the Bundle.
	 */
	void getX509Certificate(Transaction transaction, CCMIDUIActions<Bundle> uiActions);

	/**
	 * Takes no authentication data, unlike the validation and registration calls below; extra
	 * inputs go in additionnalBundleParameter and the answer comes back as a Bundle.
	 */
	void initializeAuthenticatorFactorRegistration(Transaction transaction, IAuthenticatorFactor.TYPE authenticatorFactorType, Bundle additionnalBundleParameter,
	                                               CCMIDUIActions<Bundle> uiActions);

	/**
	 * Unlike the registration variant above, this one also takes the raw authenticationData bytes.
	 */
	void initializeAuthenticatorFactorValidation(Transaction transaction, byte[] authenticationData, IAuthenticatorFactor.TYPE authenticatorFactorType,
	                                             Bundle additionnalBundleParameter, CCMIDUIActions<Bundle> uiActions);

	/**
	 * Overload carrying authenticationData; both overloads report IEnrolmentData on success.
	 */
	void registerAuthenticatorFactor(Transaction transaction, byte[] authenticationData, IAuthenticatorFactor.TYPE authenticatorFactorType,
	                                 Bundle additionnalBundleParameter, CCMIDUIActions<IEnrolmentData> uiActions);

	/**
	 * Overload without authenticationData; its Bundle parameter is spelled
	 * additionalBundleParameter, unlike the other methods.
	 */
	void registerAuthenticatorFactor(Transaction transaction, IAuthenticatorFactor.TYPE authenticatorFactorType, Bundle additionalBundleParameter,
	                                 CCMIDUIActions<IEnrolmentData> uiActions);

	/**
	 * @deprecated Use {@link #createAuthenticationTransaction(String, String, CCMIDUIActions)} instead.
	 */
	@Deprecated
	void retrieveAuthenticationTransaction(String keyringId, String remoteServerUrl, CCMIDUIActions<Transaction> uiActions);

	/**
	 * Yields a Transaction for keyring deletion, which deleteKeyring then takes as its first
	 * argument.
	 */
	void retrieveDeleteTransaction(String keyringId, String remoteServerUrl, CCMIDUIActions<Transaction> uiActions);

	/**
	 * Looks a transaction up by id and type on the given server; replaces the deprecated overload
	 * that also takes keyringId.
	 */
	void retrieveExistingTransaction(String transactionId, TransactionType transactionType, String remoteServerUrl, CCMIDUIActions<Transaction> uiActions);

	/**
	 * @deprecated Use {@link #retrieveExistingTransaction(String, TransactionType, String, CCMIDUIActions)} instead.
	 */
	@Deprecated
	void retrieveExistingTransaction(String transactionId, TransactionType transationType, String remoteServerUrl, String keyringId,
	                                 CCMIDUIActions<Transaction> uiActions);

	/**
	 * The list of keyrings for the server is handed to onSuccess and may be empty.
	 */
	void retrieveKeyrings(String remoteServerUrl, CCMIDUIActions<List<Keyring>> uiActions);

	/**
	 * @deprecated Use {@link #retrieveKeyrings(String, CCMIDUIActions)} instead.
	 */
	@Deprecated
	void retrieveKeyrings(String remoteServerUrl, String keyringId, CCMIDUIActions<List<Keyring>> uiActions);

	/**
	 * Takes a PendingTransaction rather than a plain Transaction, together with the Idp; the token
	 * arrives as a String.
	 */
	void retrieveOAUTH2Token(PendingTransaction transaction, Idp idp, CCMIDUIActions<String> uiActions);

	/**
	 * Delivers a List of Transaction, so an empty list and an error are told apart by which
	 * callback is called.
	 */
	void retrievePendingTransactions(String keyringId, String remoteServerUrl, CCMIDUIActions<List<Transaction>> uiActions);

	/**
	 * Returns a new Transaction through the callback rather than changing the one passed in.
	 */
	void retrieveRoamingTransaction(Transaction transaction, Bundle additionnalBundleParameter, CCMIDUIActions<Transaction> uiActions);

	/**
	 * The level arrives as an Integer; VersionUtils.isServerVersionSupported tells whether this
	 * SDK speaks it.
	 */
	void retrieveServerApiLevel(String remoteServerUrl, CCMIDUIActions<Integer> uiActions);

	/**
	 * Overload without a TransactionHistoryFilter; page and sortDescending are as in the filtered
	 * overload.
	 */
	void retrieveTransactionHistory(String keyringId, String remoteServerUrl, int page, boolean sortDescending, CCMIDUIActions<List<HistoryPageResponse>> uiActions);

	/**
	 * Criteria left null in the filter do not restrict the query; the result is a list of
	 * HistoryPageResponse.
	 */
	void retrieveTransactionHistory(String keyringId, String remoteServerUrl, int page, boolean sortDescending, TransactionHistoryFilter filter,
	                                CCMIDUIActions<List<HistoryPageResponse>> uiActions);

	/**
	 * Same arguments and result type as retrieveDeleteTransaction, for an update transaction.
	 */
	void retrieveUpdateTransaction(String keyringId, String remoteServerUrl, CCMIDUIActions<Transaction> uiActions);

	/**
	 * Replaces the deprecated overload that also takes keyringId; success carries no value.
	 */
	void sendMetadata(String remoteServerUrl, AndroidTerminalMetadata androidTerminalMetadata, CCMIDUIActions<Void> uiActions);

	/**
	 * @deprecated Use {@link #sendMetadata(String, AndroidTerminalMetadata, CCMIDUIActions)} instead.
	 */
	@Deprecated
	void sendMetadata(String remoteServerUrl, AndroidTerminalMetadata androidTerminalMetadata, String keyringId, CCMIDUIActions<Void> uiActions);

	/**
	 * Sets the factor of the given type to newStatus within the transaction; onSuccess receives
	 * null.
	 */
	void updateAuthenticatorFactorStatus(Transaction transaction, IAuthenticatorFactor.TYPE authenticatorFactorType, IAuthenticatorFactor.STATUS newStatus,
	                                     Bundle additionnalBundleParameter, CCMIDUIActions<Void> uiActions);

	/**
	 * The only operation here that needs neither a transaction, a keyring nor a server URL.
	 */
	void updateTerminalFriendlyName(String terminalFriendlyName, CCMIDUIActions<Void> uiActions);

	/**
	 * Starts from decoded QR code data and yields a RegistrationTransaction, the type activate and
	 * the registration calls can take as their Transaction.
	 */
	void validateActivationCode(QrCodeData activationData, CCMIDUIActions<RegistrationTransaction> uiActions);

	/**
	 * Overload without the Signature argument of the method below; authenticationModeEnum picks
	 * one of the AuthenticationMode values.
	 */
	void validateAuthenticationFactor(Transaction transaction, byte[] authenticationData, IAuthenticatorFactor.TYPE authenticatorFactorType,
	                                  AuthenticationMode authenticationModeEnum, Bundle additionnalBundleParameter, CCMIDUIActions<Void> uiActions);

	/**
	 * @param signature the initialised Signature proving a finger or sensor authentication, else null
	 */
	void validateAuthenticationFactor(Transaction transaction, byte[] authenticationData, IAuthenticatorFactor.TYPE authenticatorFactorType,
	                                  AuthenticationMode authenticationModeEnum, Signature signature, Bundle additionnalBundleParameter,
	                                  CCMIDUIActions<Void> uiActions);
}
