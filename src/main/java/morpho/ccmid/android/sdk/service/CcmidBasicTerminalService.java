/*
 * Client side of a keyring server for an Android terminal: it authenticates the device, runs
 * registration, activation, authentication, signature, update and delete transactions, and manages
 * authenticator factors. Each public method taking CCMIDUIActions wraps a protected or public
 * worker in a CcmidServiceAsyncTask on the thread pool. Each worker fills a Bundle of keys, wraps
 * it with a CryptoContext in a NetworkParameter, and executes one logic request against the
 * server. Sessions come from authenticateTerminal, which keeps one SessionContext per server URL
 * in appInstanceSessionCache and returns clones. Transactions carry a WorkflowStatus that workers
 * move before and after each call. Per-factor completed flags decide when a multi-factor
 * transaction is done.
 */
package morpho.ccmid.android.sdk.service;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import java.io.IOException;
import java.math.BigInteger;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Signature;
import java.security.UnrecoverableEntryException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.crypto.spec.SecretKeySpec;

import morpho.ccmid.android.sdk.deviceauthenticator.DeviceAuthenticationHelper;
import morpho.ccmid.android.sdk.model.AndroidTerminalMetadata;
import morpho.ccmid.android.sdk.model.Idp;
import morpho.ccmid.android.sdk.network.NetworkParameter;
import morpho.ccmid.android.sdk.network.logical_operations.AbstractLogicRequest;
import morpho.ccmid.android.sdk.network.logical_operations.LogicRequestActivateKeyring;
import morpho.ccmid.android.sdk.network.logical_operations.LogicRequestActivateRomaingKeyring;
import morpho.ccmid.android.sdk.network.logical_operations.LogicRequestAuthenticateActivation;
import morpho.ccmid.android.sdk.network.logical_operations.LogicRequestAuthenticateTerminal;
import morpho.ccmid.android.sdk.network.logical_operations.LogicRequestCancelAuthentication;
import morpho.ccmid.android.sdk.network.logical_operations.LogicRequestCancelRegistrationQcpn;
import morpho.ccmid.android.sdk.network.logical_operations.LogicRequestCancelSignature;
import morpho.ccmid.android.sdk.network.logical_operations.LogicRequestCheckDeviceRooted;
import morpho.ccmid.android.sdk.network.logical_operations.LogicRequestConfirmAuthenticationTransaction;
import morpho.ccmid.android.sdk.network.logical_operations.LogicRequestCreateApplicationInstance;
import morpho.ccmid.android.sdk.network.logical_operations.LogicRequestCreateB2CRoamingAuthenticationTransaction;
import morpho.ccmid.android.sdk.network.logical_operations.LogicRequestCreateDeleteTransaction;
import morpho.ccmid.android.sdk.network.logical_operations.LogicRequestCreateIdpAuthentication;
import morpho.ccmid.android.sdk.network.logical_operations.LogicRequestCreateUpdateTransaction;
import morpho.ccmid.android.sdk.network.logical_operations.LogicRequestDeleteKeyring;
import morpho.ccmid.android.sdk.network.logical_operations.LogicRequestGetRoamingTransaction;
import morpho.ccmid.android.sdk.network.logical_operations.LogicRequestRetrieveExistingTransaction;
import morpho.ccmid.android.sdk.network.logical_operations.LogicRequestRetrieveKeyrings;
import morpho.ccmid.android.sdk.network.logical_operations.LogicRequestRetrieveOauth2Token;
import morpho.ccmid.android.sdk.network.logical_operations.LogicRequestRetrievePendingTransactions;
import morpho.ccmid.android.sdk.network.logical_operations.LogicRequestRetrieveServerApiLevel;
import morpho.ccmid.android.sdk.network.logical_operations.LogicRequestRetrieveTransactionHistory;
import morpho.ccmid.android.sdk.network.logical_operations.LogicRequestUpdateMetadata;
import morpho.ccmid.android.sdk.network.logical_operations.edoc.LogicRequestCreateEdoc;
import morpho.ccmid.android.sdk.network.logical_operations.edoc.LogicRequestInitApproveDeleteEdoc;
import morpho.ccmid.android.sdk.network.logical_operations.edoc.LogicRequestInitApproveRegistrationEdoc;
import morpho.ccmid.android.sdk.network.logical_operations.edoc.LogicRequestInitApproveUpdateEdoc;
import morpho.ccmid.android.sdk.network.logical_operations.edoc.LogicRequestInitAuthenticationEdoc;
import morpho.ccmid.android.sdk.network.logical_operations.edoc.LogicRequestInitCreateEdoc;
import morpho.ccmid.android.sdk.network.logical_operations.edoc.LogicRequestUpdateEdocStatus;
import morpho.ccmid.android.sdk.network.logical_operations.edoc.LogicRequestVerifyApproveDeleteEdoc;
import morpho.ccmid.android.sdk.network.logical_operations.edoc.LogicRequestVerifyApproveRegistrationEdoc;
import morpho.ccmid.android.sdk.network.logical_operations.edoc.LogicRequestVerifyApproveUpdateEdoc;
import morpho.ccmid.android.sdk.network.logical_operations.edoc.LogicRequestVerifyAuthenticationEdoc;
import morpho.ccmid.android.sdk.network.logical_operations.face.face_device.LogicRequestApproveAuthenticationFaceDevice;
import morpho.ccmid.android.sdk.network.logical_operations.face.face_device.LogicRequestApproveDeleteFaceDevice;
import morpho.ccmid.android.sdk.network.logical_operations.face.face_device.LogicRequestApproveRegistrationFaceDevice;
import morpho.ccmid.android.sdk.network.logical_operations.face.face_device.LogicRequestApproveSignatureFaceDevice;
import morpho.ccmid.android.sdk.network.logical_operations.face.face_device.LogicRequestApproveUpdateFaceDevice;
import morpho.ccmid.android.sdk.network.logical_operations.face.face_device.LogicRequestCreateFaceDevice;
import morpho.ccmid.android.sdk.network.logical_operations.face.face_device.LogicRequestUpdateFaceDevice;
import morpho.ccmid.android.sdk.network.logical_operations.face.face_device.LogicRequestUpdateFaceDeviceStatus;
import morpho.ccmid.android.sdk.network.logical_operations.finger.LogicRequestApproveAuthenticationFinger;
import morpho.ccmid.android.sdk.network.logical_operations.finger.LogicRequestApproveDeleteFinger;
import morpho.ccmid.android.sdk.network.logical_operations.finger.LogicRequestApproveRegistrationFinger;
import morpho.ccmid.android.sdk.network.logical_operations.finger.LogicRequestApproveSignatureFinger;
import morpho.ccmid.android.sdk.network.logical_operations.finger.LogicRequestApproveUpdateFinger;
import morpho.ccmid.android.sdk.network.logical_operations.finger.LogicRequestCreateFinger;
import morpho.ccmid.android.sdk.network.logical_operations.finger.LogicRequestCreateSensor;
import morpho.ccmid.android.sdk.network.logical_operations.finger.LogicRequestUpdateFinger;
import morpho.ccmid.android.sdk.network.logical_operations.finger.LogicRequestUpdateFingerStatus;
import morpho.ccmid.android.sdk.network.logical_operations.license.LogicRequestQcpnCertificate;
import morpho.ccmid.android.sdk.network.logical_operations.otp.LogicRequestOTPActivation;
import morpho.ccmid.android.sdk.network.logical_operations.otp.LogicRequestOTPAuthentication;
import morpho.ccmid.android.sdk.network.logical_operations.otp.LogicRequestOTPSignature;
import morpho.ccmid.android.sdk.network.logical_operations.password.LogicRequestApproveAuthenticationPassword;
import morpho.ccmid.android.sdk.network.logical_operations.password.LogicRequestApproveDeletePassword;
import morpho.ccmid.android.sdk.network.logical_operations.password.LogicRequestApproveSignaturePassword;
import morpho.ccmid.android.sdk.network.logical_operations.password.LogicRequestApproveUpdatePassword;
import morpho.ccmid.android.sdk.network.logical_operations.password.LogicRequestCreatePassword;
import morpho.ccmid.android.sdk.network.logical_operations.password.LogicRequestUpdatePassword;
import morpho.ccmid.android.sdk.network.logical_operations.password.LogicRequestUpdatePasswordStatus;
import morpho.ccmid.android.sdk.network.logical_operations.pin.LogicRequestApproveAuthenticationPin;
import morpho.ccmid.android.sdk.network.logical_operations.pin.LogicRequestApproveDeletePin;
import morpho.ccmid.android.sdk.network.logical_operations.pin.LogicRequestApprovePukPin;
import morpho.ccmid.android.sdk.network.logical_operations.pin.LogicRequestApproveRegistrationPin;
import morpho.ccmid.android.sdk.network.logical_operations.pin.LogicRequestApproveSignaturePin;
import morpho.ccmid.android.sdk.network.logical_operations.pin.LogicRequestApproveUpdatePin;
import morpho.ccmid.android.sdk.network.logical_operations.pin.LogicRequestCreatePin;
import morpho.ccmid.android.sdk.network.logical_operations.pin.LogicRequestResetPin;
import morpho.ccmid.android.sdk.network.logical_operations.pin.LogicRequestSynchronizePin;
import morpho.ccmid.android.sdk.network.logical_operations.pin.LogicRequestUpdatePin;
import morpho.ccmid.android.sdk.network.logical_operations.pin.LogicRequestUpdatePinStatus;
import morpho.ccmid.android.sdk.network.responses.HistoryPageResponse;
import morpho.ccmid.android.sdk.network.responses.IEnrolmentData;
import morpho.ccmid.android.sdk.service.async.CCMIDUIActions;
import morpho.ccmid.android.sdk.service.async.CcmidServiceAsyncTask;
import morpho.ccmid.android.sdk.storage.AccountSettingsDAO;
import morpho.ccmid.android.sdk.storage.CcmidTerminalPrefs;
import morpho.ccmid.android.sdk.storage.OfflineAuthenticationHolder;
import morpho.ccmid.android.sdk.storage.TidTkHolder;
import morpho.ccmid.android.sdk.util.AcodeUtil.QRCodeDataEnhanced;
import morpho.ccmid.android.sdk.util.AcodeUtil.QrCodeData;
import morpho.ccmid.android.sdk.util.EncryptionUtil;
import morpho.ccmid.android.sdk.util.ExceptionUtil;
import morpho.ccmid.android.sdk.util.LogUtil;
import morpho.ccmid.android.sdk.util.TransactionHistoryFilter;
import morpho.ccmid.android.sdk.util.UpgradeManager;
import morpho.ccmid.api.error.exceptions.CcmidAuthenticationException;
import morpho.ccmid.api.error.exceptions.CcmidConnectionLostException;
import morpho.ccmid.api.error.exceptions.CcmidCredentialsBlockedException;
import morpho.ccmid.api.error.exceptions.CcmidCredentialsLockedException;
import morpho.ccmid.api.error.exceptions.CcmidDeviceAuthenticationException;
import morpho.ccmid.api.error.exceptions.CcmidDeviceAuthenticatorDataNotFoundException;
import morpho.ccmid.api.error.exceptions.CcmidException;
import morpho.ccmid.api.error.exceptions.CcmidInvalidAppInstanceSessionException;
import morpho.ccmid.api.error.exceptions.CcmidNotValidAuthenticatorFactorsFoundException;
import morpho.ccmid.api.error.exceptions.CcmidRegistrationBlockedException;
import morpho.ccmid.api.error.exceptions.CcmidRegistrationFailureException;
import morpho.ccmid.api.error.exceptions.CcmidRegistrationLockedException;
import morpho.ccmid.api.error.exceptions.CcmidServiceException;
import morpho.ccmid.api.error.exceptions.CcmidUnauthorizedOperationException;
import morpho.ccmid.api.error.exceptions.CcmidUnauthorizedStateException;
import morpho.ccmid.api.error.exceptions.CcmidUnknownException;
import morpho.ccmid.api.network.CryptoContext;
import morpho.ccmid.api.network.SRPType;
import morpho.ccmid.api.network.SRPUtil;
import morpho.ccmid.sdk.data.AuthenticationTransaction;
import morpho.ccmid.sdk.data.DeleteTransaction;
import morpho.ccmid.sdk.data.ICombinationAuthenticationFactors;
import morpho.ccmid.sdk.data.ManagmentTransaction;
import morpho.ccmid.sdk.data.PendingTransaction;
import morpho.ccmid.sdk.data.RegistrationTransaction;
import morpho.ccmid.sdk.data.SignatureTransaction;
import morpho.ccmid.sdk.data.Transaction;
import morpho.ccmid.sdk.data.Transaction.WorkflowStatus;
import morpho.ccmid.sdk.data.TransactionType;
import morpho.ccmid.sdk.data.UpdateTransaction;
import morpho.ccmid.sdk.data.authenticators.AuthenticatorFactor;
import morpho.ccmid.sdk.data.authenticators.IAuthenticatorFactor;
import morpho.ccmid.sdk.data.authenticators.PinSrpAuthenticatorFactor;
import morpho.ccmid.sdk.model.Keyring;
import morpho.ccmid.sdk.model.SessionContext;
import morpho.ccmid.sdk.model.TerminalMetadata;
import morpho.ccmid.utils.StringUtils;
import morpho.ccmid.utils.CryptoUtils;
import morpho.ccmid.utils.HotpGenerator;
import morpho.etis.android.sdk.deviceauthenticator.client.external.DataCollector;
import morpho.etis.deviceauthenticator.exceptions.DeviceAuthenticatorException;
import morpho.etis.deviceauthenticator.interfaces.client.DeviceAuthentication;
import morpho.etis.deviceauthenticator.interfaces.client.DeviceAuthenticator;

import net.danlew.android.joda.JodaTimeAndroid;

import org.apache.commons.codec.binary.Hex;

public abstract class CcmidBasicTerminalService implements ICcmidBasicTerminalService {

	/**
	 * Every log line in this class is tagged with the simple name of CcmidTerminalService, so logs
	 * from this base class and that class share one tag.
	 */
	protected static final String TAG = CcmidTerminalService.class.getSimpleName();

	/**
	 * Pending transactions of the last retrieval, used to carry over the completed
	 * authenticator factors to the next retrieval.
	 */
	List<Transaction> mTransactions;

	/**
	 * One SessionContext per server URL, filled and refreshed only by authenticateTerminal and
	 * emptied through removeAppInstanceSessionFromCache. The map is synchronized, but compound
	 * steps (lookup then authenticate then store, or scanning keys) also lock on the map itself so
	 * they run as one unit.
	 */
	protected final Map<URL, SessionContext> appInstanceSessionCache = Collections.synchronizedMap(new
			HashMap<URL, SessionContext>());

	/**
	 * Shared request identifier. retrievePendingTransactions, retrieveTransactionHistory and
	 * validateActivationCode assign it only while it is null. retrieveKeyrings replaces it on
	 * every call, and retrieveOAUTH2Token reads it as is. Several other workers shadow it with a
	 * local UUID made per call.
	 */
	String      uniqueId = null;
	/**
	 * Used for preferences, storage holders and device authentication, and passed into every
	 * NetworkParameter.
	 */
	Context     context;

	/**
	 * Package-private, so only classes in this package can build the service.
	 */
	CcmidBasicTerminalService(Context context) {
		this.context = context;
		// The upgrade check runs before Joda-Time is initialised, and both run before any request
		// can be issued through this instance.
		UpgradeManager.checkAndUpgrade(context);
		JodaTimeAndroid.init(context);

	}

	/**
	 * Helper to check if pending transactions contains a certain
	 * authenticator factor type
	 * @param transaction
	 * @param type
	 * @return boolean
	 */
	private boolean pendingTransactionContainsAFType(Transaction transaction, IAuthenticatorFactor.TYPE type) {
		// Walks every factor combination of the transaction and returns on the first factor whose
		// type matches, so a transaction with no combinations yields false.
		// validateAuthenticationFactor uses this to refuse a factor type the server did not offer.
		Iterator afcombIterator = transaction.listAuthenticatorFactorCombination().iterator();
		while (afcombIterator.hasNext()) {
			Iterator afIterator = ((ICombinationAuthenticationFactors)afcombIterator.next()).getAuthenticationFactors().iterator();
			while (afIterator.hasNext()) {
				IAuthenticatorFactor currentAuthFactor = (IAuthenticatorFactor)afIterator.next();
				if (currentAuthFactor.getType() == type) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Worker behind the asynchronous activate. It sends the activation of a registration
	 * transaction's keyring and returns the enrolment data from the server.
	 */
	protected IEnrolmentData activate(RegistrationTransaction transaction) throws CcmidException {
		Log.i(TAG, "activate (in task)");
		if (transaction == null) {
			throw new IllegalArgumentException("transaction may not be null");
		}

		AbstractLogicRequest logicRequest;

		// The status is set before any network call, so a failure leaves the transaction at
		// ACTIVATING_KEYRING rather than returning it to its earlier status.
		transaction.setWorkflowStatus(WorkflowStatus.ACTIVATING_KEYRING);

		// A null appInstanceSessionId means the session was cleared, for example by the retry path
		// of the wrapper. A fresh session from authenticateTerminal then replaces the whole
		// session context, authentication context included.
		if (transaction.getSessionContext().getAppInstanceSessionId() == null) {
			Log.w(TAG, "activate(), appInstanceSessionId not found...");
			transaction.setSessionContext(authenticateTerminal(transaction.getKeyring().getServerUrl(), transaction.getUniqueId()));
		}

		Bundle additionnalBundleParameter = new Bundle();
		additionnalBundleParameter.putString("REGISTRATION_SESSION_ID", transaction.getRegistrationSessionId());
		additionnalBundleParameter.putString("APP_INSTANCE_SESSION_ID", transaction.getSessionContext().getAppInstanceSessionId());
		additionnalBundleParameter.putString("KEYRING_ID", transaction.getKeyring().getId());
		// This request path always reports the QCPN as generated.
		additionnalBundleParameter.putBoolean("isQcpNGenerated", true);
		additionnalBundleParameter.putString("UNIQUE_ID", transaction.getUniqueId());

		// Roaming activation needs the device-rooted check first. For a roaming transaction
		// checkDeviceRooted skips createApplicationInstance, so the check runs against the current
		// session. The roaming request class is used in place of the plain one.
		if (transaction.isRoamingTransaction()) {
			byte[] authenticationData = transaction.getSessionContext().getAuthenticationContext().getPassword();
			if (transaction.isContaingsRoamingPinSrpAuthenticatorFactor()) {
				additionnalBundleParameter.putByteArray("AUTHENTICATION_DATA", authenticationData);
			}
			checkDeviceRooted(transaction); // this call can throw CcmidException
			logicRequest = new LogicRequestActivateRomaingKeyring();
		} else {
			logicRequest = new LogicRequestActivateKeyring();
		}

		// Written for both branches; in the roaming branch it rewrites the value that may have
		// been put above with the same session password.
		additionnalBundleParameter.putByteArray("AUTHENTICATION_DATA", transaction.getSessionContext().getAuthenticationContext().getPassword());
		NetworkParameter parameter = new NetworkParameter(context, transaction.getSessionContext().getAuthenticationContext(), null, additionnalBundleParameter, transaction);

		// The response is cast to IEnrolmentData. ACTIVATED_KEYRING is set only when execute
		// returns without throwing.
		IEnrolmentData enrolmentData = (IEnrolmentData) logicRequest.execute(parameter);
		transaction.setWorkflowStatus(WorkflowStatus.ACTIVATED_KEYRING);
		return enrolmentData;
	}

	/**
	 * Returns a session for the server, from cache while it is not expired, or by running an SRP
	 * handshake keyed on the terminal id and terminal key. Every other worker gets its session
	 * through here, and each caller receives its own clone.
	 */
	protected SessionContext authenticateTerminal(String remoteServerUrl, String uniqueId) throws CcmidException {
		Log.i(TAG, "authenticateTerminal for url: " + remoteServerUrl);
		if (remoteServerUrl == null) {
			throw new IllegalArgumentException("Remote Server URL may not be null");
		}

		// A malformed URL is reported as a lost connection, not as an argument error, so callers
		// see the same exception type as for network failures.
		URL url;
		try {
			url = new URL(remoteServerUrl);
		} catch (MalformedURLException e) {
			throw new CcmidConnectionLostException("Unable to read server URL", e);
		}

		// The lock covers lookup, handshake and store. Two threads asking for the same server
		// therefore never both authenticate: the second waits and then finds the entry the first
		// one stored. The cost is that calls for different servers also wait on each other.
		synchronized (appInstanceSessionCache) {
			SessionContext sessionContext = appInstanceSessionCache.get(url);
			if (sessionContext != null) {
				if (!sessionContext.isExpired()) {
					Log.i(TAG, "Returning sessionContext from cache");
					TimeUnit tu = TimeUnit.MILLISECONDS;
					Log.d(TAG, "In cache since " + tu.toSeconds(sessionContext.getElapsedTime()) + " seconds, " +
							   "expired in " + tu.toSeconds(sessionContext.getRemainingTime()) + " seconds");
					// Callers get clone() of the cached entry, never the entry itself.
					return sessionContext.clone();
				} else {
					// An expired entry is not removed here. Control falls through to a new
					// handshake and the put below replaces it.
					Log.i(TAG, "SessionContext expired, renewing it...");
				}
			} else {
				Log.i(TAG, "SessionContext not found in cache, creating a new one");
			}

			// The terminal id for this server. It serves as the SRP identity, the
			// device-authentication id and a diagnostic value in the errors below.
			String appInstanceId = TidTkHolder.getInstance(context).getTid(remoteServerUrl);
			SessionContext authenticationSessionContext;

			try {

				AccountSettingsDAO accountSettingsDAO = AccountSettingsDAO.getInstance();

				// One-time migration: when only the older per-server API version is stored, it is
				// copied into the app-instance API version so both keys exist before the checks
				// below.
				if (!accountSettingsDAO.hasAppInstanceApiVersion(context, remoteServerUrl) && accountSettingsDAO.hasApiVersion(context, remoteServerUrl)) {
					int oldApiDeviceVersion = accountSettingsDAO.getApiVersion(context, remoteServerUrl);
					accountSettingsDAO.setAppInstanceApiVersion(context, remoteServerUrl, oldApiDeviceVersion);
				}

				// The server API level is fetched when none is stored or when the app-update flag
				// is set. The flag is cleared only after a successful fetch. Example: after an app
				// update the flag is true, so the level is fetched and stored and the flag becomes
				// false. Later calls for the same URL then skip this block.
				if (!accountSettingsDAO.hasApiVersion(context, remoteServerUrl) || accountSettingsDAO.getAppUpdateStatus(context)) {
					Integer serverApiLevel = null;

					Bundle apiLevelAdditionnalBundleParameter = new Bundle();
					apiLevelAdditionnalBundleParameter.putString("SERVER_URL", remoteServerUrl);
					apiLevelAdditionnalBundleParameter.putString("UNIQUE_ID", uniqueId);
					NetworkParameter apiLevelParameter = new NetworkParameter(context, null, null, apiLevelAdditionnalBundleParameter);

					serverApiLevel = new LogicRequestRetrieveServerApiLevel().execute(apiLevelParameter);

					accountSettingsDAO.setAppUpdateStatus(context, false);
					accountSettingsDAO.setApiVersion(context, remoteServerUrl, serverApiLevel);

					// The app-instance API version is written only when absent, so an existing
					// value survives even though the general API version was just refreshed.
					if (!accountSettingsDAO.hasAppInstanceApiVersion(context, remoteServerUrl)) {
						accountSettingsDAO.setAppInstanceApiVersion(context, remoteServerUrl, serverApiLevel);
					}
				}

				Bundle additionnalBundleParameter = new Bundle();
				// The key is omitted only for null. sendMetadata and
				// createIDPAuthenticationInstance pass an empty string, which is still put.
				if (uniqueId != null) {
					additionnalBundleParameter.putString("UNIQUE_ID", uniqueId);
				}

				LogicRequestAuthenticateTerminal logicRequest = new LogicRequestAuthenticateTerminal();

				CryptoContext cryptoContext;
				DeviceAuthentication deviceAuthentication;

				// Creating the device authentication reads locally stored device data. On failure
				// the exception carries the terminal id, the server identifier, the storage hash
				// and the cause's own info map, for diagnosis.
				try {
					deviceAuthentication = DeviceAuthenticationHelper.createDeviceAuthentication(context, appInstanceId, url);
				} catch (DeviceAuthenticatorException cause) {
					ExceptionUtil ex = new ExceptionUtil(new CcmidDeviceAuthenticationException("Unable to initialize authentication", cause));
					throw ex
							.putInfo("deviceauth.tid", appInstanceId)
							.putInfo("deviceauth.serverId", DeviceAuthenticationHelper.getServerIdentifier(context, url))
							.putInfo("deviceauth.storageId", DeviceAuthenticationHelper.computeDeviceHash(context, appInstanceId, url))
							.putInfoMap(cause.getInfoMap())
							.getException();
				}
				// SRP context of type TK: the terminal id is the identity, the terminal key bytes
				// are the password, and the key size comes from the saved terminal preferences.
				cryptoContext = new CryptoContext(remoteServerUrl, SRPType.TK, appInstanceId,
				                                  TidTkHolder.getInstance(context).getTk().getBytes(), null,
				                                  CcmidTerminalPrefs.getInstance(context).getSrpKeySize());

				NetworkParameter parameter = new NetworkParameter(context, cryptoContext, null, additionnalBundleParameter, deviceAuthentication);

				authenticationSessionContext = logicRequest.execute(parameter);
				// The device authentication is attached to the new session so later requests can
				// pass it through sessionContext.getDeviceAuthenticator().
				authenticationSessionContext.setDeviceAuthenticator(deviceAuthentication);

				// A handshake that returns without the VERIFIED status is refused. The throw
				// happens inside the try, so it is also logged and enriched by the catch below.
				if (authenticationSessionContext.getAuthenticationContext().getStatus() != CryptoContext.SRPStatus.VERIFIED) {
					throw new CcmidUnauthorizedStateException("Session SRP status not valid: " + authenticationSessionContext.getAuthenticationContext().getStatus().name());
				}
			} catch (CcmidException e) {
				LogUtil.log(Log.ERROR, TAG, "Error authenticating terminal", e);
				ExceptionUtil ex = new ExceptionUtil(e);
				throw ex
						.putInfo("method.serverUrl", remoteServerUrl)
						.putInfo("appInstanceId", appInstanceId)
						.putInfo("appInstanceSessionId", null)
						.getException();
			}

			Log.d(TAG, "Adding sessionContext to cache");
			// The original goes into the cache and a clone goes to the caller.
			appInstanceSessionCache.put(url, authenticationSessionContext);

			return authenticationSessionContext.clone();
		}
	}

	/**
	 * Cancels the given transaction on the server.
	 */
	protected void cancelTransaction(Transaction transaction) throws CcmidException {
		// Worker behind the asynchronous cancelTransaction. It picks the cancel request from the
		// runtime type of the transaction.
		Log.i(TAG, "cancelTransaction (in task)");
		if (transaction == null) {
			throw new IllegalArgumentException("Transaction may not be null");
		}

		AbstractLogicRequest logicRequest = null;
		Bundle additionnalBundleParameter;

		Keyring keyring = transaction.getKeyring();

		// As in the other workers, a cleared session id triggers a new terminal authentication
		// before the bundle reads the id.
		if (transaction.getSessionContext().getAppInstanceSessionId() == null) {
			Log.w(TAG, "cancelTransaction(), appInstanceSessionId not found...");
			transaction.setSessionContext(authenticateTerminal(keyring.getServerUrl(), transaction.getUniqueId()));
		}

		additionnalBundleParameter = new Bundle();
		additionnalBundleParameter.putString("APP_INSTANCE_SESSION_ID", transaction.getSessionContext().getAppInstanceSessionId());
		additionnalBundleParameter.putString("UNIQUE_ID", transaction.getUniqueId());
		// The instanceof checks run in this order, so a transaction that matches more than one
		// type takes the first matching branch.
		if (transaction instanceof SignatureTransaction) {
			logicRequest = new LogicRequestCancelSignature();
		} else if (transaction instanceof AuthenticationTransaction) {
			logicRequest = new LogicRequestCancelAuthentication();
		} else if (transaction instanceof RegistrationTransaction) {
			// Cancelling a registration also sends its registration session id, a fixed type and a
			// fixed cancellation reason.
			additionnalBundleParameter.putString("REGISTRATION_SESSION_ID", ((RegistrationTransaction) transaction).getRegistrationSessionId());
			additionnalBundleParameter.putString("type", "CANCEL_TRANSACTION");
			additionnalBundleParameter.putString("cancellationReason", "CertificateAgreement");
			logicRequest = new LogicRequestCancelRegistrationQcpn();
		}
		NetworkParameter parameter = new NetworkParameter(context, transaction.getSessionContext().getAuthenticationContext(), null, additionnalBundleParameter, transaction);

		logicRequest.execute(parameter);
	}

	@Override
	public CcmidException checkAppInstance(String remoteUrl) {
		Log.i(TAG, "checkAppInstance");

		URL url;
		try {
			// A malformed URL is returned, not thrown, to keep the method's contract of reporting
			// through its result.
			url = new URL(remoteUrl);
		} catch (MalformedURLException e) {
			return new CcmidConnectionLostException("Unable to read server URL", e);
		}

		String appInstanceId = TidTkHolder.getInstance(context).getTid(remoteUrl);

		try {
			DeviceAuthenticationHelper.createDeviceAuthentication(context, appInstanceId, url);
		} catch (DeviceAuthenticatorException cause) {
			// The cause is mapped to an AppInstanceError name that becomes the exception message.
			// An IOException whose message contains "password" gives
			// DEVICE_CHANGED_OR_DATA_RESTORED, any other IOException gives NOT_FOUND, and
			// UnrecoverableEntryException gives DATA_BROKEN. The exact message "Invalid
			// environment data signature" also gives DEVICE_CHANGED_OR_DATA_RESTORED, and
			// everything else gives UNKNOWN.
			String affix;
			if (cause.getCause() instanceof IOException) {
				String msg = cause.getCause().getMessage();
				if (msg != null && msg.contains("password")) {
					affix = AppInstanceError.DEVICE_CHANGED_OR_DATA_RESTORED.name();
				} else {
					affix = AppInstanceError.NOT_FOUND.name();
				}
			} else if (cause.getCause() instanceof UnrecoverableEntryException) {
				affix = AppInstanceError.DATA_BROKEN.name();
			} else if ("Invalid environment data signature".equals(cause.getMessage())) {
				affix = AppInstanceError.DEVICE_CHANGED_OR_DATA_RESTORED.name();
			} else {
				affix = AppInstanceError.UNKNOWN.name();
			}
			ExceptionUtil ex = new ExceptionUtil(new CcmidDeviceAuthenticationException(affix, cause));
			return ex
					.putInfo("method.serverUrl", remoteUrl)
					.putInfo("appInstanceId", appInstanceId)
					.putInfo("deviceauth.tid", appInstanceId)
					.putInfo("deviceauth.serverId", DeviceAuthenticationHelper.getServerIdentifier(context, url))
					.putInfo("deviceauth.storageId", DeviceAuthenticationHelper.computeDeviceHash
							(context, appInstanceId, url))
					.putInfoMap(cause.getInfoMap())
					.getException();
		}
		return null;
	}

	/**
	 * Sends the device-rooted check for a registration transaction. Unless the registration needs
	 * an OTP or is roaming, it first makes sure the application instance exists. Those two paths
	 * create it in validateOTP and in validateActivationCode or validateRoaming.
	 */
	protected void checkDeviceRooted(RegistrationTransaction transaction) throws CcmidException {
		if (transaction == null) {
			throw new IllegalArgumentException("transaction may not be null");
		}
		if (!transaction.isRequiresOtp() && !transaction.isRoamingTransaction()) {
			createApplicationInstance(transaction);
		}

		// The bundle is built only after createApplicationInstance, which may have replaced the
		// session context. The session id read here is therefore the one that call left on the
		// transaction.
		Bundle additionnalBundleParameter = new Bundle();

		additionnalBundleParameter.putString("REGISTRATION_SESSION_ID", transaction.getRegistrationSessionId());
		additionnalBundleParameter.putString("APP_INSTANCE_SESSION_ID", transaction.getSessionContext().getAppInstanceSessionId());
		additionnalBundleParameter.putString("UNIQUE_ID", transaction.getUniqueId());

		NetworkParameter parameter = new NetworkParameter(context, transaction.getSessionContext().getAuthenticationContext(),
		                                                  null, additionnalBundleParameter, transaction);

		new LogicRequestCheckDeviceRooted().execute(parameter);
	}

	/**
	 * Checks whether all the authentication factors of at least one authenticator factor combination are completed
	 * @param transaction
	 * @return true if all the authentication factors of one combination are completed
	 * false otherwise
	 */
	public boolean checkIfAllAFCompleted(final Transaction transaction) {
		// A combination counts as done when every factor in it is completed, and one done
		// combination is enough. An empty combination leaves the flag true from the line below and
		// counts as done. No combinations at all gives false. Example: combinations [PIN done,
		// FACE pending] and [FINGER done]: the first breaks on FACE, the second stays true, so the
		// result is true.
		boolean allAFCompleted = false;
		Iterator afCombIterator = transaction.listAuthenticatorFactorCombination().iterator();
		while (afCombIterator.hasNext()) {
			allAFCompleted = true;
			Iterator afIterator = ((ICombinationAuthenticationFactors) afCombIterator.next()).getAuthenticationFactors().iterator();
			while (afIterator.hasNext()) {
				IAuthenticatorFactor currentAuthFactor = (IAuthenticatorFactor) afIterator.next();
				allAFCompleted = currentAuthFactor.isCompleted();
				if (!allAFCompleted) {
					break;
				}
			}
			if (allAFCompleted) {
				LogUtil.log(Log.DEBUG, TAG, "All factors completed for current transaction", null);
				return true;
			}
		}
		LogUtil.log(Log.DEBUG, TAG, "All factors are NOT completed for current transaction", null);
		return false;
	}

	/**
	 * Asynchronous wrapper around the createApplicationInstance worker. It retries once after an
	 * invalid-session error, having cleared the transaction's session id and evicted the server's
	 * cached session.
	 */
	protected void createApplicationInstance(final RegistrationTransaction transaction, CCMIDUIActions<Void> uiActions) {
		if (uiActions == null) {
			throw new IllegalArgumentException("UIActions may not be null");
		}

		new CcmidServiceAsyncTask<Void>(uiActions) {
			@Override
			protected Void runOperation() throws CcmidException {
				try {
					// Rethrowing e from this handler compiles because of Java's precise rethrow:
					// only CcmidException or unchecked exceptions can reach it. The same holds in
					// the other wrappers of this shape.
					createApplicationInstance(transaction);
				} catch (Exception e) {
					if (e instanceof CcmidInvalidAppInstanceSessionException) {
						//invalid session.
						try {
							LogUtil.log(Log.DEBUG, TAG, "Invalid session", null);
							// Clearing the id makes the worker authenticate again, and the
							// eviction ensures authenticateTerminal does a new handshake instead
							// of returning the cached session. A missing cache entry is only
							// logged.
							transaction.getSessionContext().setAppInstanceSessionId(null);
							removeAppInstanceSessionFromCache(transaction.getKeyring().getServerUrl());
						} catch (NoSuchElementException ex) {
							LogUtil.log(Log.INFO, TAG, "createApplicationInstance / removeAppInstanceSessionFromCache: " + ex.toString(), null);
						}
						// Second attempt; any failure here leaves runOperation uncaught.
						createApplicationInstance(transaction);
					} else {
						throw e;
					}
				}
				return null;
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	public void createAuthenticationTransaction(final String keyringId, final String remoteServerUrl, CCMIDUIActions<Transaction> uiActions) {
		Log.i(TAG, "createAuthenticationTransaction");
		if (uiActions == null) {
			throw new IllegalArgumentException("UIActions may not be null");
		}

		new CcmidServiceAsyncTask<Transaction>(uiActions) {
			@Override
			protected Transaction runOperation() throws CcmidException {
				try {
					return retrieveAuthenticationTransaction(keyringId, remoteServerUrl);
				} catch (Exception e) {
					if (e instanceof CcmidInvalidAppInstanceSessionException) {
						//invalid session.
						try {
							LogUtil.log(Log.DEBUG, TAG, "Invalid session", null);
							removeAppInstanceSessionFromCache(remoteServerUrl);
						} catch (NoSuchElementException ex) {
							LogUtil.log(Log.INFO, TAG, "retrieveAuthenticationTransaction / removeAppInstanceSessionFromCache: " + ex.toString(), null);
						}
						return retrieveAuthenticationTransaction(keyringId, remoteServerUrl);
					} else {
						throw e;
					}
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Worker that opens an authentication transaction through an identity provider. It
	 * authenticates against the provider's cloud card URL, not the keyring's server, and sends the
	 * Idp object serialized in the bundle.
	 */
	protected Transaction createIDPAuthenticationInstance(String keyringId, Idp idp) throws CcmidException {

		if (keyringId == null) {
			throw new IllegalArgumentException("keyring may not be null");
		}

		if (idp == null || idp.getClientId() == null || idp.getIdpUrl() == null) {
			throw new IllegalArgumentException("The idp is not valid");
		}

		// An empty unique id still goes into the handshake bundle, and no UNIQUE_ID is added to
		// the request bundle below.
		SessionContext sessionContext = authenticateTerminal(idp.getCloudcardUrl(), "");
		AbstractLogicRequest logicRequest = new LogicRequestCreateIdpAuthentication();
		Bundle additionnalBundleParameter = new Bundle();

		additionnalBundleParameter.putString("APP_INSTANCE_SESSION_ID", sessionContext.getAppInstanceSessionId());
		additionnalBundleParameter.putString("KEYRING_ID", keyringId);
		additionnalBundleParameter.putSerializable("IDP", idp);

		NetworkParameter parameter = new NetworkParameter(context, sessionContext.getAuthenticationContext(), null, additionnalBundleParameter);
		Transaction transaction = (Transaction) logicRequest.execute(parameter);

		// The session used for the request is attached to the returned transaction, so follow-up
		// calls skip re-authentication.
		transaction.setSessionContext(sessionContext);
		return transaction;
	}

	@Override
	public void createIDPAuthenticationTransaction(final String keyringId, final Idp idp, CCMIDUIActions<Transaction> uiActions) {
		if (uiActions == null) {
			throw new IllegalArgumentException("UIActions may not be null");
		}

		if (idp == null || idp.getIdpUrl() == null || idp.getClientId() == null) {
			throw new IllegalArgumentException("IDP data is not valid");
		}

		new CcmidServiceAsyncTask<Transaction>(uiActions) {
			@Override
			protected Transaction runOperation() throws CcmidException {
				try {
					return createIDPAuthenticationInstance(keyringId, idp);
				} catch (Exception e) {
					if (e instanceof CcmidInvalidAppInstanceSessionException) {
						//invalid session.
						try {
							LogUtil.log(Log.DEBUG, TAG, "Invalid session", null);
							// Eviction uses the cloud card URL because that is the server the
							// worker authenticated against.
							removeAppInstanceSessionFromCache(idp.getCloudcardUrl());
						} catch (NoSuchElementException ex) {
							LogUtil.log(Log.INFO, TAG, "createIDPAuthenticationInstance / removeAppInstanceSessionFromCache: " + ex.toString(), null);
						}
						return createIDPAuthenticationInstance(keyringId, idp);
					} else {
						throw e;
					}
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	public void deleteKeyring(final Transaction transaction, final boolean detachAccount, CCMIDUIActions<Void> uiActions) {
		Log.i(TAG, "deleteKeyring");
		if (uiActions == null) {
			throw new IllegalArgumentException("UIActions may not be null");
		}

		new CcmidServiceAsyncTask<Void>(uiActions) {
			@Override
			protected Void runOperation() throws CcmidException {
				try {
					deleteKeyring(transaction, detachAccount);
				} catch (Exception e) {
					if (e instanceof CcmidInvalidAppInstanceSessionException) {
						//invalid session.
						try {
							LogUtil.log(Log.DEBUG, TAG, "Invalid session", null);
							transaction.getSessionContext().setAppInstanceSessionId(null);
							removeAppInstanceSessionFromCache(transaction.getKeyring().getServerUrl());
						} catch (NoSuchElementException ex) {
							LogUtil.log(Log.INFO, TAG, "deleteKeyring / removeAppInstanceSessionFromCache: " + ex.toString(), null);
						}
						deleteKeyring(transaction, detachAccount);
					} else {
						throw e;
					}
				}
				return null;
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	public String generateHOTP(String offlineCounterValue, String keyringId) throws NoSuchAlgorithmException, CcmidServiceException {

		HotpGenerator hotpGenerator = null;

		// The stored map holds the salt under 0, the counter under 1 and a value named nt under 2.
		// No map at all is an error, but a map lacking any of the three entries falls through to
		// return null.
		HashMap<Integer, byte[]> map = OfflineAuthenticationHolder.getInstance(context).getOfflineAuthData(keyringId);
		if (map == null) {
			throw new CcmidServiceException("No offline authentication data found for this keyring: " + keyringId);
		}

		byte[] message = null;
		final byte[] salt = map.get(0);
		final byte[] counter = map.get(1);
		final byte[] nt = map.get(2);

		if (salt != null && counter != null && nt != null) {
			MessageDigest messageDigest = SRPUtil.getMessageDigest();
			String size = CcmidTerminalPrefs.getInstance(context).getSrpKeySize();
			// The key material is an SRP verifier computed with the keyring id as identity and the
			// given counter value as password, over the stored salt and the saved key size.
			// String.getBytes here uses the platform default charset.
			BigInteger kc = SRPUtil.computeVerifier(messageDigest, keyringId.getBytes(), offlineCounterValue.getBytes(), salt, size);
			// The HMAC key is CryptoUtils.sha256Concat of nt and the unsigned byte form of that
			// verifier.
			message = CryptoUtils.sha256Concat(nt, SRPUtil.asUnsignedByteArray(kc));

			hotpGenerator = HotpGenerator.create(6, "HMAC-SHA256");
			SecretKeySpec key = new SecretKeySpec(message, "RAW");
			String value;
			long num;
			try {
				// The stored counter bytes become a long, increaseCounterC gives the counter
				// actually used, and the resulting OTP integer passes through roundSpecifiedLen
				// with length 6.
				long test = OfflineAuthenticationHolder.bytesToLong(counter);
				num = OfflineAuthenticationHolder.increaseCounterC(test);
				value = Integer.toString(hotpGenerator.generateOtp(key, num));
				value = OfflineAuthenticationHolder.roundSpecifiedLen(value, 6);
				LogUtil.log(Log.DEBUG, "", "HOTP code generated", null);
			} catch (InvalidKeyException e) {
				// An InvalidKeyException yields null without touching the stored counter, so the
				// next call starts from the same counter.
				LogUtil.log(Log.ERROR, "", e.getMessage(), null);
				return null;
			}

			// The advanced counter is persisted only after a code was generated, so a later call
			// derives its code from this new value.
			OfflineAuthenticationHolder.getInstance(context).updateOfflineCounterInAppLocalStorage(OfflineAuthenticationHolder.longToBytes(num), keyringId);
			return value;
		}
		return null;
	}

	/**
	 * Builds the DeviceAuthenticator used while registering an application instance, keyed on the
	 * terminal id of the authentication context's server.
	 */
	protected DeviceAuthenticator getDeviceAuthenticatorForRegistration(Transaction transaction) throws CcmidException {
		String appInstanceId = TidTkHolder.getInstance(context).getTid(transaction.getSessionContext().getAuthenticationContext().getServerUrl());

		URL url = null;
		try {
			url = new URL(transaction.getSessionContext().getAuthenticationContext().getServerUrl());
		} catch (MalformedURLException e) {
			// A malformed URL returns null. createApplicationInstance turns that null into an
			// IllegalStateException.
			e.printStackTrace();
			return null;
		}

		try {
			return DeviceAuthenticationHelper.createDeviceRegistration(context, appInstanceId, url);
		} catch (DeviceAuthenticatorException cause) {
			// Registration-time failures carry the same diagnostics as authentication-time
			// failures in authenticateTerminal.
			ExceptionUtil ex = new ExceptionUtil(new CcmidDeviceAuthenticationException("Unable to initialize registration", cause));
			throw ex
					.putInfo("deviceauth.tid", appInstanceId)
					.putInfo("deviceauth.serverId", DeviceAuthenticationHelper.getServerIdentifier(context, url))
					.putInfo("deviceauth.storageId", DeviceAuthenticationHelper.computeDeviceHash(context, appInstanceId, url))
					.putInfoMap(cause.getInfoMap())
					.getException();
		}
	}

    @Override
    public byte[] getDeviceStaticId()
    {
	    // Returns the device identifier chosen by API level, or null when collection fails.
	    Log.i(TAG, "getDeviceStaticId");

        try {
			// On API 26 and later the Android ID hash is used; older versions use the static
			// identifier with false as its argument.
			if (android.os.Build.VERSION.SDK_INT >= 26) {
				return new DataCollector(context).getAndroidIdHash();
			} else {
				return new DataCollector(context).getStaticIdentifier(false);

			}
		} catch (DeviceAuthenticatorException e) {
			Log.e(TAG, "Could not get device static id", e);
        }
        return null;
    }

	/**
	 * Maps transaction type and factor type to the approve request class. Transaction types are
	 * checked in the order signature, authentication, update, delete, registration. A factor with
	 * no entry for that transaction type throws UnsupportedOperationException, and a transaction
	 * of none of these types gives null. Example: an UpdateTransaction with PUK_SRP gives
	 * LogicRequestApprovePukPin.
	 */
	protected AbstractLogicRequest getLogicRequestApproveTransaction(Transaction transaction, IAuthenticatorFactor.TYPE authenticatorFactorType, ICcmidBasicTerminalService.AuthenticationMode authenticationMode) throws UnsupportedOperationException {
		AbstractLogicRequest logicRequest = null;
		if (transaction instanceof SignatureTransaction) {
			switch (authenticatorFactorType) {
				case PIN_SRP:
					logicRequest = new LogicRequestApproveSignaturePin();
					break;
				// FINGER_DEVICE and SENSOR_DEVICE share one request class in every branch. The
				// sensor variant is told apart by the PARAM_SENSOR_DEVICE bundle key set by the
				// callers.
				case FINGER_DEVICE:
				case SENSOR_DEVICE:
					logicRequest = new LogicRequestApproveSignatureFinger();
					break;
				case FACE_DEVICE:
					logicRequest = new LogicRequestApproveSignatureFaceDevice();
					break;
				case PASSWORD_SRP:
					logicRequest = new LogicRequestApproveSignaturePassword();
					break;
				// OTP has an approve request only for signature and authentication transactions.
				case OTP:
					logicRequest = new LogicRequestOTPSignature();
					break;
				default:
					throw new UnsupportedOperationException("Implementation unavailable for this authenticator factor: " + authenticatorFactorType);
			}
		} else if (transaction instanceof AuthenticationTransaction) {
			switch (authenticatorFactorType) {
				case PIN_SRP:
					logicRequest = new LogicRequestApproveAuthenticationPin();
					break;
				case FINGER_DEVICE:
				case SENSOR_DEVICE:
					logicRequest = new LogicRequestApproveAuthenticationFinger();
					break;
				case FACE_DEVICE:
					logicRequest = new LogicRequestApproveAuthenticationFaceDevice();
					break;
				case PASSWORD_SRP:
					logicRequest = new LogicRequestApproveAuthenticationPassword();
					break;
				case OTP:
					logicRequest = new LogicRequestOTPAuthentication();
					break;
				case EDOC_DEVICE:
					logicRequest = new LogicRequestVerifyAuthenticationEdoc();
					break;
				default:
					throw new UnsupportedOperationException("Implementation unavailable for this authenticator factor: " + authenticatorFactorType);
			}
		} else if (transaction instanceof UpdateTransaction) {
			switch (authenticatorFactorType) {
				case PIN_SRP:
					logicRequest = new LogicRequestApproveUpdatePin();
					break;
				case FINGER_DEVICE:
				case SENSOR_DEVICE:
					logicRequest = new LogicRequestApproveUpdateFinger();
					break;
				case FACE_DEVICE:
					logicRequest = new LogicRequestApproveUpdateFaceDevice();
					break;
				case PASSWORD_SRP:
					logicRequest = new LogicRequestApproveUpdatePassword();
					break;
				// PUK_SRP can be approved only inside an update transaction.
				// validateAuthenticationFactor then flags the transaction as PUK-authenticated so
				// the PIN reset request is chosen later.
				case PUK_SRP:
					logicRequest = new LogicRequestApprovePukPin();
					break;
				case EDOC_DEVICE:
					logicRequest = new LogicRequestVerifyApproveUpdateEdoc();
					break;
				default:
					throw new UnsupportedOperationException("Implementation unavailable for this authenticator factor: " + authenticatorFactorType);
			}
		} else if (transaction instanceof DeleteTransaction) {
			switch (authenticatorFactorType) {
				case PIN_SRP:
					logicRequest = new LogicRequestApproveDeletePin();
					break;
				case FINGER_DEVICE:
				case SENSOR_DEVICE:
					logicRequest = new LogicRequestApproveDeleteFinger();
					break;
				case FACE_DEVICE:
					logicRequest = new LogicRequestApproveDeleteFaceDevice();
					break;
				case PASSWORD_SRP:
					logicRequest = new LogicRequestApproveDeletePassword();
					break;
				case EDOC_DEVICE:
					logicRequest = new LogicRequestVerifyApproveDeleteEdoc();
					break;
				default:
					throw new UnsupportedOperationException("Implementation unavailable for this authenticator factor: " + authenticatorFactorType);
			}
		} else if (transaction instanceof RegistrationTransaction) {
			// Registration has no password or OTP approval here. OTP during registration goes
			// through validateOTP instead.
			switch (authenticatorFactorType) {
				case PIN_SRP:
					logicRequest = new LogicRequestApproveRegistrationPin();
					break;
				case FINGER_DEVICE:
				case SENSOR_DEVICE:
					logicRequest = new LogicRequestApproveRegistrationFinger();
					break;
				case FACE_DEVICE:
					logicRequest = new LogicRequestApproveRegistrationFaceDevice();
					break;
				case EDOC_DEVICE:
					logicRequest = new LogicRequestVerifyApproveRegistrationEdoc();
					break;
				default:
					throw new UnsupportedOperationException("Implementation unavailable for this authenticator factor: " + authenticatorFactorType);
			}
		}
		return logicRequest;
	}

	/**
	 * Only EDOC_DEVICE has a separate initialisation step before approval, and not for signature
	 * transactions, whose switch has only its default branch. A transaction of none of the listed
	 * types gives null.
	 */
	protected AbstractLogicRequest getLogicRequestInitApproveTransaction(Transaction transaction, IAuthenticatorFactor.TYPE
			authenticatorFactorType) throws UnsupportedOperationException {
		AbstractLogicRequest logicRequest = null;
		if (transaction instanceof SignatureTransaction) {
			switch (authenticatorFactorType) {
				default:
					throw new UnsupportedOperationException("Implementation unavailable for this authenticator " + "factor: " + authenticatorFactorType);
			}
		} else if (transaction instanceof AuthenticationTransaction) {
			switch (authenticatorFactorType) {
				case EDOC_DEVICE:
					logicRequest = new LogicRequestInitAuthenticationEdoc();
					break;
				default:
					throw new UnsupportedOperationException("Implementation unavailable for this authenticator factor: " + authenticatorFactorType);
			}
		} else if (transaction instanceof UpdateTransaction) {
			switch (authenticatorFactorType) {
				case EDOC_DEVICE:
					logicRequest = new LogicRequestInitApproveUpdateEdoc();
					break;
				default:
					throw new UnsupportedOperationException("Implementation unavailable for this authenticator factor: " + authenticatorFactorType);
			}
		} else if (transaction instanceof DeleteTransaction) {
			switch (authenticatorFactorType) {
				case EDOC_DEVICE:
					logicRequest = new LogicRequestInitApproveDeleteEdoc();
					break;
				default:
					throw new UnsupportedOperationException("Implementation unavailable for this authenticator factor: " + authenticatorFactorType);
			}
		} else if (transaction instanceof RegistrationTransaction) {
			switch (authenticatorFactorType) {
				case EDOC_DEVICE:
					logicRequest = new LogicRequestInitApproveRegistrationEdoc();
					break;
				default:
					throw new UnsupportedOperationException("Implementation unavailable for this authenticator factor: " + authenticatorFactorType);
			}
		}
		return logicRequest;
	}

	/**
	 * Only the EDOC_DEVICE factor of a registration transaction has an enrolment initialisation
	 * step. Any other transaction type gives null, and any other factor throws.
	 */
	protected AbstractLogicRequest getLogicRequestInitEnrolment(Transaction transaction, IAuthenticatorFactor.TYPE
			authenticatorFactorType) throws UnsupportedOperationException {
		AbstractLogicRequest logicRequest = null;
		if (transaction instanceof RegistrationTransaction) {
			switch (authenticatorFactorType) {
				case EDOC_DEVICE:
					logicRequest = new LogicRequestInitCreateEdoc();
					break;
				default:
					throw new UnsupportedOperationException("Implementation unavailable for this authenticator factor: " + authenticatorFactorType);
			}
		}
		return logicRequest;
	}

	/**
	 * Chooses the request that creates a factor during registration or changes it during an
	 * update. The choice depends on the transaction type, the factor type and, for an update PIN,
	 * on transaction state.
	 */
	protected AbstractLogicRequest getLogicRequestManagementTransaction(Transaction transaction, IAuthenticatorFactor.TYPE authenticatorFactorType) throws UnsupportedOperationException {
		AbstractLogicRequest logicRequest = null;
		if (transaction instanceof UpdateTransaction) {
			switch (authenticatorFactorType) {
				case PIN_SRP:
					// For an update PIN the order decides: a PUK-authenticated transaction resets
					// the PIN; otherwise SYNCHRONIZING_AF selects synchronisation; otherwise a
					// plain PIN update is sent. Example: after a PUK approved under
					// VALIDATE_RESET, registering a new PIN sends LogicRequestResetPin whatever
					// the workflow status.
					logicRequest = ((UpdateTransaction) transaction).isPukAuthenticated() ? new LogicRequestResetPin() : transaction.getWorkflowStatus() ==
							WorkflowStatus.SYNCHRONIZING_AF ? new LogicRequestSynchronizePin() : new
							LogicRequestUpdatePin();
					break;
				case FINGER_DEVICE:
				case SENSOR_DEVICE:
					logicRequest = new LogicRequestUpdateFinger();
					break;
				case FACE_DEVICE:
					logicRequest = new LogicRequestUpdateFaceDevice();
					break;
				case PASSWORD_SRP:
					logicRequest = new LogicRequestUpdatePassword();
					break;
				default:
					throw new UnsupportedOperationException("Implementation unavailable for this authenticator factor: " + authenticatorFactorType);
			}
		} else if (transaction instanceof RegistrationTransaction) {
			switch (authenticatorFactorType) {
				case PIN_SRP:
					logicRequest = new LogicRequestCreatePin();
					break;
				case FACE_DEVICE:
					logicRequest = new LogicRequestCreateFaceDevice();
					break;
				case PASSWORD_SRP:
					logicRequest = new LogicRequestCreatePassword();
					break;
				// At registration FINGER_DEVICE and SENSOR_DEVICE map to different creation
				// requests, unlike every other mapping here.
				case FINGER_DEVICE:
					logicRequest = new LogicRequestCreateFinger();
					break;
				case SENSOR_DEVICE:
					logicRequest = new LogicRequestCreateSensor();
					break;
				case EDOC_DEVICE:
					logicRequest = new LogicRequestCreateEdoc();
					break;
				default:
					throw new UnsupportedOperationException("Implementation unavailable for this authenticator factor: " + authenticatorFactorType);
			}
		}
		return logicRequest;
	}

	/**
	 * The status-change request depends only on the factor type, not on the transaction. OTP and
	 * PUK_SRP have no status request and throw.
	 */
	protected AbstractLogicRequest getLogicRequestUpdateAFStatus(IAuthenticatorFactor.TYPE authenticatorFactorType) throws UnsupportedOperationException {
		AbstractLogicRequest logicRequest;
		switch (authenticatorFactorType) {
			case PIN_SRP:
				logicRequest = new LogicRequestUpdatePinStatus();
				break;
			case FACE_DEVICE:
				logicRequest = new LogicRequestUpdateFaceDeviceStatus();
				break;
			case PASSWORD_SRP:
				logicRequest = new LogicRequestUpdatePasswordStatus();
				break;
			case FINGER_DEVICE:
			case SENSOR_DEVICE:
				logicRequest = new LogicRequestUpdateFingerStatus();
				break;
			case EDOC_DEVICE:
				logicRequest = new LogicRequestUpdateEdocStatus();
				break;
			default:
				throw new UnsupportedOperationException("Implementation unavailable for this authenticator factor: " + authenticatorFactorType);
		}
		return logicRequest;
	}

	protected URL getUrlFromAppInstanceSession(final String url) throws NoSuchElementException {
		synchronized (appInstanceSessionCache) {
			for (URL i : appInstanceSessionCache.keySet()) {
				if (i.toString().equals(url)) {
					return i;
				}
			}
		}
		throw new NoSuchElementException("Previous session not found for this url: " + url);
	}

	/**
	 * Worker behind the asynchronous getX509Certificate. Its preparation mirrors activate, but a
	 * non-roaming registration asks for the QCPN certificate and returns the raw response Bundle.
	 */
	public Bundle getX509Certificate(RegistrationTransaction transaction) throws CcmidException {
		Log.i(TAG, "getX509Certificate (in task)");
		AbstractLogicRequest logicRequest;

		if (transaction == null) {
			throw new IllegalArgumentException("transaction may not be null");
		}

		// Only ACTIVATING_KEYRING is set here. Unlike activate, this method never moves the
		// transaction to ACTIVATED_KEYRING.
		transaction.setWorkflowStatus(WorkflowStatus.ACTIVATING_KEYRING);

		if (transaction.getSessionContext().getAppInstanceSessionId() == null) {
			Log.w(TAG, "getX509Certificate(), appInstanceSessionId not found...");
			transaction.setSessionContext(authenticateTerminal(transaction.getKeyring().getServerUrl(), transaction.getUniqueId()));
		}

		Bundle additionnalBundleParameter = new Bundle();
		additionnalBundleParameter.putString("REGISTRATION_SESSION_ID", transaction.getRegistrationSessionId());
		additionnalBundleParameter.putString("APP_INSTANCE_SESSION_ID", transaction.getSessionContext().getAppInstanceSessionId());
		additionnalBundleParameter.putString("KEYRING_ID", transaction.getKeyring().getId());
		additionnalBundleParameter.putString("UNIQUE_ID", transaction.getUniqueId());

		// A roaming registration takes the same path as in activate: rooted-device check, then the
		// roaming activation request, whose result is cast to Bundle below.
		if (transaction.isRoamingTransaction()) {
			byte[] authenticationData = transaction.getSessionContext().getAuthenticationContext().getPassword();
			if (transaction.isContaingsRoamingPinSrpAuthenticatorFactor()) {
				additionnalBundleParameter.putByteArray("AUTHENTICATION_DATA", authenticationData);
			}
			checkDeviceRooted(transaction); // this call can throw CcmidException
			logicRequest = new LogicRequestActivateRomaingKeyring();
		} else {
			logicRequest = new LogicRequestQcpnCertificate();
		}

		NetworkParameter parameter = new NetworkParameter(context, transaction.getSessionContext().getAuthenticationContext(), null, additionnalBundleParameter, transaction);

		Bundle responseBundle = (Bundle) logicRequest.execute(parameter);

		return responseBundle;
	}

	@Override
	public void initializeAuthenticatorFactorRegistration(final Transaction transaction, final IAuthenticatorFactor.TYPE authenticatorFactorType, final Bundle additionnalBundleParameter, CCMIDUIActions<Bundle> uiActions) {
		Log.i(TAG, "initializeAuthenticatorFactorRegistration");
		if (uiActions == null) {
			throw new IllegalArgumentException("UIActions may not be null");
		}

		new CcmidServiceAsyncTask<Bundle>(uiActions) {
			@Override
			protected Bundle runOperation() throws CcmidException {
				try {
					return initializeAuthenticatorFactorRegistration(transaction, authenticatorFactorType, additionnalBundleParameter);
				} catch (Exception e) {
					if (e instanceof CcmidInvalidAppInstanceSessionException) {
						//invalid session.
						try {
							LogUtil.log(Log.DEBUG, TAG, "Invalid session", null);
							transaction.getSessionContext().setAppInstanceSessionId(null);
							removeAppInstanceSessionFromCache(transaction.getKeyring().getServerUrl());
						} catch (NoSuchElementException ex) {
							LogUtil.log(Log.INFO, TAG, "initializeAuthenticatorFactorRegistration / removeAppInstanceSessionFromCache: " + ex.toString(), null);
						}
						return initializeAuthenticatorFactorRegistration(transaction, authenticatorFactorType, additionnalBundleParameter);
					} else {
						throw e;
					}
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

	}

	@Override
	public void initializeAuthenticatorFactorValidation(final Transaction transaction, final byte[] authenticationData, final IAuthenticatorFactor.TYPE authenticatorFactorType, final
	Bundle additionnalBundleParameter, CCMIDUIActions<Bundle> uiActions) {
		Log.i(TAG, "initializeAuthenticatorFactorValidation");
		if (uiActions == null) {
			throw new IllegalArgumentException("UIActions may not be null");
		}

		new CcmidServiceAsyncTask<Bundle>(uiActions) {
			@Override
			protected Bundle runOperation() throws CcmidException {
				try {
					return initializeAuthenticatorFactorValidation(transaction, authenticationData, authenticatorFactorType, additionnalBundleParameter);
				} catch (Exception e) {
					if (e instanceof CcmidInvalidAppInstanceSessionException) {
						//invalid session.
						try {
							LogUtil.log(Log.DEBUG, TAG, "Invalid session", null);
							transaction.getSessionContext().setAppInstanceSessionId(null);
							removeAppInstanceSessionFromCache(transaction.getKeyring().getServerUrl());
						} catch (NoSuchElementException ex) {
							LogUtil.log(Log.INFO, TAG, "initializeAuthenticatorFactorValidation / removeAppInstanceSessionFromCache: " + ex.toString(), null);
						}
						return initializeAuthenticatorFactorValidation(transaction, authenticationData, authenticatorFactorType, additionnalBundleParameter);
					} else {
						throw e;
					}
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * For each server URL listed in the bundle, sends terminal metadata that carries the FCM push
	 * id. Nothing happens when the bundle has no FCM id.
	 */
	public void notifyServerForPushNotification(Bundle urls) {
		Log.i(TAG, "notifyServerForPushNotification");
		if ((urls.getString("FCM_PUSH_NOTIFICATION_ID")) != null) {
			try {
				final String fcmToken = urls.getString("FCM_PUSH_NOTIFICATION_ID");

				// All URLs share one metadata object built from the context and the token.
				ArrayList<String> urlList = urls.getStringArrayList("URLS");

				Iterator urlsIterator = urlList.iterator();
				AndroidTerminalMetadata metadata = new AndroidTerminalMetadata(context, fcmToken);

				while (urlsIterator.hasNext()) {
					String url;
					String urlApiLevelPair = (String) urlsIterator.next();
					String temp[] = urlApiLevelPair.split("\\|");
					if (temp.length == 1) {
						url = temp[0];
					} else {
						url = temp[1];
					}
					// Each URL gets its own asynchronous task. Results are only logged, so a
					// failure for one server does not stop the others.
					sendMetadata(url, metadata, new CCMIDUIActions<Void>() {
						@Override
						public void onPreExecute() {
						}

						@Override
						public void onSuccess(Void aVoid) {
							LogUtil.log(Log.DEBUG, TAG, "Metadata updated > URL: " + url, null);
						}

						@Override
						public void onError(CcmidException e) {
							LogUtil.log(Log.ERROR, TAG, "", e);
						}

						@Override
						public void onCancelled() {
						}
					});
				}
			} catch (Exception e) {
				LogUtil.log(Log.ERROR, TAG, "", e);
			}
		}
	}

	/**
	 * Appends the type to mainList when the transaction has a factor of that type marked
	 * completed. Any exception from the lookup is ignored, so an absent type simply adds nothing.
	 */
	void putValuesInList(List<IAuthenticatorFactor.TYPE> mainList, Transaction transaction, IAuthenticatorFactor.TYPE type) {

		try {
			IAuthenticatorFactor factorValue = transaction.getAuthenticatorFactor(type);
			if (factorValue != null) {
				if (factorValue.isCompleted()) {
					mainList.add(transaction.getAuthenticatorFactor(type).getType());
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Worker that enrols or changes one authenticator factor of a registration or update
	 * transaction. It sets the workflow status, may switch the SRP context, sends the request
	 * chosen by getLogicRequestManagementTransaction and then marks the managed factor VALID.
	 */
	protected IEnrolmentData registerAuthenticatorFactor(Transaction transaction, byte[] authenticationData, IAuthenticatorFactor
			.TYPE authenticatorFactorType, Bundle additionnalBundleParameter) throws CcmidException {
		Log.i(TAG, "registerAuthenticatorFactor (in task)");

		if (transaction == null) {
			throw new IllegalArgumentException("Transaction may not be null");
		}

		// An update of an already-authenticated transaction whose PIN must change is treated as
		// synchronisation. That status then makes getLogicRequestManagementTransaction pick the
		// synchronise request. Any other call outside synchronisation becomes ENROLLING.
		if (transaction.getWorkflowStatus() == WorkflowStatus.AUTHENTICATED && transaction instanceof UpdateTransaction && authenticatorFactorType == IAuthenticatorFactor.TYPE.PIN_SRP &&
		    transaction.getAuthenticatorFactor(IAuthenticatorFactor.TYPE.PIN_SRP).getStatus() == IAuthenticatorFactor.STATUS.MUST_CHANGE) {
			transaction.setWorkflowStatus(WorkflowStatus.SYNCHRONIZING_AF);
		} else if (transaction.getWorkflowStatus() != WorkflowStatus.SYNCHRONIZING_AF) {
			transaction.setWorkflowStatus(WorkflowStatus.ENROLLING);
		}

		if (transaction.getSessionContext().getAppInstanceSessionId() == null) {
			Log.w(TAG, "registerAuthenticatorFactor(), appInstanceSessionId not found...");
			transaction.setSessionContext(authenticateTerminal(transaction.getKeyring().getServerUrl(), transaction.getUniqueId()));
		}

		// The caller's bundle is copied first, so the keys set after it always win over caller
		// values with the same name.
		Bundle newBundle = new Bundle();
		if (additionnalBundleParameter != null) {
			newBundle.putAll(additionnalBundleParameter);
		}

		newBundle.putString("APP_INSTANCE_SESSION_ID", transaction.getSessionContext().getAppInstanceSessionId());
		newBundle.putString("KEYRING_ID", transaction.getKeyring().getId());
		newBundle.putByteArray("AUTHENTICATION_DATA", authenticationData);
		newBundle.putString("UNIQUE_ID", transaction.getUniqueId());

		// The sensor variant is signalled to the shared finger request classes by this extra key.
		if ("SENSOR_DEVICE".equalsIgnoreCase(authenticatorFactorType.toString())) {
			newBundle.putString("PARAM_SENSOR_DEVICE", authenticatorFactorType.toString());
		}

		if (transaction instanceof RegistrationTransaction) {
			RegistrationTransaction registrationTransaction = (RegistrationTransaction) transaction;
			newBundle.putString("REGISTRATION_SESSION_ID", registrationTransaction.getRegistrationSessionId());

			// A roaming registration that enrols a finger or sensor after a PIN step goes back to
			// the SRP context that came before the PIN one. Other factor types keep the current
			// context.
			if (registrationTransaction.isRoamingTransaction()) {
				CryptoContext roamingTerminalSrpAuthenticationContext = null;
				if (authenticatorFactorType == IAuthenticatorFactor.TYPE.FINGER_DEVICE || authenticatorFactorType == IAuthenticatorFactor.TYPE.SENSOR_DEVICE) {
					if (transaction.getSessionContext().getAuthenticationContext().getSRPType() == SRPType.PIN) {
						roamingTerminalSrpAuthenticationContext = transaction.getSessionContext().getAuthenticationContext().getPrecedentSRPContext();
					}
				}

				if (roamingTerminalSrpAuthenticationContext != null) {
					transaction.getSessionContext().setAuthenticationContext(roamingTerminalSrpAuthenticationContext);
				}
			}
		} else if (transaction instanceof UpdateTransaction) {
			// For updates, finger and sensor enrolment always go back to the preceding SRP context
			// when one exists, whatever the current SRP type.
			CryptoContext roamingTerminalSrpAuthenticationContext = null;
			if (authenticatorFactorType == IAuthenticatorFactor.TYPE.FINGER_DEVICE || authenticatorFactorType == IAuthenticatorFactor.TYPE.SENSOR_DEVICE) {
				roamingTerminalSrpAuthenticationContext = transaction.getSessionContext().getAuthenticationContext().getPrecedentSRPContext();
			}

			if (roamingTerminalSrpAuthenticationContext != null) {
				transaction.getSessionContext().setAuthenticationContext(roamingTerminalSrpAuthenticationContext);
			}
		}

		// An unsupported factor throws UnsupportedOperationException here, after the workflow
		// status has already been changed above.
		AbstractLogicRequest logicRequest = getLogicRequestManagementTransaction(transaction, authenticatorFactorType);

		// The device authenticator of the session is passed along, as well as the possibly
		// switched authentication context.
		IEnrolmentData enrolmentData = (IEnrolmentData) logicRequest.execute(new NetworkParameter(context, transaction.getSessionContext().getAuthenticationContext(), null,
				newBundle, transaction.getSessionContext().getDeviceAuthenticator(), transaction));

		IAuthenticatorFactor authenticatorFactor = null;
		try {
			// A roaming registration keeps its factors in the roaming list, other management
			// transactions in their to-manage list. A failed lookup leaves the factor null and
			// just skips the VALID marking.
			if (transaction instanceof RegistrationTransaction && ((RegistrationTransaction) transaction).isRoamingTransaction()) {
				authenticatorFactor = ((RegistrationTransaction) transaction).getRoamingAuthenticatorFactor(authenticatorFactorType);
			} else if (transaction instanceof ManagmentTransaction) {
				authenticatorFactor = ((ManagmentTransaction) transaction).getAuthenticatorFactorToManage(authenticatorFactorType);
			}
		} catch (Exception ignore) {
		}

		if (authenticatorFactor != null) {
			authenticatorFactor.setStatus(IAuthenticatorFactor.STATUS.VALID);
		}

		// A face enrolment only completes once the server accepted it
		if (authenticatorFactorType != IAuthenticatorFactor.TYPE.FACE_DEVICE ||
		    authenticatorFactorType == IAuthenticatorFactor.TYPE.FACE_DEVICE && enrolmentData != null &&
		    enrolmentData.getStatusProcess() == IEnrolmentData.STATUS_ENROLLMENT.ACCEPTED) {
			// Only ENROLLING and SYNCHRONIZING_AF advance. A face enrolment whose data is null or
			// not ACCEPTED therefore stays ENROLLING, and a later call can finish it.
			if (transaction.getWorkflowStatus() == WorkflowStatus.ENROLLING) {
				transaction.setWorkflowStatus(WorkflowStatus.ENROLLED);
			} else if (transaction.getWorkflowStatus() == WorkflowStatus.SYNCHRONIZING_AF) {
				transaction.setWorkflowStatus(WorkflowStatus.SYNCHRONIZED_AF);
			}
		}

		return enrolmentData;
	}

	@Override
	@Deprecated
	public void retrieveAuthenticationTransaction(String keyringId, String remoteServerUrl, CCMIDUIActions<Transaction> uiActions) {
		Log.i(TAG, "retrieveAuthenticationTransaction");
		createAuthenticationTransaction(keyringId, remoteServerUrl, uiActions);
	}

	@Override
	public void retrieveDeleteTransaction(final String keyringId, final String remoteServerUrl, CCMIDUIActions<Transaction> uiActions) {
		Log.i(TAG, "retrieveDeleteTransaction");
		if (uiActions == null) {
			throw new IllegalArgumentException("UIActions may not be null");
		}

		new CcmidServiceAsyncTask<Transaction>(uiActions) {
			@Override
			protected Transaction runOperation() throws CcmidException {
				try {
					return retrieveDeleteTransaction(keyringId, remoteServerUrl);
				} catch (Exception e) {
					if (e instanceof CcmidInvalidAppInstanceSessionException) {
						//invalid session.
						try {
							LogUtil.log(Log.DEBUG, TAG, "Invalid session", null);
							removeAppInstanceSessionFromCache(remoteServerUrl);
						} catch (NoSuchElementException ex) {
							LogUtil.log(Log.INFO, TAG, "retrieveDeleteTransaction / removeAppInstanceSessionFromCache: " + ex.toString(), null);
						}
						return retrieveDeleteTransaction(keyringId, remoteServerUrl);
					} else {
						throw e;
					}
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Deprecated
	@Override
	public void retrieveExistingTransaction(String transactionId, TransactionType transationType, String remoteServerUrl, String keyringId, CCMIDUIActions<Transaction> uiActions) {
		retrieveExistingTransaction(transactionId, transationType, remoteServerUrl, uiActions);
	}

	@Deprecated
	@Override
	public void retrieveKeyrings(String remoteServerUrl, String keyringId, CCMIDUIActions<List<Keyring>> uiActions) {
		Log.i(TAG, "retrieveKeyrings with keyringId");
		retrieveKeyrings(remoteServerUrl, uiActions);
	}

	@Override
	public void retrieveOAUTH2Token(final PendingTransaction transaction, final Idp idp, CCMIDUIActions<String>
			uiActions) {

		if (uiActions == null) {
			throw new IllegalArgumentException("UIActions may not be null");
		}

		new CcmidServiceAsyncTask<String>(uiActions) {
			@Override
			protected String runOperation() throws CcmidException {
				try {
					return retrieveOAUTH2Token(transaction, idp);
				} catch (Exception e) {
					if (e instanceof CcmidInvalidAppInstanceSessionException) {
						//invalid session.
						try {
							LogUtil.log(Log.DEBUG, TAG, "Invalid session", null);
							transaction.getSessionContext().setAppInstanceSessionId(null);
							removeAppInstanceSessionFromCache(transaction.getKeyring().getServerUrl());
						} catch (NoSuchElementException ex) {
							LogUtil.log(Log.INFO, TAG, "retrieveOAUTH2Token / removeAppInstanceSessionFromCache: " + ex.toString(), null);
						}
						return retrieveOAUTH2Token(transaction, idp);
					} else {
						throw e;
					}
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Worker for retrieving pending transactions of a keyring. It gives each result its own
	 * session clone and restores the completed flags the previous retrieval had for transactions
	 * with the same id.
	 */
	protected List<Transaction> retrievePendingTransactions(String keyringId, String remoteServerUrl) throws CcmidException {
		Log.i(TAG, "retrievePendingTransactions (in task)");

		if (keyringId == null) {
			throw new IllegalArgumentException("keyringId may not be null");
		}

		// The field is assigned only while null, so repeated retrievals on this instance send the
		// same UNIQUE_ID until retrieveKeyrings replaces it.
		if (uniqueId == null) {
			uniqueId = generateUniqueId();
		}

		SessionContext sessionContext = authenticateTerminal(remoteServerUrl, uniqueId);
		List<Transaction> requestResult;
		// Read only for the diagnostics added in the catch below.
		String appInstanceId = TidTkHolder.getInstance(context).getTid(remoteServerUrl);
		Bundle additionnalBundleParameter = new Bundle();
		String appInstanceSessionId = sessionContext.getAppInstanceSessionId();
		additionnalBundleParameter.putString("APP_INSTANCE_SESSION_ID", appInstanceSessionId);
		additionnalBundleParameter.putString("KEYRING_ID", keyringId);
		additionnalBundleParameter.putString("UNIQUE_ID", uniqueId);
		AbstractLogicRequest logicRequest = new LogicRequestRetrievePendingTransactions();
		try {
			NetworkParameter parameter = new NetworkParameter(context, sessionContext.getAuthenticationContext(), null, additionnalBundleParameter);
			requestResult = (List<Transaction>) logicRequest.execute(parameter);
			for (Iterator<Transaction> iterator = requestResult.iterator(); iterator.hasNext(); ) {
				Transaction transaction = iterator.next();
				// Each transaction gets its own clone() of the session, so replacing a context on
				// one transaction does not replace it on the others.
				transaction.setSessionContext(sessionContext.clone());
			}
			// carry over the completed factors of the previously retrieved transactions
			if (mTransactions != null) {
				// Builds, for each previously retrieved transaction id, the list of factor types
				// that were completed on it. The seven factor types listed below are the only ones
				// carried over.
				Map<String, List<IAuthenticatorFactor.TYPE>> map = new HashMap<String, List<IAuthenticatorFactor.TYPE>>();
				for (int j = 0; j < mTransactions.size(); j++) {
					List<IAuthenticatorFactor.TYPE> mainList = new ArrayList<IAuthenticatorFactor.TYPE>();
					Transaction transaction = mTransactions.get(j);
					putValuesInList(mainList, transaction, IAuthenticatorFactor.TYPE.PIN_SRP);
					putValuesInList(mainList, transaction, IAuthenticatorFactor.TYPE.FACE_DEVICE);
					putValuesInList(mainList, transaction, IAuthenticatorFactor.TYPE.FINGER_DEVICE);
					putValuesInList(mainList, transaction, IAuthenticatorFactor.TYPE.SENSOR_DEVICE);
					putValuesInList(mainList, transaction, IAuthenticatorFactor.TYPE.EDOC_DEVICE);
					putValuesInList(mainList, transaction, IAuthenticatorFactor.TYPE.PUK_SRP);
					putValuesInList(mainList, transaction, IAuthenticatorFactor.TYPE.PASSWORD_SRP);

					map.put(transaction.getId(), mainList);
				}

				// Carries the flags onto new transactions whose id matches a previous one.
				// Example: if the earlier T1 had PIN_SRP completed, the new T1 gets PIN_SRP
				// completed again, while a new T2 keeps the server's flags. Earlier transactions
				// absent from the new result are dropped.
				for (Iterator<Transaction> requestIterator = requestResult.iterator(); requestIterator.hasNext(); ) {
					Transaction transaction = requestIterator.next();
					for (String key : map.keySet()) {
						if (key.equals(transaction.getId())) {
							if (map.get(key).indexOf(IAuthenticatorFactor.TYPE.PIN_SRP) != -1) {
								transaction.getAuthenticatorFactor(IAuthenticatorFactor.TYPE.PIN_SRP).setCompleted(true);
							}
							if (map.get(key).indexOf(IAuthenticatorFactor.TYPE.FACE_DEVICE) != -1) {
								transaction.getAuthenticatorFactor(IAuthenticatorFactor.TYPE.FACE_DEVICE).setCompleted(true);
							}
							if (map.get(key).indexOf(IAuthenticatorFactor.TYPE.FINGER_DEVICE) != -1) {
								transaction.getAuthenticatorFactor(IAuthenticatorFactor.TYPE.FINGER_DEVICE).setCompleted(true);
							}
							if (map.get(key).indexOf(IAuthenticatorFactor.TYPE.SENSOR_DEVICE) != -1) {
								transaction.getAuthenticatorFactor(IAuthenticatorFactor.TYPE.SENSOR_DEVICE).setCompleted(true);
							}
							if (map.get(key).indexOf(IAuthenticatorFactor.TYPE.EDOC_DEVICE) != -1) {
								transaction.getAuthenticatorFactor(IAuthenticatorFactor.TYPE.EDOC_DEVICE).setCompleted(true);
							}
							if (map.get(key).indexOf(IAuthenticatorFactor.TYPE.PUK_SRP) != -1) {
								transaction.getAuthenticatorFactor(IAuthenticatorFactor.TYPE.PUK_SRP).setCompleted(true);
							}
							if (map.get(key).indexOf(IAuthenticatorFactor.TYPE.PASSWORD_SRP) != -1) {
								transaction.getAuthenticatorFactor(IAuthenticatorFactor.TYPE.PASSWORD_SRP).setCompleted(true);
							}
							break;
						}
					}
				}
			}
			// The new list becomes the basis for the next carry-over only when the request
			// succeeded.
			mTransactions = requestResult;
		} catch (CcmidException e) {
			ExceptionUtil ex = new ExceptionUtil(e);
			// Errors are enriched with the server URL, keyring id, terminal id and session id
			// before being rethrown.
			throw ex
					.putInfo("method.serverUrl", remoteServerUrl)
					.putInfo("method.keyringId", keyringId)
					.putInfo("appInstanceId", appInstanceId)
					.putInfo("appInstanceSessionId", appInstanceSessionId)
					.getException();
		}

		return requestResult;
	}

	@Override
	public void retrieveRoamingTransaction(final Transaction transaction, final Bundle additionnalBundleParameter, CCMIDUIActions<Transaction> uiActions) {
		Log.i(TAG, "retrieveRoamingTransaction");
		if (uiActions == null) {
			throw new IllegalArgumentException("UIActions may not be null");
		}

		new CcmidServiceAsyncTask<Transaction>(uiActions) {
			@Override
			protected Transaction runOperation() throws CcmidException {
				try {
					return retrieveRoamingTransaction(transaction, additionnalBundleParameter);
				} catch (Exception e) {
					if (e instanceof CcmidInvalidAppInstanceSessionException) {
						//invalid session.
						try {
							LogUtil.log(Log.DEBUG, TAG, "Invalid session", null);
							transaction.getSessionContext().setAppInstanceSessionId(null);
							removeAppInstanceSessionFromCache(transaction.getKeyring().getServerUrl());
						} catch (NoSuchElementException ex) {
							LogUtil.log(Log.INFO, TAG, "retrieveRoamingTransaction / removeAppInstanceSessionFromCache: " + ex.toString(), null);
						}
						return retrieveRoamingTransaction(transaction, additionnalBundleParameter);
					} else {
						throw e;
					}
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	public void retrieveServerApiLevel(final String remoteServerUrl, CCMIDUIActions<Integer> uiActions) {
		Log.i(TAG, "retrieveServerApiLevel");
		if (uiActions == null) {
			throw new IllegalArgumentException("UIActions may not be null");
		}

		new CcmidServiceAsyncTask<Integer>(uiActions) {
			@Override
			protected Integer runOperation() throws CcmidException {
				return retrieveServerApiLevel(remoteServerUrl);
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	public void retrieveTransactionHistory(final String keyringId, final String remoteServerUrl, final int page, final boolean sortDescending, CCMIDUIActions<List<HistoryPageResponse>> uiActions) {
		// Same as the filtered variant with no filter.
		retrieveTransactionHistory(keyringId, remoteServerUrl, page, sortDescending, null, uiActions);
	}

	@Override
	public void retrieveUpdateTransaction(final String keyringId, final String remoteServerUrl, CCMIDUIActions<Transaction> uiActions) {
		Log.i(TAG, "retrieveUpdateTransaction");
		if (uiActions == null) {
			throw new IllegalArgumentException("UIActions may not be null");
		}

		new CcmidServiceAsyncTask<Transaction>(uiActions) {
			@Override
			protected Transaction runOperation() throws CcmidException {
				try {
					return retrieveUpdateTransaction(keyringId, remoteServerUrl);
				} catch (Exception e) {
					if (e instanceof CcmidInvalidAppInstanceSessionException) {
						//invalid session.
						try {
							LogUtil.log(Log.DEBUG, TAG, "Invalid session", null);
							removeAppInstanceSessionFromCache(remoteServerUrl);
						} catch (NoSuchElementException ex) {
							LogUtil.log(Log.INFO, TAG, "retrieveUpdateTransaction / removeAppInstanceSessionFromCache: " + ex.toString(), null);
						}
						return retrieveUpdateTransaction(keyringId, remoteServerUrl);
					} else {
						throw e;
					}
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Deprecated
	@Override
	public void sendMetadata(String remoteServerUrl, AndroidTerminalMetadata androidTerminalMetadata, String
			keyringId, CCMIDUIActions<Void> uiActions) {
		Log.i(TAG, "sendMetadata with keyringId");
		// The keyringId parameter is dropped; metadata is sent per server.
		sendMetadata(remoteServerUrl, androidTerminalMetadata, uiActions);
	}

	@Override
	public void updateAuthenticatorFactorStatus(final Transaction transaction, final IAuthenticatorFactor.TYPE authenticatorFactorType, final IAuthenticatorFactor.STATUS newStatus, final Bundle
			additionnalBundleParameter, CCMIDUIActions<Void> uiActions) {
		if (uiActions == null) {
			throw new IllegalArgumentException("UIActions may not be null");
		}

		new CcmidServiceAsyncTask<Void>(uiActions) {
			@Override
			protected Void runOperation() throws CcmidException {
				try {
					updateAuthenticatorFactorStatus(transaction, authenticatorFactorType, newStatus, additionnalBundleParameter);
				} catch (Exception e) {
					if (e instanceof CcmidInvalidAppInstanceSessionException) {
						//invalid session.
						try {
							LogUtil.log(Log.DEBUG, TAG, "Invalid session", null);
							transaction.getSessionContext().setAppInstanceSessionId(null);
							removeAppInstanceSessionFromCache(transaction.getKeyring().getServerUrl());
						} catch (NoSuchElementException ex) {
							LogUtil.log(Log.INFO, TAG, "updateAuthenticatorFactorStatus / removeAppInstanceSessionFromCache: " + ex.toString(), null);
						}
						updateAuthenticatorFactorStatus(transaction, authenticatorFactorType, newStatus, additionnalBundleParameter);
					} else {
						throw e;
					}
				}
				return null;
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	public void updateTerminalFriendlyName(final String terminalFriendlyName, CCMIDUIActions<Void> uiActions) {
		Log.i(TAG, "updateTerminalFriendlyName");
		if (uiActions == null) {
			throw new IllegalArgumentException("UIActions may not be null");
		}

		new CcmidServiceAsyncTask<Void>(uiActions) {
			@Override
			protected Void runOperation() throws CcmidException {
				updateTerminalFriendlyName(terminalFriendlyName);
				return null;
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Validates a scanned activation code against its server and returns the resulting
	 * registration transaction with its SRP session attached. For roaming codes it also prepares
	 * the factors to manage, and it creates the application instance when the flow does not defer
	 * that.
	 */
	protected RegistrationTransaction validateActivationCode(QrCodeData activationData) throws CcmidException {
		Log.i(TAG, "validateActivationCode (in task)");

		if (activationData == null) {
			throw new CcmidException("ActivationData may not be null");
		}

		if (uniqueId == null) {
			uniqueId = generateUniqueId();
		}

		// Both checks run before any network call. The key size must be settled first because the
		// CryptoContext below reads the saved size.
		validateSrpKeySize(activationData);
		validateHttpsRequired(activationData);

		CryptoContext context;
		// Enhanced codes use their activation code id as the SRP identity. Classic codes use the
		// hex SHA-256 of the code as the identity. Both use the code's bytes as the password.
		if (activationData.getKind() == QrCodeData.Kind.ENHANCED_ACTIVATION || activationData.getKind() == QrCodeData.Kind.ENHANCED_ROAMING) {
			context = new CryptoContext(activationData.getServerUrl(), SRPType.ACODE, ((QRCodeDataEnhanced) activationData).getActivationCodeId(),
			                            activationData.getActivationCode().getBytes(), null, CcmidTerminalPrefs.getInstance(this.context).getSrpKeySize());
		} else {
			context = new CryptoContext(activationData.getServerUrl(), SRPType.ACODE, new String(Hex.encodeHex(CryptoUtils.sha256(activationData.getActivationCode().getBytes()))), activationData
					.getActivationCode().getBytes(), null, CcmidTerminalPrefs.getInstance(this.context).getSrpKeySize());
		}

		Bundle bundle = new Bundle();
		bundle.putString("UNIQUE_ID", uniqueId);
		// The handshake bundle asks for certificate pinning only for enhanced kinds on an allowed
		// host, and flags both roaming kinds.
		if ((activationData.getKind() == QrCodeData.Kind.ENHANCED_ACTIVATION || activationData.getKind() == QrCodeData.Kind.ENHANCED_ROAMING) &&
				AccountSettingsDAO.getInstance().isHostAllowed(this.context, activationData.getServerUrl())) {
			bundle.putBoolean("CERTIFICATE_PINNING", true);
		}
		if (activationData.getKind() == QrCodeData.Kind.ROAMING || activationData.getKind() == QrCodeData.Kind.ENHANCED_ROAMING) {
			bundle.putBoolean("IS_ROAMING", true);
		}

		// The API-level bundle adds the server URL and asks for pinning for any code kind on an
		// allowed host.
		Bundle bundle1 = new Bundle();
		bundle1.putString("SERVER_URL", activationData.getServerUrl());
		bundle1.putString("UNIQUE_ID", uniqueId);
		bundle1.putAll(bundle);

		if (AccountSettingsDAO.getInstance().isHostAllowed(this.context, activationData.getServerUrl())) {
			bundle1.putBoolean("CERTIFICATE_PINNING", true);
		}

		// Unlike authenticateTerminal, the stored API level is fetched only when absent; the
		// app-update flag is not consulted here.
		boolean hasApiVersion = AccountSettingsDAO.getInstance().hasApiVersion(this.context, activationData.getServerUrl());
		if (!hasApiVersion) {
			Integer serverApiLevel = new LogicRequestRetrieveServerApiLevel().execute(new NetworkParameter(this.context, null, null, bundle1));
			AccountSettingsDAO.getInstance().setApiVersion(this.context, activationData.getServerUrl(), serverApiLevel);
		}

		RegistrationTransaction registrationTransaction = (RegistrationTransaction) new LogicRequestAuthenticateActivation().execute(new NetworkParameter(this.context, context, null, bundle));
		registrationTransaction.setWorkflowStatus(WorkflowStatus.VALIDATED_ACODE);

		// The cached session for this server is evicted so the next authenticateTerminal performs
		// a fresh handshake after the code validation. A missing entry is ignored.
		try {
			removeAppInstanceSessionFromCache(activationData.getServerUrl());
		} catch (NoSuchElementException e) {
		}

		// A roaming code marks the keyring as moved on roaming and stores the transcipher key
		// carried by the code.
		if (activationData.getKind() == QrCodeData.Kind.ROAMING || activationData.getKind() == QrCodeData.Kind.ENHANCED_ROAMING) {
			registrationTransaction.getKeyring().getPolicy().setKeyringMovedOnRoaming(true);
			registrationTransaction.setTranscipherKey(activationData.getTranscipherKey());

			// Each roaming factor is cloned, set VALID and added to the factors to manage. A
			// factor whose cloning or adding fails is skipped without stopping the others.
			ArrayList<IAuthenticatorFactor> authenticatorFactors = registrationTransaction.getRoamingAuthenticationFactors();
			if (authenticatorFactors != null && !authenticatorFactors.isEmpty()) {
				Iterator<IAuthenticatorFactor> iterator = authenticatorFactors.iterator();
				boolean pinAuthenticationFactorFound = false;
				while (iterator.hasNext()) {
					IAuthenticatorFactor authenticationFactor;
					try {
						authenticationFactor = (IAuthenticatorFactor) ((AuthenticatorFactor) iterator.next()).clone();
						authenticationFactor.setStatus(IAuthenticatorFactor.STATUS.VALID);
						registrationTransaction.addAuthenticatorFactorToManage(authenticationFactor);

						// The PIN is detected by enum name.
						if (authenticationFactor.getType().name().equals(IAuthenticatorFactor.TYPE.PIN_SRP.name())) {
							pinAuthenticationFactorFound = true;
						}
					} catch (Exception e) {
					}
				}

				if (!pinAuthenticationFactorFound) { // no PIN factor among the roaming factors
					// With roaming factors present but no PIN among them, the application instance
					// is created now. When a PIN is present it is created later, by
					// validateRoaming, after the PIN is approved.
					createApplicationInstance(registrationTransaction);
				}
			} else {
				// With no roaming factors, a new VALID PIN factor is added for management, and the
				// application instance is not created here.
				IAuthenticatorFactor pinFactor = new PinSrpAuthenticatorFactor();
				pinFactor.setStatus(IAuthenticatorFactor.STATUS.VALID);
				registrationTransaction.addAuthenticatorFactorToManage(pinFactor);
			}
		}

		// For a plain activation, checkDeviceRooted first creates the application instance and
		// then runs the rooted-device check. OTP and roaming flows do both later.
		if (!registrationTransaction.isRequiresOtp() && !registrationTransaction.isRoamingTransaction()) {
			checkDeviceRooted(registrationTransaction);
		}

		return registrationTransaction;
	}

	@Override
	public void validateAuthenticationFactor(Transaction transaction,
	                                         byte[] authenticationData,
	                                         IAuthenticatorFactor.TYPE authenticatorFactorType,
	                                         ICcmidBasicTerminalService.AuthenticationMode authenticationModeEnum,
	                                         Bundle additionnalBundleParameter,
	                                         CCMIDUIActions<Void> uiActions) {
		// Delegates with a null Signature, the usual case for factors that do not sign through the
		// platform keystore.
		validateAuthenticationFactor(transaction, authenticationData, authenticatorFactorType, authenticationModeEnum, null, additionnalBundleParameter, uiActions);
	}

	protected void validateHttpsRequired(QrCodeData activationData) throws CcmidException {
		// enhanced activation codes must point to an HTTPS server
		if (activationData.getKind() == QrCodeData.Kind.ENHANCED_ACTIVATION || activationData.getKind() == QrCodeData.Kind.ENHANCED_ROAMING) {
			URL serverUrl;
			try {
				serverUrl = new URL(activationData.getServerUrl());
			} catch (MalformedURLException e) {
				throw new CcmidConnectionLostException("Unable to read server URL", e);
			}
			if (!"https".equalsIgnoreCase(serverUrl.getProtocol())) {
				throw new CcmidException("HTTPS is required for the activation server URL");
			}
		}
	}

	/**
	 * Worker for the OTP step of a registration. It proves the OTP over SRP chained on the current
	 * context, stores the resulting context and then creates the application instance.
	 */
	protected void validateOTP(RegistrationTransaction registrationTransaction, byte[] authenticationData, IAuthenticatorFactor.TYPE authenticatorFactorType, Bundle
			additionnalBundleParameter) throws CcmidException {
		Log.i(TAG, "validateOTP (in task)");

		if (registrationTransaction == null) {
			throw new IllegalArgumentException("ActivationContext may not be null");
		}

		if (authenticationData == null) {
			throw new IllegalArgumentException("AuthenticationData may not be null");
		}

		if (authenticatorFactorType != IAuthenticatorFactor.TYPE.OTP) {
			throw new IllegalArgumentException("authenticatorFactorType must be " + IAuthenticatorFactor.TYPE
					.OTP);
		}

		// The scanned code must be passed in the bundle because the identity used below depends on
		// its kind.
		if (!additionnalBundleParameter.containsKey("PARAM_ACTIVATION_DATA_OBJECT")) {
			throw new IllegalArgumentException("Activation Data Object may not be null");
		}

		QrCodeData activationData = (QrCodeData) additionnalBundleParameter.getSerializable("PARAM_ACTIVATION_DATA_OBJECT");

		CryptoContext cryptoContext;
		// Identity mirrors validateActivationCode: the code id for enhanced kinds, otherwise the
		// hex SHA-256 of the transaction's activation code. The OTP bytes are the password and the
		// current context is the predecessor.
		if ((activationData.getKind() == QrCodeData.Kind.ENHANCED_ACTIVATION || activationData.getKind() == QrCodeData.Kind.ENHANCED_ROAMING)) {
			cryptoContext = new CryptoContext(registrationTransaction.getSessionContext().getAuthenticationContext().getServerUrl(), SRPType.ACODESECURE,
			                                  ((QRCodeDataEnhanced) activationData).getActivationCodeId(), authenticationData, registrationTransaction.getSessionContext()
					.getAuthenticationContext(), registrationTransaction.getSessionContext().getAuthenticationContext().getSrpKey());
		} else {
			cryptoContext = new CryptoContext(registrationTransaction.getSessionContext().getAuthenticationContext().getServerUrl(), SRPType.ACODESECURE, new String(Hex.encodeHex(CryptoUtils.sha256
					(registrationTransaction.getActivationCode().getBytes()))), authenticationData, registrationTransaction.getSessionContext().getAuthenticationContext(), registrationTransaction
					.getSessionContext().getAuthenticationContext().getSrpKey());
		}

		// Only the registration and session ids are sent; caller bundle entries other than the
		// code object are not forwarded.
		Bundle newBundle = new Bundle();

		newBundle.putString("REGISTRATION_SESSION_ID", registrationTransaction.getRegistrationSessionId());
		newBundle.putString("APP_INSTANCE_SESSION_ID", registrationTransaction.getSessionContext().getAppInstanceSessionId());

		new LogicRequestOTPActivation().execute(new NetworkParameter(context, cryptoContext, null, newBundle, registrationTransaction));

		registrationTransaction.setWorkflowStatus(WorkflowStatus.AUTHENTICATED_OTP);

		// The new context must be in place before createApplicationInstance, which reads the
		// server URL and context from the session and restores this context afterwards.
		registrationTransaction.getSessionContext().setAuthenticationContext(cryptoContext);

		createApplicationInstance(registrationTransaction);
	}

	/**
	 * Worker for one roaming authentication step during registration. Only PIN_SRP and FACE_DEVICE
	 * are accepted. On success it marks that factor completed everywhere and makes sure the
	 * application instance exists.
	 */
	protected void validateRoaming(RegistrationTransaction transaction, byte[] authenticationData, IAuthenticatorFactor.TYPE authenticatorFactorType, Bundle
			additionnalBundleParameter) throws CcmidException {
		Log.i(TAG, "validateRoaming (in task)");

		if (transaction == null) {
			throw new IllegalArgumentException("ActivationContext may not be null");
		}

		if (authenticationData == null) {
			throw new IllegalArgumentException("AuthenticationData may not be null");
		}

		CryptoContext cryptoContext;

		// PIN uses an SRP PIN context and face a TK context, each with the keyring id as identity
		// and chained on the current context. Only the default branch installs its context into
		// the session right away.
		switch (authenticatorFactorType) {
			case PIN_SRP:
				cryptoContext = new CryptoContext(transaction.getKeyring().getServerUrl(), SRPType.PIN, transaction.getKeyring().getId(), authenticationData, transaction.getSessionContext()
						.getAuthenticationContext(), transaction.getSessionContext().getAuthenticationContext().getSrpKey());
				break;
			case FACE_DEVICE:
				cryptoContext = new CryptoContext(transaction.getKeyring().getServerUrl(), SRPType.TK, transaction.getKeyring().getId(), authenticationData, transaction.getSessionContext()
						.getAuthenticationContext(), transaction.getSessionContext().getAuthenticationContext().getSrpKey());
				break;
			default:
				cryptoContext = new CryptoContext(transaction.getKeyring().getServerUrl(), SRPType.ACODE, transaction.getKeyring().getId(), authenticationData, transaction.getSessionContext()
						.getAuthenticationContext(), transaction.getSessionContext().getAuthenticationContext().getSrpKey());

				transaction.getSessionContext().setAuthenticationContext(cryptoContext);
				break;
		}

		AbstractLogicRequest logicRequest;
		Bundle newBundle = new Bundle();

		// The caller's bundle is copied first, so the keys below override caller values with the
		// same name.
		if (additionnalBundleParameter != null) {
			newBundle.putAll(additionnalBundleParameter);
		}

		newBundle.putString("REGISTRATION_SESSION_ID", transaction.getRegistrationSessionId());
		newBundle.putString("APP_INSTANCE_SESSION_ID", transaction.getSessionContext().getAppInstanceSessionId());
		newBundle.putByteArray("AUTHENTICATION_DATA", authenticationData);
		newBundle.putString("UNIQUE_ID", transaction.getUniqueId());

		ArrayList<IAuthenticatorFactor> authenticatorFactors = transaction.getRoamingAuthenticationFactors();
		boolean isRoamingPinOrFaceAuth = false;
		Iterator iterator = null;
		IAuthenticatorFactor roamingFactorToValidate;

		switch (authenticatorFactorType) {
			case PIN_SRP:
				logicRequest = new LogicRequestApproveRegistrationPin();
				isRoamingPinOrFaceAuth = false;
				break;
			case FACE_DEVICE:
				logicRequest = new LogicRequestApproveRegistrationFaceDevice();
				isRoamingPinOrFaceAuth = true;
				break;
			default:
				throw new CcmidException("Invalid authenticator factor");
		}

		// For face the application instance is created before the approval request. For PIN it is
		// created only after approval, at the end of this method.
		if (isRoamingPinOrFaceAuth) {
			createApplicationInstance(transaction);
		}

		logicRequest.execute(new NetworkParameter(context, cryptoContext, null, newBundle, transaction));

		// The factor is marked completed in the roaming list and in every combination, but only
		// the first matching factor of each combination.
		transaction.setWorkflowStatus(WorkflowStatus.AUTHENTICATED_ROAMING);
		transaction.getRoamingAuthenticatorFactor(authenticatorFactorType).setCompleted(true);
		// mark the factor as completed in every combination
		Iterator afCombinationIterator = transaction.listAuthenticatorFactorCombination().iterator();
		while (afCombinationIterator.hasNext()) {
			iterator = ((ICombinationAuthenticationFactors) afCombinationIterator.next()).getAuthenticationFactors().iterator();
			while (iterator.hasNext()) {
				roamingFactorToValidate = (IAuthenticatorFactor) iterator.next();
				if (roamingFactorToValidate.getType().equals(authenticatorFactorType)) {
					roamingFactorToValidate.setCompleted(true);
					break;
				}
			}
		}

		if (!isRoamingPinOrFaceAuth) {
			createApplicationInstance(transaction);
		}
	}

	/**
	 * Chooses the SRP key size for this activation and binds the terminal to it. An enhanced code
	 * with a non-empty size supplies its own; otherwise the default applies. Once a size is saved,
	 * every later activation must match it. Example: saved "2048" and a code asking "4096" throws
	 * a registration failure, while with nothing saved the code's size is stored.
	 */
	protected void validateSrpKeySize(QrCodeData activationData) throws CcmidException {
		String srpKeySizeLocal = null;
		if ((activationData.getKind() == QrCodeData.Kind.ENHANCED_ACTIVATION || activationData.getKind() == QrCodeData.Kind.ENHANCED_ROAMING) &&
				!StringUtils.isEmpty(((QRCodeDataEnhanced) activationData).getSRPKeySize())) {
			srpKeySizeLocal = ((QRCodeDataEnhanced) activationData).getSRPKeySize();
		} else {
			srpKeySizeLocal = CcmidTerminalPrefs.getInstance(context).getDefaultSrpKeySize();
		}

		if (CcmidTerminalPrefs.getInstance(context).isSrpKeySizeSaved()) {
			if (!srpKeySizeLocal.equals(CcmidTerminalPrefs.getInstance(context).getSrpKeySize())) {
				throw new CcmidRegistrationFailureException(
						"SRP Key size mismatch: " +
								"Found: " + srpKeySizeLocal + ", " +
								"expected: " + CcmidTerminalPrefs.getInstance(context).getSrpKeySize() +
								")", "Incompatible SPR Key size usage", null);
			}
		} else {
			CcmidTerminalPrefs.getInstance(context).setSrpKeySize(context, srpKeySizeLocal, false);
		}
	}

	@Override
	public void retrieveExistingTransaction(final String transactionId, final TransactionType transactionType, final String remoteServerUrl, CCMIDUIActions<Transaction> uiActions) {
		Log.i(TAG, "retrieveExistingTransaction");
		if (uiActions == null) {
			throw new IllegalArgumentException("UIActions may not be null");
		}

		new CcmidServiceAsyncTask<Transaction>(uiActions) {
			@Override
			protected Transaction runOperation() throws CcmidException {
				try {
					return retrieveExistingTransaction(transactionId, transactionType, remoteServerUrl);
				} catch (Exception e) {
					if (e instanceof CcmidInvalidAppInstanceSessionException) {
						//invalid session.
						try {
							LogUtil.log(Log.DEBUG, TAG, "Invalid session", null);
							removeAppInstanceSessionFromCache(remoteServerUrl);
						} catch (NoSuchElementException ex) {
							LogUtil.log(Log.INFO, TAG, "retrieveExistingTransaction / removeAppInstanceSessionFromCache: " + ex.toString(), null);
						}
						return retrieveExistingTransaction(transactionId, transactionType, remoteServerUrl);
					} else {
						throw e;
					}
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	public void retrieveTransactionHistory(final String keyringId, final String remoteServerUrl, final int page, final boolean sortDescending, final TransactionHistoryFilter filter, CCMIDUIActions<List<HistoryPageResponse>> uiActions) {
		Log.i(TAG, "retrieveTransactionHistory");
		if (uiActions == null) {
			throw new IllegalArgumentException("UIActions may not be null");
		}

		new CcmidServiceAsyncTask<List<HistoryPageResponse>>(uiActions) {
			@Override
			protected List<HistoryPageResponse> runOperation() throws CcmidException {
				try {
					return retrieveTransactionHistory(keyringId, remoteServerUrl, page, sortDescending, filter);
				} catch (Exception e) {
					if (e instanceof CcmidInvalidAppInstanceSessionException) {
						//invalid session.
						try {
							LogUtil.log(Log.DEBUG, TAG, "Invalid session", null);
							removeAppInstanceSessionFromCache(remoteServerUrl);
						} catch (NoSuchElementException ex) {
							LogUtil.log(Log.INFO, TAG, "retrieveTransactionHistory / removeAppInstanceSessionFromCache: " + ex.toString(), null);
						}
						return retrieveTransactionHistory(keyringId, remoteServerUrl, page, sortDescending, filter);
					} else {
						throw e;
					}
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	public void validateAuthenticationFactor(final Transaction transaction,
	                                         final byte[] authenticationData,
	                                         final IAuthenticatorFactor.TYPE authenticatorFactorType,
	                                         final ICcmidBasicTerminalService.AuthenticationMode authenticationModeEnum,
	                                         final Signature signature,
	                                         final Bundle additionnalBundleParameter,
	                                         CCMIDUIActions<Void> uiActions) {
		Log.i(TAG, "validateAuthenticationFactor, type: " + authenticatorFactorType);
		if (uiActions == null) {
			throw new IllegalArgumentException("UIActions may not be null");
		}

		new CcmidServiceAsyncTask<Void>(uiActions) {
			@Override
			protected Void runOperation() throws CcmidException {
				try {
					validateAuthenticationFactor(transaction, authenticationData, authenticatorFactorType, authenticationModeEnum, signature, additionnalBundleParameter);
				} catch (Exception e) {
					if (e instanceof CcmidInvalidAppInstanceSessionException) {
						//invalid session.
						try {
							LogUtil.log(Log.DEBUG, TAG, "Invalid session", null);
							transaction.getSessionContext().setAppInstanceSessionId(null);
							removeAppInstanceSessionFromCache(transaction.getKeyring().getServerUrl());
						} catch (NoSuchElementException ex) {
							LogUtil.log(Log.INFO, TAG, "validateAuthenticationFactor / removeAppInstanceSessionFromCache: " + ex.toString(), null);
						}
						validateAuthenticationFactor(transaction, authenticationData, authenticatorFactorType, authenticationModeEnum, signature, additionnalBundleParameter);
					} else {
						throw e;
					}
				}
				return null;
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Worker that opens an authentication transaction for a keyring. A fresh UUID is made per call
	 * and used for both the handshake and the request.
	 */
	protected Transaction retrieveAuthenticationTransaction(String keyringId, String remoteServerUrl) throws CcmidException {
		Log.i(TAG, "retrieveAuthenticationTransaction (in task)");

		if (keyringId == null) {
			throw new IllegalArgumentException("keyring may not be null");
		}

		String uniqueId = generateUniqueId();
		SessionContext sessionContext = authenticateTerminal(remoteServerUrl, uniqueId);
		// The server-side B2C roaming authentication request is what creates the transaction here.
		AbstractLogicRequest logicRequest = new LogicRequestCreateB2CRoamingAuthenticationTransaction();
		Bundle additionnalBundleParameter = new Bundle();

		additionnalBundleParameter.putString("APP_INSTANCE_SESSION_ID", sessionContext.getAppInstanceSessionId());
		additionnalBundleParameter.putString("KEYRING_ID", keyringId);
		additionnalBundleParameter.putString("UNIQUE_ID", uniqueId);

		NetworkParameter parameter = new NetworkParameter(context, sessionContext.getAuthenticationContext(), null, additionnalBundleParameter);
		Transaction transaction = (Transaction) logicRequest.execute(parameter);

		transaction.setSessionContext(sessionContext);
		return transaction;
	}

	@Override
	public void retrieveKeyrings(final String remoteServerUrl, CCMIDUIActions<List<Keyring>> uiActions) {
		Log.i(TAG, "retrieveKeyrings");
		if (uiActions == null) {
			throw new IllegalArgumentException("UIActions may not be null");
		}

		new CcmidServiceAsyncTask<List<Keyring>>(uiActions) {
			@Override
			protected List<Keyring> runOperation() throws CcmidException {
				try {
					return retrieveKeyrings(remoteServerUrl);
				} catch (Exception e) {
					if (e instanceof CcmidInvalidAppInstanceSessionException) {
						//invalid session.
						try {
							LogUtil.log(Log.DEBUG, TAG, "Invalid session", null);
							removeAppInstanceSessionFromCache(remoteServerUrl);
						} catch (NoSuchElementException ex) {
							LogUtil.log(Log.INFO, TAG, "retrieveKeyrings / removeAppInstanceSessionFromCache: " + ex.toString(), null);
						}
						return retrieveKeyrings(remoteServerUrl);
					} else {
						throw e;
					}
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	public void sendMetadata(final String remoteServerUrl, final AndroidTerminalMetadata androidTerminalMetadata, CCMIDUIActions<Void> uiActions) {
		Log.i(TAG, "sendMetadata");
		if (uiActions == null) {
			throw new IllegalArgumentException("UIActions may not be null");
		}

		new CcmidServiceAsyncTask<Void>(uiActions) {
			@Override
			protected Void runOperation() throws CcmidException {

				sendMetadata(remoteServerUrl, androidTerminalMetadata);
				return null;
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Makes sure the terminal has an application instance on the registration's server. When
	 * terminal authentication already works, nothing is created. Otherwise the instance is created
	 * with a registration device authenticator, the terminal authenticates again, and default
	 * metadata is sent. In every successful path the transaction keeps its earlier authentication
	 * context.
	 */
	protected void createApplicationInstance(RegistrationTransaction registrationTransaction) throws CcmidException {
		Log.i(TAG, "createApplicationInstance (in task)");
		if (registrationTransaction == null) {
			throw new IllegalArgumentException("ActivationContext may not be null");
		}

		AbstractLogicRequest logicRequest = new LogicRequestCreateApplicationInstance();
		SessionContext sessionContext;
		Bundle additionnalBundleParameter = new Bundle();

		additionnalBundleParameter.putString("REGISTRATION_SESSION_ID", registrationTransaction.getRegistrationSessionId());
		additionnalBundleParameter.putString("APP_INSTANCE_SESSION_ID", registrationTransaction.getSessionContext().getAppInstanceSessionId());
		additionnalBundleParameter.putString("UNIQUE_ID", registrationTransaction.getUniqueId());

		String url = registrationTransaction.getSessionContext().getAuthenticationContext().getServerUrl();

		// The current context (for example an ACODE or OTP context) is kept so it can be put back
		// onto the new session. Requests later in the registration rely on it.
		CryptoContext authenticationContext = registrationTransaction.getSessionContext().getAuthenticationContext();
		try {
			// A successful handshake means an instance already exists, and only the session is
			// refreshed.
			sessionContext = authenticateTerminal(registrationTransaction.getSessionContext().getAuthenticationContext().getServerUrl(), registrationTransaction.getUniqueId());
			sessionContext.setAuthenticationContext(authenticationContext);
			registrationTransaction.setSessionContext(sessionContext);
		} catch (Exception e) {
			// Only device-authentication failures lead to creation: the two device exception
			// types, or an unknown exception whose cause message is DEVICE_AUTHENTICATION_FAILURE.
			// Anything else, a network failure for example, is rethrown.
			if (!(e instanceof CcmidDeviceAuthenticationException || e instanceof CcmidDeviceAuthenticatorDataNotFoundException) && !((e instanceof CcmidUnknownException) && e.getCause() != null && "DEVICE_AUTHENTICATION_FAILURE".equals(e.getCause().getMessage()))) {
				throw e;
			}
			DeviceAuthenticator deviceAuthenticator = getDeviceAuthenticatorForRegistration(registrationTransaction);
			if (deviceAuthenticator == null) {
				throw new IllegalStateException("You need to call initialize");
			}

			try {
				NetworkParameter parameter = new NetworkParameter(context, registrationTransaction.getSessionContext().getAuthenticationContext(), null, additionnalBundleParameter,
				                                                  deviceAuthenticator, registrationTransaction);
				logicRequest.execute(parameter);
			} catch (Exception ex) {
				// When the server reports, with these exact details and message, that the terminal
				// id already exists, the terminal id for this host is renewed and creation is
				// retried once with a new authenticator and a new request object. Any other
				// failure is rethrown.
				if (ex instanceof CcmidUnauthorizedOperationException &&
						"appInstanceId already exists".equalsIgnoreCase(((CcmidUnauthorizedOperationException)ex).getDetails()) &&
						"The operation is not authorized.".equalsIgnoreCase(ex.getMessage())) {

					// the appInstanceId is already known by the server: renew the terminal id and retry
					TidTkHolder.getInstance(context).updateTerminalIdForGivenHost(url);
					deviceAuthenticator = getDeviceAuthenticatorForRegistration(registrationTransaction);
					if (deviceAuthenticator == null) {
						throw new IllegalStateException("You need to call initialize");
					}
					NetworkParameter nextParameter = new NetworkParameter(context, registrationTransaction.getSessionContext().getAuthenticationContext(),
					                                                      null, additionnalBundleParameter, deviceAuthenticator, registrationTransaction);
					new LogicRequestCreateApplicationInstance().execute(nextParameter);

				} else {
					throw ex;
				}
			}

			// Authentication with the new instance must succeed before metadata can be sent, since
			// sendMetadata authenticates through the cache as well.
			sessionContext = authenticateTerminal(registrationTransaction.getSessionContext().getAuthenticationContext().getServerUrl(), registrationTransaction.getUniqueId());
			sessionContext.setAuthenticationContext(authenticationContext);
			registrationTransaction.setSessionContext(sessionContext);
			// Default metadata without a push token is sent, so the server knows the new terminal
			// at once.
			sendMetadata(url, new AndroidTerminalMetadata(context, null));
		}
	}

	/**
	 * Worker that asks the server for an OAuth2 token for the given provider on behalf of a
	 * pending transaction, re-authenticating first when the session id was cleared.
	 */
	protected String retrieveOAUTH2Token(PendingTransaction transaction, Idp idp) throws CcmidException {

		if (idp == null || idp.getClientId() == null || idp.getIdpUrl() == null) {
			throw new IllegalArgumentException("The idp is not valid");
		}

		if (transaction == null) {
			throw new IllegalArgumentException("transaction may not be null");
		}

		Keyring keyring = transaction.getKeyring();

		if (transaction.getSessionContext().getAppInstanceSessionId() == null) {
			Log.w(TAG, "retrieveOAUTH2Token(), appInstanceSessionId not found...");
			transaction.setSessionContext(authenticateTerminal(keyring.getServerUrl(), transaction.getUniqueId()));
		}

		AbstractLogicRequest logicRequest = new LogicRequestRetrieveOauth2Token();
		Bundle additionnalBundleParameter = new Bundle();

		additionnalBundleParameter.putString("APP_INSTANCE_SESSION_ID", transaction.getSessionContext().getAppInstanceSessionId());
		additionnalBundleParameter.putSerializable("IDP", idp);
		// UNIQUE_ID comes from the shared field, not from the transaction, and is stored with
		// putSerializable.
		additionnalBundleParameter.putSerializable("UNIQUE_ID", uniqueId);

		NetworkParameter parameter = new NetworkParameter(context, transaction.getSessionContext().getAuthenticationContext(), null, additionnalBundleParameter, transaction);

		return (String) logicRequest.execute(parameter);
	}


	/**
	 * Worker that suspends or reactivates a factor of an update transaction. It checks the allowed
	 * transition locally before sending the status request.
	 */
	protected void updateAuthenticatorFactorStatus(Transaction transaction, IAuthenticatorFactor.TYPE
			authenticatorFactorType, IAuthenticatorFactor.STATUS newStatus, Bundle additionnalBundleParameter)
			throws CcmidException {
		Log.i(TAG, "updateAuthenticatorFactorStatus");

		if (transaction == null) {
			throw new IllegalArgumentException("Transaction may not be null");
		}

		if (!(transaction instanceof UpdateTransaction)) {
			throw new IllegalArgumentException("Transaction has to be of type UpdateTransaction");
		}

		IAuthenticatorFactor authenticatorFactor = transaction.getAuthenticatorFactor(authenticatorFactorType);

		// Only two transitions are checked: SUSPENDED to VALID and VALID to SUSPENDED. Example:
		// asking VALID for a factor already VALID throws. Any other requested status is sent
		// without a local check.
		switch (newStatus) {
			case VALID:
				if (authenticatorFactor.getStatus() != IAuthenticatorFactor.STATUS.SUSPENDED) {
					throw new CcmidException("Only a SUSPENDED authentication factor can be changed to VALID");
				}
				break;
			case SUSPENDED:
				if (authenticatorFactor.getStatus() != IAuthenticatorFactor.STATUS.VALID) {
					throw new CcmidException("Only a VALID authentication factor can be changed to SUSPENDED");
				}
				break;
		}

		// The status is set after the local checks, so a refused transition leaves the workflow
		// status untouched.
		transaction.setWorkflowStatus(WorkflowStatus.UPDATING_AF_STATUS);

		if (transaction.getSessionContext().getAppInstanceSessionId() == null) {
			Log.w(TAG, "updateAuthenticatorFactorStatus(), appInstanceSessionId not found...");
			transaction.setSessionContext(authenticateTerminal(transaction.getKeyring().getServerUrl(), transaction.getUniqueId()));
		}

		Bundle newBundle = new Bundle();
		if (additionnalBundleParameter != null) {
			newBundle.putAll(additionnalBundleParameter);
		}

		newBundle.putString("APP_INSTANCE_SESSION_ID", transaction.getSessionContext().getAppInstanceSessionId());
		newBundle.putString("KEYRING_ID", transaction.getKeyring().getId());
		newBundle.putString("AUTHENTICATION_FACTOR_TYPE", authenticatorFactorType.name());
		newBundle.putString("AUTHENTICATION_FACTOR_NEW_STATUS", newStatus.name());

		AbstractLogicRequest logicRequest = getLogicRequestUpdateAFStatus(authenticatorFactorType);

		logicRequest.execute(new NetworkParameter(context, transaction.getSessionContext().getAuthenticationContext(), null, newBundle, transaction));

		transaction.setWorkflowStatus(WorkflowStatus.UPDATED_AF_STATUS);
	}

	/**
	 * Worker that deletes the transaction's keyring on the server; the flag is sent as
	 * DETACH_ACCOUNT.
	 */
	protected void deleteKeyring(Transaction transaction, boolean isFullDelete) throws CcmidException {
		Log.i(TAG, "deleteKeyring (in task)");

		if (transaction == null) {
			throw new IllegalArgumentException("Update transaction may not be null or empty");
		}

		Keyring keyring = transaction.getKeyring();

		if (transaction.getSessionContext().getAppInstanceSessionId() == null) {
			Log.w(TAG, "deleteKeyring(), appInstanceSessionId not found...");

			transaction.setSessionContext(authenticateTerminal(keyring.getServerUrl(), transaction.getUniqueId()));
		}

		AbstractLogicRequest logicRequest = new LogicRequestDeleteKeyring();
		Bundle newBundle = new Bundle();

		newBundle.putString("APP_INSTANCE_SESSION_ID", transaction.getSessionContext().getAppInstanceSessionId());
		newBundle.putString("KEYRING_ID", transaction.getKeyring().getId());
		newBundle.putBoolean("DETACH_ACCOUNT", isFullDelete);
		newBundle.putString("UNIQUE_ID", transaction.getUniqueId());

		NetworkParameter parameter = new NetworkParameter(context, transaction.getSessionContext().getAuthenticationContext(), null, newBundle, transaction);

		logicRequest.execute(parameter);
	}

	/**
	 * Worker that starts a factor enrolment that needs a server-side initialisation step. It
	 * accepts only registration transactions and returns the server's response bundle.
	 */
	protected Bundle initializeAuthenticatorFactorRegistration(Transaction transaction, IAuthenticatorFactor
			.TYPE authenticatorFactorType, Bundle additionnalBundleParameter) throws CcmidException {
		Log.i(TAG, "initializeAuthenticatorFactorRegistration (in task)");

		if (transaction == null) {
			throw new IllegalArgumentException("Transaction may not be null");
		}

		if (!(transaction instanceof RegistrationTransaction)) {
			throw new IllegalArgumentException("Transaction may not be null");
		}

		boolean isRegistration = (transaction instanceof RegistrationTransaction);

		transaction.setWorkflowStatus(WorkflowStatus.INITIALIZING_ENROLMENT);

		if (transaction.getSessionContext().getAppInstanceSessionId() == null) {
			Log.w(TAG, "initializeAuthenticatorFactorRegistration(), appInstanceSessionId not found...");
			transaction.setSessionContext(authenticateTerminal(transaction.getKeyring().getServerUrl(), transaction.getUniqueId()));
		}

		Bundle newBundle = new Bundle();
		if (additionnalBundleParameter != null) {
			newBundle.putAll(additionnalBundleParameter);
		}

		// A session id supplied by the caller is kept; the transaction's own id fills the key only
		// when absent.
		if (!newBundle.containsKey("APP_INSTANCE_SESSION_ID")) {
			newBundle.putString("APP_INSTANCE_SESSION_ID", transaction.getSessionContext().getAppInstanceSessionId());
		}

		newBundle.putString("KEYRING_ID", transaction.getKeyring().getId());

		if (isRegistration) {
			newBundle.putString("REGISTRATION_SESSION_ID", ((RegistrationTransaction) transaction).getRegistrationSessionId());
		}

		AbstractLogicRequest logicRequest = getLogicRequestInitEnrolment(transaction, authenticatorFactorType);

		Bundle responseBundle = (Bundle) logicRequest.execute(new NetworkParameter(context, transaction.getSessionContext().getAuthenticationContext(), null, newBundle, transaction));

		// The status advances only if it is still INITIALIZING_ENROLMENT, so a change made during
		// the request is not overwritten.
		if (transaction.getWorkflowStatus() == WorkflowStatus.INITIALIZING_ENROLMENT) {
			transaction.setWorkflowStatus(WorkflowStatus.INITIALIZED_ENROLMENT);
		}

		return responseBundle;
	}

	/**
	 * Worker that starts a factor validation needing a server-side initialisation step,
	 * EDOC_DEVICE in the current mapping. It returns the server's response bundle.
	 */
	protected Bundle initializeAuthenticatorFactorValidation(Transaction transaction,
	                                                         byte[] authenticationData,
	                                                         IAuthenticatorFactor.TYPE authenticatorFactorType,
	                                                         Bundle additionnalBundleParameter) throws CcmidException {
		Log.i(TAG, "initializeAuthenticatorFactorValidation (in task)");

		if (transaction == null) {
			throw new IllegalArgumentException("Transaction may not be null");
		}

		if (authenticationData == null) {
			throw new IllegalArgumentException("authData may not be null");
		}

		transaction.setWorkflowStatus(WorkflowStatus.INITIALIZING_AUTHENTICATION);

		if (transaction.getSessionContext().getAppInstanceSessionId() == null) {
			Log.w(TAG, "initializeAuthenticatorFactorValidation(), appInstanceSessionId not found...");
			transaction.setSessionContext(authenticateTerminal(transaction.getKeyring().getServerUrl(), transaction.getUniqueId()));
		}

		Bundle newBundle = new Bundle();
		if (additionnalBundleParameter != null) {
			newBundle.putAll(additionnalBundleParameter);
		}

		newBundle.putByteArray("AUTHENTICATION_DATA", authenticationData);

		// A caller-supplied session id takes precedence over the transaction's id, as in the
		// enrolment variant.
		if (!newBundle.containsKey("APP_INSTANCE_SESSION_ID")) {
			newBundle.putString("APP_INSTANCE_SESSION_ID", transaction.getSessionContext().getAppInstanceSessionId());
		}

		newBundle.putString("KEYRING_ID", transaction.getKeyring().getId());

		if (transaction instanceof RegistrationTransaction) {
			newBundle.putString("REGISTRATION_SESSION_ID", ((RegistrationTransaction) transaction).getRegistrationSessionId());
		}

		AbstractLogicRequest logicRequest = getLogicRequestInitApproveTransaction(transaction, authenticatorFactorType);

		Bundle responseBundle = (Bundle) logicRequest.execute(new NetworkParameter(context, transaction.getSessionContext().getAuthenticationContext(), null, newBundle, transaction));

		// The status advances only if no other change happened during the request.
		if (transaction.getWorkflowStatus() == WorkflowStatus.INITIALIZING_AUTHENTICATION) {
			transaction.setWorkflowStatus(WorkflowStatus.INITIALIZED_AUTHENTICATION);
		}

		return responseBundle;
	}

	/**
	 * Worker that opens a delete transaction for a keyring, with a fresh UUID for the handshake
	 * and the request.
	 */
	protected Transaction retrieveDeleteTransaction(String keyringId, String remoteServerUrl) throws CcmidException {
		Log.i(TAG, "retrieveDeleteTransaction (in task)");

		if (keyringId == null) {
			throw new IllegalArgumentException("keyring may not be null");
		}

		String uniqueId = generateUniqueId();
		SessionContext sessionContext = authenticateTerminal(remoteServerUrl, uniqueId);
		AbstractLogicRequest logicRequest = new LogicRequestCreateDeleteTransaction();
		Bundle additionnalBundleParameter = new Bundle();

		additionnalBundleParameter.putString("APP_INSTANCE_SESSION_ID", sessionContext.getAppInstanceSessionId());
		additionnalBundleParameter.putString("KEYRING_ID", keyringId);
		additionnalBundleParameter.putString("UNIQUE_ID", uniqueId);

		NetworkParameter parameter = new NetworkParameter(context, sessionContext.getAuthenticationContext(), null, additionnalBundleParameter);
		Transaction transaction = (Transaction) logicRequest.execute(parameter);

		transaction.setSessionContext(sessionContext);
		return transaction;
	}

	/**
	 * Worker that fetches the roaming form of a transaction and returns it as a new object.
	 */
	protected Transaction retrieveRoamingTransaction(Transaction transaction, Bundle additionnalBundleParameter) throws CcmidException {
		Log.i(TAG, "retrieveRoamingTransaction (in task)");

		if (transaction == null) {
			throw new IllegalArgumentException("Transaction may not be null");
		}

		Bundle newBundle = new Bundle();
		if (additionnalBundleParameter != null) {
			newBundle.putAll(additionnalBundleParameter);
		}

		if (transaction.getSessionContext().getAppInstanceSessionId() == null) {
			Log.w(TAG, "retrieveRoamingTransaction(), appInstanceSessionId not found...");
			transaction.setSessionContext(authenticateTerminal(transaction.getKeyring().getServerUrl(), transaction.getUniqueId()));
		}

		newBundle.putString("APP_INSTANCE_SESSION_ID", transaction.getSessionContext().getAppInstanceSessionId());
		newBundle.putString("KEYRING_ID", transaction.getKeyring().getId());
		newBundle.putString("UNIQUE_ID", transaction.getUniqueId());

		AbstractLogicRequest logicRequest = new LogicRequestGetRoamingTransaction();
		Transaction newTransaction = (Transaction) logicRequest.execute(new NetworkParameter(context, transaction.getSessionContext().getAuthenticationContext(), null, newBundle, transaction));
		// The returned transaction takes over the session id used for the request, so its
		// follow-up calls reuse that session.
		newTransaction.getSessionContext().setAppInstanceSessionId(transaction.getSessionContext().getAppInstanceSessionId());

		return newTransaction;
	}

	/**
	 * Queries the server API level without a session or authentication context. Unlike
	 * authenticateTerminal, the result is returned but not stored.
	 */
	protected Integer retrieveServerApiLevel(String remoteServerUrl) throws CcmidException {
		Log.i(TAG, "retrieveServerApiLevel (in task)");

		if (remoteServerUrl == null) {
			throw new IllegalArgumentException("remoteServerUrl may not be null");
		}

		Bundle additionnalBundleParameter = new Bundle();
		additionnalBundleParameter.putString("SERVER_URL", remoteServerUrl);

		NetworkParameter parameter = new NetworkParameter(context, null, null, additionnalBundleParameter);
		return (Integer) new LogicRequestRetrieveServerApiLevel().execute(parameter);
	}

	/**
	 * Worker that opens an update transaction for a keyring, with a fresh UUID for the handshake
	 * and the request.
	 */
	protected Transaction retrieveUpdateTransaction(String keyringId, String remoteServerUrl) throws CcmidException {
		Log.i(TAG, "retrieveUpdateTransaction (in task)");

		if (keyringId == null) {
			throw new IllegalArgumentException("keyring may not be null");
		}

		String uniqueId = generateUniqueId();
		SessionContext sessionContext = authenticateTerminal(remoteServerUrl, uniqueId);
		AbstractLogicRequest logicRequest = new LogicRequestCreateUpdateTransaction();
		Bundle additionnalBundleParameter = new Bundle();

		additionnalBundleParameter.putString("APP_INSTANCE_SESSION_ID", sessionContext.getAppInstanceSessionId());
		additionnalBundleParameter.putString("KEYRING_ID", keyringId);
		additionnalBundleParameter.putString("UNIQUE_ID", uniqueId);

		NetworkParameter parameter = new NetworkParameter(context, sessionContext.getAuthenticationContext(), null, additionnalBundleParameter);
		Transaction transaction = (Transaction) logicRequest.execute(parameter);

		transaction.setSessionContext(sessionContext);
		return transaction;
	}

	/**
	 * Updates only the locally saved friendly name; no request is sent from here.
	 */
	protected void updateTerminalFriendlyName(String terminalFriendlyName) {
		Log.i(TAG, "updateTerminalFriendlyName (in task)");

		if (StringUtils.isEmpty(terminalFriendlyName)) {
			throw new IllegalArgumentException("New terminal friendly name may not be empty");
		}

		TerminalMetadata oldTerminalMetadata = new AndroidTerminalMetadata(context, null);

		// The name is saved only when a current name exists and differs. Example: when the current
		// name is empty nothing is saved, and the same name is not written twice.
		if (!StringUtils.isEmpty(oldTerminalMetadata.getTerminalFriendlyName()) && !terminalFriendlyName.equals(oldTerminalMetadata.getTerminalFriendlyName())) {
			CcmidTerminalPrefs.getInstance(context).setTerminalFriendlyName(context, terminalFriendlyName);
		}
	}

	/**
	 * Returns the device identifier produced by the collection method named in type. A name not
	 * listed here is logged and gives null, and so does a collection failure.
	 */
	public byte[] getDeviceStaticId(String type)
	{
		Log.i(TAG, "getDeviceStaticId with method");

        try {
            switch (type) {
                case "ANDROID_ID":
                    return new DataCollector(context).getAndroidIdHash();
                case "SERIAL_IMEI":
                    return new DataCollector(context).getStaticIdentifier(false);
                case "SERIAL_UNKNOWN_IMEI":
                    return new DataCollector(context).getStaticIdentifier(true);
                case "SERIAL_UNKONWN_IMEI_NULL":
                    return new DataCollector(context).getStaticId("unknown", null);
            }
			Log.e(TAG, "Unsupported method to get device static id: " + type);
		} catch (DeviceAuthenticatorException e) {
			Log.e(TAG, "Could not get device static id", e);
		}

		return null;
	}

	@Deprecated
	public Transaction retrieveExistingTransaction(String transactionId, TransactionType transactionType, String
			remoteServerUrl, String keyringId) throws CcmidException {
		// The keyringId parameter is dropped.
		return retrieveExistingTransaction(transactionId, transactionType, remoteServerUrl);
	}

	/**
	 * Worker that fetches one history page of a keyring. Paging, sort order and the optional
	 * filter are sent as bundle keys.
	 */
	public List<HistoryPageResponse> retrieveTransactionHistory(String keyringId, String remoteServerUrl, int page, boolean sortDescending, TransactionHistoryFilter transactionHistoryFilter) throws CcmidException {

		Log.i(TAG, "retrieveTransactionHistory (in task)");

		if (keyringId == null) {
			throw new IllegalArgumentException("keyringId may not be null");
		}

		if (remoteServerUrl == null) {
			throw new IllegalArgumentException("remoteServerUrl may not be null");
		}

		// The shared field is used for the handshake, while the UNIQUE_ID sent with the request
		// below is a new UUID made for this call.
		if (uniqueId == null) {
			uniqueId = generateUniqueId();
		}

		SessionContext sessionContext = authenticateTerminal(remoteServerUrl, uniqueId);
		List<HistoryPageResponse> requestResult;
		Bundle additionnalBundleParameter = new Bundle();
		additionnalBundleParameter.putString("APP_INSTANCE_SESSION_ID", sessionContext.getAppInstanceSessionId());
		additionnalBundleParameter.putString("KEYRING_ID", keyringId);
		additionnalBundleParameter.putString("UNIQUE_ID", generateUniqueId());
		additionnalBundleParameter.putBoolean("SORT_DESCENDING", sortDescending);
		additionnalBundleParameter.putInt("PAGE", page);

		// Only the filter criteria that are set are sent. A NoSuchFieldException from the filter
		// getters becomes a CcmidException.
		if (transactionHistoryFilter != null) {
			try {
				if (transactionHistoryFilter.hasFilterByAppInstanceId()) {
					additionnalBundleParameter.putString("APP_INSTANCE_ID", transactionHistoryFilter.getAppInstanceId());
				}
				if (transactionHistoryFilter.hasFilterByTransactionType()) {
					additionnalBundleParameter.putString("TRANSACTION_TYPE", transactionHistoryFilter.getTransactionType().name());
				}
				if (transactionHistoryFilter.hasFilterByTransactionStatus()) {
					additionnalBundleParameter.putString("TRANSACTION_STATUS", transactionHistoryFilter.getTransactionStatus().name());
				}
				if (transactionHistoryFilter.hasFilterByStartDate()) {
					additionnalBundleParameter.putSerializable("START_DATE", transactionHistoryFilter.getStartDate());
				}
				if (transactionHistoryFilter.hasFilterByEndDate()) {
					additionnalBundleParameter.putSerializable("END_DATE", transactionHistoryFilter.getEndDate());
				}
			} catch (NoSuchFieldException e) {
				throw new CcmidException(TAG, "Error reading query filters: " + e.getMessage(), e);
			}
		}

		AbstractLogicRequest logicRequest = new LogicRequestRetrieveTransactionHistory();

		NetworkParameter parameter = new NetworkParameter(context, sessionContext.getAuthenticationContext(), null, additionnalBundleParameter);
		requestResult = (List<HistoryPageResponse>) logicRequest.execute(parameter);

		return requestResult;
	}

	/**
	 * Worker that validates one authenticator factor of any transaction. It checks inputs, moves
	 * the workflow status into an in-progress state, and stamps the attempt time on the factor. It
	 * then either hands over to the OTP or roaming flow or sends the approve request with an SRP
	 * context suited to the factor. It marks completion and finishes the status. On authentication
	 * or registration failure it updates the factor's status, lock time and remaining attempts
	 * before rethrowing.
	 */
	protected void validateAuthenticationFactor(Transaction transaction, byte[] authenticationData, IAuthenticatorFactor.TYPE authenticatorFactorType, ICcmidBasicTerminalService
			.AuthenticationMode authenticationModeEnum, Signature signature, Bundle additionnalBundleParameter) throws CcmidException {
		Log.i(TAG, "validateAuthenticationFactor (in task)");

		if (transaction == null) {
			throw new IllegalArgumentException("Transaction may not be null");
		}

		// Finger and sensor factors may come without data, since the platform Signature carries
		// their proof; every other factor needs non-empty data.
		if (((authenticationData == null) || (authenticationData.length == 0)) && (authenticatorFactorType != IAuthenticatorFactor.TYPE.FINGER_DEVICE && authenticatorFactorType != IAuthenticatorFactor
				.TYPE.SENSOR_DEVICE)) {
			throw new IllegalArgumentException("Authentication data may not be null or empty");
		}

		/*
		 * Bundle carrying the fingerprint authentication status
		 */
		Bundle invalidateBundle;
		if (additionnalBundleParameter == null) {
			invalidateBundle = new Bundle();
		} else {
			// The caller's bundle is used directly, not copied, so the flag added below is also
			// visible in the caller's bundle.
			invalidateBundle = additionnalBundleParameter;
		}
		if (authenticatorFactorType == IAuthenticatorFactor.TYPE.FINGER_DEVICE || authenticatorFactorType == IAuthenticatorFactor.TYPE.SENSOR_DEVICE) {
			// A reported successful fingerprint needs a Signature. A Signature without a reported
			// status counts as success.
			if (signature == null && invalidateBundle.getBoolean("FINGERPRINT_AUTH_SUCCESS_STATUS")) {
				throw new IllegalArgumentException("Signature object may not be null");
			}
			if (signature != null && !invalidateBundle.containsKey("FINGERPRINT_AUTH_SUCCESS_STATUS")) {
				invalidateBundle.putBoolean("FINGERPRINT_AUTH_SUCCESS_STATUS", true);
			}
		}

		AbstractLogicRequest logicRequest;
		CryptoContext cryptoContext;

		// verify if authenticatorFactorType is a valid type, else exception
		if (authenticatorFactorType != IAuthenticatorFactor.TYPE.OTP && authenticatorFactorType != IAuthenticatorFactor.TYPE.PUK_SRP &&
		    !pendingTransactionContainsAFType(transaction, authenticatorFactorType)) {
			throw new CcmidNotValidAuthenticatorFactorsFoundException("No corresponding AF in pending transaction");
		}

		// Set the transaction status
		if (!checkIfAllAFCompleted(transaction)) { // All factors are not verified
			// An authentication transaction already AUTHENTICATED but with no combination complete
			// goes back to AUTHENTICATING. Example: PIN approved and FACE still pending means the
			// FACE validation runs as AUTHENTICATING, not VERIFYING.
			if (transaction instanceof AuthenticationTransaction && transaction.getWorkflowStatus() == WorkflowStatus.AUTHENTICATED) {
				transaction.setWorkflowStatus(WorkflowStatus.AUTHENTICATING);
			}
		}

		// Ordinal comparisons rely on the declaration order of WorkflowStatus. Before
		// AUTHENTICATED, the mode and the transaction type pick the in-progress status; between
		// AUTHENTICATED and VERIFIED the transaction is verifying. Reordering the enum changes
		// these outcomes.
		if (transaction.getWorkflowStatus().ordinal() < WorkflowStatus.AUTHENTICATED.ordinal()) {
			if ((transaction instanceof RegistrationTransaction) && authenticationModeEnum == AuthenticationMode.VALIDATE_ROAMING) {
				transaction.setWorkflowStatus(WorkflowStatus.AUTHENTICATING_ROAMING);
			} else if (authenticationModeEnum == AuthenticationMode.VALIDATE_OTP) {
				transaction.setWorkflowStatus(WorkflowStatus.AUTHENTICATING_OTP);
			} else if (authenticationModeEnum == AuthenticationMode.VALIDATE_RESET) {
				transaction.setWorkflowStatus(WorkflowStatus.AUTHENTICATING_RESET);
			} else if (transaction instanceof RegistrationTransaction) {
				transaction.setWorkflowStatus(WorkflowStatus.VERIFYING);
			} else {
				transaction.setWorkflowStatus(WorkflowStatus.AUTHENTICATING);
			}
		} else if (transaction.getWorkflowStatus().ordinal() < WorkflowStatus.VERIFIED.ordinal()) {
			transaction.setWorkflowStatus(WorkflowStatus.VERIFYING);
		}

		try {
			IAuthenticatorFactor authenticatorFactor = null;
			// The attempt time is stamped before the request, and the lock computations in the
			// catch blocks below measure delays from it. A factor missing from the list concerned
			// is skipped without error.
			if (transaction.getWorkflowStatus() == WorkflowStatus.AUTHENTICATING_ROAMING) {
				RegistrationTransaction roamingTransaction = (RegistrationTransaction) transaction;
				try {
					authenticatorFactor = roamingTransaction.getRoamingAuthenticatorFactor(authenticatorFactorType);
				} catch (Exception ignore) {
				}
				if (authenticatorFactor != null) {
					authenticatorFactor.setLastAuthenticationAttemptTime(new Date(System.currentTimeMillis()));
				}
			} else if (transaction.getWorkflowStatus() == WorkflowStatus.VERIFYING) {
				try {
					authenticatorFactor = ((ManagmentTransaction) transaction).getAuthenticatorFactorToManage(authenticatorFactorType);
				} catch (Exception ignore) {
				}
				if (authenticatorFactor != null) {
					authenticatorFactor.setLastVerificationAttemptTime(new Date(System.currentTimeMillis()));
					authenticatorFactor.setLastRegistrationAttemptTime(new Date(System.currentTimeMillis()));
				}
			} else {
				authenticatorFactor = transaction.getAuthenticatorFactor(authenticatorFactorType);
				// Outside roaming and verification, only a factor that is VALID or MUST_CHANGE
				// gets a new authentication attempt time.
				if (authenticatorFactor.getStatus() == IAuthenticatorFactor.STATUS.VALID || authenticatorFactor.getStatus() == IAuthenticatorFactor.STATUS.MUST_CHANGE) {
					authenticatorFactor.setLastAuthenticationAttemptTime(new Date(System.currentTimeMillis()));
				}
			}
		} catch (Exception ex) {
			LogUtil.log(Log.DEBUG, TAG, "", ex);
		}

		SessionContext sessionContext = null;
		try {

			// OTP and roaming validation have their own flows that set their own final statuses,
			// so they return before the status finalisation below.
			if (transaction instanceof RegistrationTransaction && authenticationModeEnum == AuthenticationMode.VALIDATE_OTP) {
				validateOTP((RegistrationTransaction) transaction, authenticationData, authenticatorFactorType, invalidateBundle);
				return;
			} else if (transaction instanceof RegistrationTransaction && authenticationModeEnum == AuthenticationMode.VALIDATE_ROAMING) {
				validateRoaming((RegistrationTransaction) transaction, authenticationData, authenticatorFactorType, invalidateBundle);
				return;
			} else {
				Keyring keyring = transaction.getKeyring();
				sessionContext = transaction.getSessionContext();
				// A cleared session id triggers re-authentication, and the new session is stored
				// on the transaction before the context is derived from it.
				if (sessionContext.getAppInstanceSessionId() == null) {
					Log.w(TAG, "validateAuthenticationFactor, appInstanceSessionId not found...");
					sessionContext = authenticateTerminal(keyring.getServerUrl(), transaction.getUniqueId());
					transaction.setSessionContext(sessionContext);
				}
				cryptoContext = sessionContext.getAuthenticationContext();
				boolean markIt = false;
				// The context is chosen per factor. PIN, password, PUK and OTP each prove their
				// data over a new SRP context chained on the current one, with password using the
				// PIN SRP type. PIN reuses the current context while synchronising. Finger and
				// sensor step back past a PIN context, while face and e-document keep the current
				// one. markIt stays false only for OTP, whose completion is not recorded here.
				switch (authenticatorFactorType) {
					case PIN_SRP:
						markIt = true;
						if (transaction.getWorkflowStatus() != WorkflowStatus.SYNCHRONIZING_AF) {
							cryptoContext = new CryptoContext(keyring.getServerUrl(), SRPType.PIN, keyring.getId(), authenticationData, cryptoContext, cryptoContext.getSrpKey());
						}
						break;
					case FACE_DEVICE:
					case EDOC_DEVICE:
						markIt = true;
						break;
					case FINGER_DEVICE:
					case SENSOR_DEVICE:
						if (cryptoContext.getSRPType() == SRPType.PIN) {
							cryptoContext = cryptoContext.getPrecedentSRPContext();
						}
						markIt = true;
						break;

					case PASSWORD_SRP:
						markIt = true;
						cryptoContext = new CryptoContext(keyring.getServerUrl(), SRPType.PIN, keyring.getId(), authenticationData, cryptoContext, cryptoContext.getSrpKey());
						break;
					case PUK_SRP:
						markIt = true;
						cryptoContext = new CryptoContext(keyring.getServerUrl(), SRPType.PUK, keyring.getId(), authenticationData, cryptoContext, cryptoContext.getSrpKey());
						break;
					case OTP:
						cryptoContext = new CryptoContext(keyring.getServerUrl(), SRPType.OTP, keyring.getId(), authenticationData, cryptoContext, cryptoContext.getSrpKey());
						break;
				}

				// The copy isolates the request bundle from the caller's, apart from the
				// fingerprint flag already written there.
				Bundle newBundle = new Bundle();
				newBundle.putAll(invalidateBundle);

				newBundle.putString("APP_INSTANCE_SESSION_ID", sessionContext.getAppInstanceSessionId());
				newBundle.putSerializable("UNIQUE_ID", transaction.getUniqueId());

				newBundle.putByteArray("AUTHENTICATION_DATA", authenticationData);

				if ("SENSOR_DEVICE".equalsIgnoreCase(authenticatorFactorType.toString())) {
					newBundle.putString("PARAM_SENSOR_DEVICE", authenticatorFactorType.toString());
				}

				newBundle.putString("KEYRING_ID", transaction.getKeyring().getId());

				try {
					// The PUK flag is set before the request runs, so
					// getLogicRequestManagementTransaction will choose the PIN reset for this
					// transaction from now on.
					if (authenticationModeEnum == AuthenticationMode.VALIDATE_RESET) {
						if (authenticatorFactorType == IAuthenticatorFactor.TYPE.PUK_SRP) {
							((ManagmentTransaction) transaction).setPukAuthenticated(true);
						}
					}

					logicRequest = getLogicRequestApproveTransaction(transaction, authenticatorFactorType, authenticationModeEnum);
				} catch (Exception ex) {
					throw new CcmidServiceException(ex.getMessage());
				}

				logicRequest.execute(new NetworkParameter(context, cryptoContext, signature, newBundle, sessionContext.getDeviceAuthenticator(), transaction));
				// On success the new context becomes the session's context, so the next factor
				// validated on this transaction chains on it.
				if (cryptoContext != null) {
					transaction.getSessionContext().setAuthenticationContext(cryptoContext);
				}

				if (markIt) {
					// The factor is marked completed in every combination, but only the first
					// matching factor in each one.
					Iterator afCombinationIterator = transaction.listAuthenticatorFactorCombination().iterator();
					while (afCombinationIterator.hasNext()) {
						Iterator afIterator = ((ICombinationAuthenticationFactors) afCombinationIterator.next()).getAuthenticationFactors().iterator();
						while (afIterator.hasNext()) {
							IAuthenticatorFactor currentAuthFactor = (IAuthenticatorFactor) afIterator.next();
							if (currentAuthFactor.getType().equals(authenticatorFactorType)) {
								currentAuthFactor.setCompleted(true);
								break;
							}
						}
					}

					// When a combination is now complete and the authentication transaction needs
					// confirmation, a confirm request is sent with the context just stored. Only
					// afterwards is a PIN context replaced on the session by its predecessor.
					if (checkIfAllAFCompleted(transaction)) {
						if (transaction instanceof AuthenticationTransaction) {
							if (((AuthenticationTransaction) transaction).isRequiresConfirmation()) {
								if (cryptoContext.getSRPType() == SRPType.PIN) {
									cryptoContext = cryptoContext.getPrecedentSRPContext();
								}
								logicRequest = new LogicRequestConfirmAuthenticationTransaction();
								logicRequest.execute(new NetworkParameter(context, transaction.getSessionContext().getAuthenticationContext(), signature, newBundle, sessionContext.getDeviceAuthenticator()));
								if (cryptoContext != null) {
									transaction.getSessionContext().setAuthenticationContext(cryptoContext);
								}
							}
						}
					}
				}
			}

			// Each in-progress status becomes its done counterpart. Any other status, such as an
			// authentication transaction moved back to AUTHENTICATING and still missing factors,
			// is left as it is.
			switch (transaction.getWorkflowStatus()) {
				case AUTHENTICATING:
					transaction.setWorkflowStatus(WorkflowStatus.AUTHENTICATED);
					break;
				case AUTHENTICATING_OTP:
					transaction.setWorkflowStatus(WorkflowStatus.AUTHENTICATED_OTP);
					break;
				case VERIFYING:
					transaction.setWorkflowStatus(WorkflowStatus.VERIFIED);
					break;
				case AUTHENTICATING_RESET:
					transaction.setWorkflowStatus(WorkflowStatus.AUTHENTICATED_RESET);
					break;
				case AUTHENTICATING_ROAMING:
					transaction.setWorkflowStatus(WorkflowStatus.AUTHENTICATED_ROAMING);
					break;
				case SYNCHRONIZING_AF:
					transaction.setWorkflowStatus(WorkflowStatus.SYNCHRONIZED_AF);
					break;
				default:
					break;
			}
		} catch (CcmidAuthenticationException e) {
			// The bookkeeping picks the factor from the same list as the timestamp step above. Any
			// error during bookkeeping is only logged, and the original exception is always
			// rethrown.
			try {
				IAuthenticatorFactor authenticatorFactor = null;

				if (transaction.getWorkflowStatus() == WorkflowStatus.AUTHENTICATING_ROAMING) {
					RegistrationTransaction roamingTransaction = (RegistrationTransaction) transaction;
					authenticatorFactor = roamingTransaction.getRoamingAuthenticatorFactor(authenticatorFactorType);
				} else if (transaction.getWorkflowStatus() == WorkflowStatus.VERIFYING) {
					authenticatorFactor = ((ManagmentTransaction) transaction).getAuthenticatorFactorToManage(authenticatorFactorType);
				} else {
					authenticatorFactor = transaction.getAuthenticatorFactor(authenticatorFactorType);
				}

				ArrayList<Integer> authenticationDelays; // in seconds
				ArrayList<Integer> verificationDelays = authenticatorFactor.listVerificationAttemptDelays();
				// Verification retries use their own delay table. Without such a table, even a
				// verifying transaction is handled by the authentication branch below.
				boolean retriesManagedByVerificationDelays = verificationDelays.size() > 0;

				if (transaction.getWorkflowStatus() == WorkflowStatus.VERIFYING && retriesManagedByVerificationDelays) {
					verificationDelays = authenticatorFactor.listVerificationAttemptDelays();
					if (e instanceof CcmidCredentialsBlockedException) {
						authenticatorFactor.setStatus(IAuthenticatorFactor.STATUS.BLOCKED);
						// A blocked verification sets BLOCKED and clears the lock, and resets the
						// remaining verification attempts to the maximum.
						authenticatorFactor.setRemainingVerificationAttempts(authenticatorFactor.getMaxVerificationRetriesAllowed());
						authenticatorFactor.setLockedUntil(null);
					} else {
						// The counter counts this failure too. Example: maximum 3, stored counter
						// 1 gives counter 2, so 1 attempt remains. With delays [0, 30, 60] a lock
						// uses the delay at index 1, which is 30 seconds after the last
						// verification attempt.
						int maxVerificationRetries = authenticatorFactor.getMaxVerificationRetriesAllowed();
						int verificationRetriesCounter = authenticatorFactor.getVerificationRetriesCounter() + 1;

						if (e instanceof CcmidCredentialsLockedException) {
							authenticatorFactor.setStatus(IAuthenticatorFactor.STATUS.LOCKED);
							authenticatorFactor.setLockedUntil(null);
							if (verificationDelays.size() > 0 && verificationRetriesCounter <= verificationDelays.size()) {
								Integer delay = verificationDelays.get(verificationRetriesCounter - 1);
								if (delay > 0) {
									authenticatorFactor.setLockedUntil(new Date(authenticatorFactor.getLastVerificationAttemptTime().getTime() + (delay
											* 1000)));
								}
							}
						} else {
							// A plain failure with no lock keeps the factor VALID.
							authenticatorFactor.setStatus(IAuthenticatorFactor.STATUS.VALID);
							authenticatorFactor.setLockedUntil(null);
						}

						authenticatorFactor.setRemainingVerificationAttempts(maxVerificationRetries - verificationRetriesCounter);
					}
				} else {
					authenticationDelays = authenticatorFactor.listAuthenticationAttemptDelays();
					// A blocked authentication leaves no attempts and no lock time.
					if (e instanceof CcmidCredentialsBlockedException) {
						authenticatorFactor.setStatus(IAuthenticatorFactor.STATUS.BLOCKED);
						authenticatorFactor.setRemainingAuthenticationAttempts(0);
						authenticatorFactor.setLockedUntil(null);
					} else if (e instanceof CcmidCredentialsLockedException) {
						authenticatorFactor.setStatus(IAuthenticatorFactor.STATUS.LOCKED);

						// On a lock the stored counter is used without adding this failure, and
						// the delay at counter minus one sets the lock end from the last
						// authentication attempt time.
						int authenticationRetriesCounter = authenticatorFactor.getAuthenticationRetriesCounter();

						if (authenticationDelays.size() > 0) {
							Integer delay = authenticationDelays.get(authenticationRetriesCounter - 1);

							if (delay > 0) {
								authenticatorFactor.setStatus(IAuthenticatorFactor.STATUS.LOCKED);
								authenticatorFactor.setLockedUntil(new Date(authenticatorFactor.getLastAuthenticationAttemptTime().getTime() + (delay * 1000)));
							}
						}
					} else {
						// A plain failure counts itself. Example: maximum 3 and stored counter 1
						// give counter 2; since 3 > 2, one attempt remains. With delays [0, 0, 30]
						// the delay at index 1 is 0, so the factor stays VALID. With stored
						// counter 2 the counter reaches 3, which is not below the maximum, so the
						// factor becomes BLOCKED with no attempts left.
						int maxAuthenticationRetries = authenticatorFactor.getMaxAuthenticationRetriesAllowed();
						int authenticationRetriesCounter = authenticatorFactor.getAuthenticationRetriesCounter() + 1;

						if (maxAuthenticationRetries > authenticationRetriesCounter) {
							authenticatorFactor.setRemainingAuthenticationAttempts(maxAuthenticationRetries - authenticationRetriesCounter);

							if (authenticationDelays.size() > 0) {
								Integer delay = authenticationDelays.get(authenticationRetriesCounter - 1);

								if (delay > 0) {
									authenticatorFactor.setStatus(IAuthenticatorFactor.STATUS.LOCKED);
									authenticatorFactor.setLockedUntil(new Date(authenticatorFactor.getLastAuthenticationAttemptTime().getTime() + (delay * 1000)));
								} else {
									authenticatorFactor.setStatus(IAuthenticatorFactor.STATUS.VALID);
									authenticatorFactor.setLockedUntil(null);
								}
							}
						} else {
							authenticatorFactor.setStatus(IAuthenticatorFactor.STATUS.BLOCKED);
							authenticatorFactor.setRemainingAuthenticationAttempts(0);
							authenticatorFactor.setLockedUntil(null);
						}
					}
				}
			} catch (Exception ex) {
				LogUtil.log(Log.ERROR, TAG, "", ex);
			}
			throw e;
		} catch (CcmidRegistrationFailureException e) {
			// Registration failures update the registration limits of the same factor, found by
			// the same status rules, and the exception is rethrown afterwards.
			try {
				IAuthenticatorFactor authenticatorFactor;

				if (transaction.getWorkflowStatus() == WorkflowStatus.AUTHENTICATING_ROAMING) {
					RegistrationTransaction roamingTransaction = (RegistrationTransaction) transaction;
					authenticatorFactor = roamingTransaction.getRoamingAuthenticatorFactor(authenticatorFactorType);
				} else if (transaction.getWorkflowStatus() == WorkflowStatus.VERIFYING) {
					authenticatorFactor = ((ManagmentTransaction) transaction).getAuthenticatorFactorToManage(authenticatorFactorType);
				} else {
					authenticatorFactor = transaction.getAuthenticatorFactor(authenticatorFactorType);
				}

				// A blocked registration leaves no registration attempts and no lock time.
				if (e instanceof CcmidRegistrationBlockedException) {
					authenticatorFactor.setStatus(IAuthenticatorFactor.STATUS.REGISTRATION_BLOCKED);
					authenticatorFactor.setRemainingRegistrationAttempts(0);
					authenticatorFactor.setLockedUntil(null);
				} else {
					int maxVerificationRetries = authenticatorFactor.getMaxVerificationRetriesAllowed();
					int maxRegistrationRetries = authenticatorFactor.getMaxRegistrationRetriesAllowed();
					int registrationAttemptDelay = authenticatorFactor.getRegistrationAttemptDelay();
					int registrationRetriesCounter = authenticatorFactor.getRegistrationRetriesCounter() + 1;

					// A locked registration ends its lock the configured delay after the last
					// registration attempt, or has no end when the delay is zero or negative. Any
					// other registration failure sets the factor BLOCKED.
					if (e instanceof CcmidRegistrationLockedException) {
						authenticatorFactor.setStatus(IAuthenticatorFactor.STATUS.REGISTRATION_LOCKED);

						if (registrationAttemptDelay > 0) {
							authenticatorFactor.setStatus(IAuthenticatorFactor.STATUS.REGISTRATION_LOCKED);
							authenticatorFactor.setLockedUntil(new Date(authenticatorFactor.getLastRegistrationAttemptTime().getTime() + (registrationAttemptDelay * 1000)));
						} else {
							authenticatorFactor.setLockedUntil(null);
						}
					} else {
						authenticatorFactor.setStatus(IAuthenticatorFactor.STATUS.BLOCKED);
						authenticatorFactor.setLockedUntil(null);
					}

					// Verification attempts reset to the maximum, and registration attempts drop
					// by one counting this failure. Example: maximum 3 and stored counter 0 leave
					// 2.
					authenticatorFactor.setRemainingVerificationAttempts(maxVerificationRetries);
					authenticatorFactor.setRemainingRegistrationAttempts(maxRegistrationRetries - registrationRetriesCounter);
				}
			} catch (Exception ex) {
				LogUtil.log(Log.ERROR, TAG, "", ex);
			}
			throw e;
		}
	}

	/**
	 * Worker that loads a known transaction by id and type, with a fresh UUID for the handshake
	 * and the request, and attaches the session to it.
	 */
	public Transaction retrieveExistingTransaction(String transactionId, TransactionType transactionType, String remoteServerUrl) throws CcmidException {
		Log.i(TAG, "retrieveExistingTransaction (in task)");

		if (remoteServerUrl == null) {
			throw new IllegalArgumentException("remoteServerUrl may not be null");
		}

		String uniqueId = generateUniqueId();
		SessionContext sessionContext = authenticateTerminal(remoteServerUrl, uniqueId);
		Bundle additionnalBundleParameter = new Bundle();

		additionnalBundleParameter.putString("APP_INSTANCE_SESSION_ID", sessionContext.getAppInstanceSessionId());
		additionnalBundleParameter.putString("TRANSACTION_ID", transactionId);
		additionnalBundleParameter.putString("TRANSACTION_TYPE", transactionType.name());
		additionnalBundleParameter.putString("UNIQUE_ID", uniqueId);

		AbstractLogicRequest logicRequest = new LogicRequestRetrieveExistingTransaction();
		NetworkParameter parameter = new NetworkParameter(context, sessionContext.getAuthenticationContext(), null, additionnalBundleParameter);
		Transaction transaction = (Transaction) logicRequest.execute(parameter);

		transaction.setSessionContext(sessionContext);
		return transaction;
	}

	protected List<Keyring> retrieveKeyrings(String remoteServerUrl) throws CcmidException {
		Log.i(TAG, "retrieveKeyrings (in task)");

		if (remoteServerUrl == null) {
			throw new IllegalArgumentException("remoteServerUrl may not be null");
		}
		SessionContext sessionContext;
		// The shared field is replaced on every call, so later retrievals of pending transactions
		// and history reuse this value.
		uniqueId = generateUniqueId();
		sessionContext = authenticateTerminal(remoteServerUrl, uniqueId);

		// Read only for the diagnostics added in the catch below.
		String appInstanceId = TidTkHolder.getInstance(context).getTid(remoteServerUrl);
		Bundle additionnalBundleParameter = new Bundle();
		String appInstanceSessionId = sessionContext.getAppInstanceSessionId();
		additionnalBundleParameter.putString("APP_INSTANCE_SESSION_ID", appInstanceSessionId);
		additionnalBundleParameter.putString("UNIQUE_ID", uniqueId);

		AbstractLogicRequest logicRequest = new LogicRequestRetrieveKeyrings();
		try {
			NetworkParameter parameter = new NetworkParameter(context, sessionContext.getAuthenticationContext(), null, additionnalBundleParameter);
			return (List<Keyring>) logicRequest.execute(parameter);
		} catch (CcmidException e) {
			ExceptionUtil ex = new ExceptionUtil(e);
			throw ex
					.putInfo("method.serverUrl", remoteServerUrl)
					.putInfo("appInstanceId", appInstanceId)
					.putInfo("appInstanceSessionId", appInstanceSessionId)
					.getException();
		}
	}

	/**
	 * Worker that uploads terminal metadata to one server. It is synchronized on the service, so
	 * uploads from concurrent tasks, for example those started by notifyServerForPushNotification,
	 * run one at a time.
	 */
	protected synchronized void sendMetadata(String remoteServerUrl, AndroidTerminalMetadata androidTerminalMetadata) throws CcmidException {
		Log.i(TAG, "sendMetadata (in task)");

		if (remoteServerUrl == null) {
			throw new IllegalArgumentException("url may not be null");
		}

		if (androidTerminalMetadata == null) {
			throw new IllegalArgumentException("androidTerminalMetadata may not be null");
		}

		NetworkParameter parameter;

		Log.v(TAG, "Trying to send metadata to: URL > " + remoteServerUrl);

		// An empty unique id is used for the handshake, and the upload bundle carries no
		// UNIQUE_ID.
		SessionContext sessionContext = authenticateTerminal(remoteServerUrl, "");

		Bundle additionnalBundleParameter = new Bundle();
		additionnalBundleParameter.putSerializable("TERMINAL_METADATA", androidTerminalMetadata);
		additionnalBundleParameter.putString("APP_INSTANCE_SESSION_ID", sessionContext.getAppInstanceSessionId());
		AbstractLogicRequest logicRequest = new LogicRequestUpdateMetadata();

		parameter = new NetworkParameter(context, sessionContext.getAuthenticationContext(), null, additionnalBundleParameter);

		logicRequest.execute(parameter);
	}

	@Override
	public void cancelTransaction(final Transaction transaction, CCMIDUIActions<Void> uiActions) {
		Log.i(TAG, "cancelTransaction");
		if (uiActions == null) {
			throw new IllegalArgumentException("UIActions may not be null");
		}

		new CcmidServiceAsyncTask<Void>(uiActions) {
			@Override
			protected Void runOperation() throws CcmidException {
				try {
					cancelTransaction(transaction);
				} catch (Exception e) {
					if (e instanceof CcmidInvalidAppInstanceSessionException) {
						//invalid session.
						try {
							LogUtil.log(Log.DEBUG, TAG, "Invalid session", null);
							transaction.getSessionContext().setAppInstanceSessionId(null);
							removeAppInstanceSessionFromCache(transaction.getKeyring().getServerUrl());
						} catch (NoSuchElementException ex) {
							LogUtil.log(Log.INFO, TAG, "cancelTransaction / removeAppInstanceSessionFromCache: " + ex.toString(), null);
						}
						cancelTransaction(transaction);
					} else {
						throw e;
					}
				}
				return null;
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	public void getX509Certificate(final Transaction transaction, CCMIDUIActions<Bundle> uiActions) {
		Log.i(TAG, "getX509Certificate");
		if (uiActions == null) {
			throw new IllegalArgumentException("UIActions may not be null");
		}

		new CcmidServiceAsyncTask<Bundle>(uiActions) {
			@Override
			protected Bundle runOperation() throws CcmidException {
				if (transaction instanceof RegistrationTransaction) {

					try {
						return getX509Certificate((RegistrationTransaction) transaction);
					} catch (Exception e) {
						if (e instanceof CcmidInvalidAppInstanceSessionException) {
							//invalid session.
							try {
								LogUtil.log(Log.DEBUG, TAG, "Invalid session", null);
								transaction.getSessionContext().setAppInstanceSessionId(null);
								removeAppInstanceSessionFromCache(transaction.getKeyring().getServerUrl());
							} catch (NoSuchElementException ex) {
								LogUtil.log(Log.INFO, TAG, "getX509Certificate / removeAppInstanceSessionFromCache: " + ex.toString(), null);
							}
							return getX509Certificate((RegistrationTransaction) transaction);
						} else {
							throw e;
						}
					}
				} else {
					throw new IllegalArgumentException("transaction may be from type " + RegistrationTransaction.class.getSimpleName());
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	public void activate(final Transaction transaction, CCMIDUIActions<IEnrolmentData> uiActions) {
		Log.i(TAG, "activate");
		if (uiActions == null) {
			throw new IllegalArgumentException("UIActions may not be null");
		}

		new CcmidServiceAsyncTask<IEnrolmentData>(uiActions) {
			@Override
			protected IEnrolmentData runOperation() throws CcmidException {
				if (transaction instanceof RegistrationTransaction) {

					try {
						return activate((RegistrationTransaction) transaction);
					} catch (Exception e) {
						if (e instanceof CcmidInvalidAppInstanceSessionException) {
							//invalid session.
							try {
								LogUtil.log(Log.DEBUG, TAG, "Invalid session", null);
								transaction.getSessionContext().setAppInstanceSessionId(null);
								removeAppInstanceSessionFromCache(transaction.getKeyring().getServerUrl());
							} catch (NoSuchElementException ex) {
								LogUtil.log(Log.INFO, TAG, "activate / removeAppInstanceSessionFromCache: " + ex.toString(), null);
							}
							return activate((RegistrationTransaction) transaction);
						} else {
							throw e;
						}
					}
				} else {
					throw new IllegalArgumentException("transaction may be from type " + RegistrationTransaction.class.getSimpleName());
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	public void registerAuthenticatorFactor(final Transaction transaction, final byte[] authenticationData, final IAuthenticatorFactor.TYPE authenticatorFactorType, final Bundle
			additionnalBundleParameter, CCMIDUIActions<IEnrolmentData> uiActions) {
		Log.i(TAG, "registerAuthenticatorFactor, type: " + authenticatorFactorType);
		if (uiActions == null) {
			throw new IllegalArgumentException("UIActions may not be null");
		}

		new CcmidServiceAsyncTask<IEnrolmentData>(uiActions) {
			@Override
			protected IEnrolmentData runOperation() throws CcmidException {
				if (transaction == null) {
					throw new IllegalArgumentException("Transaction may not be null");
				}

				byte[] authenticationDataLocal = authenticationData;
				try {

					// The keystore key is created with the keyring id as alias, and its public key
					// bytes become the enrolment data. Without a key the method fails before any
					// request is sent.
					if (authenticationDataLocal == null && (authenticatorFactorType == IAuthenticatorFactor.TYPE.FINGER_DEVICE || authenticatorFactorType == IAuthenticatorFactor.TYPE.SENSOR_DEVICE)) {

						Log.i(TAG, "Creating private key for FINGER_DEVICE / SENSOR_DEVICE auth");
						String alias = transaction.getKeyring().getId();
						EncryptionUtil encryptionUtil = new EncryptionUtil();
						try {
							encryptionUtil.initializeCrypto(alias, true);
						} catch (Exception e) {
							throw new CcmidException("Error during android keystore initialization", e);
						}
						authenticationDataLocal = encryptionUtil.getPublicKeyAsBytes(alias);
						if (authenticationDataLocal == null) {
							throw new CcmidException("Could not key with alias: " + alias);
						}
					}
					return registerAuthenticatorFactor(transaction, authenticationDataLocal, authenticatorFactorType, additionnalBundleParameter);
				} catch (Exception e) {
					if (e instanceof CcmidInvalidAppInstanceSessionException) {
						//invalid session.
						try {
							LogUtil.log(Log.DEBUG, TAG, "Invalid session", null);
							transaction.getSessionContext().setAppInstanceSessionId(null);
							removeAppInstanceSessionFromCache(transaction.getKeyring().getServerUrl());
						} catch (NoSuchElementException ex) {
							LogUtil.log(Log.INFO, TAG, "registerAuthenticatorFactor / removeAppInstanceSessionFromCache: " + ex.toString(), null);
						}
						// The retry reuses the public key generated above, so no second key pair
						// is created.
						return registerAuthenticatorFactor(transaction, authenticationDataLocal, authenticatorFactorType, additionnalBundleParameter);
					} else {
						throw e;
					}
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	public void registerAuthenticatorFactor(Transaction transaction, IAuthenticatorFactor.TYPE
			authenticatorFactorType, Bundle additionalBundleParameter, CCMIDUIActions<IEnrolmentData> uiActions) {
		Log.i(TAG, "registerAuthenticatorFactor without auth data");
		registerAuthenticatorFactor(transaction, null, authenticatorFactorType, additionalBundleParameter, uiActions);
	}

	@Override
	public void retrievePendingTransactions(final String keyringId, final String remoteServerUrl, CCMIDUIActions<List<Transaction>> uiActions) {
		Log.i(TAG, "retrievePendingTransactions");
		// Unlike the other wrappers, no null check on uiActions runs before the task is created.
		new CcmidServiceAsyncTask<List<Transaction>>(uiActions) {
			@Override
			protected List<Transaction> runOperation() throws CcmidException {
				try {
					return retrievePendingTransactions(keyringId, remoteServerUrl);
				} catch (Exception e) {
					if (e instanceof CcmidInvalidAppInstanceSessionException) {
						//invalid session.
						try {
							LogUtil.log(Log.DEBUG, TAG, "Invalid session", null);
							removeAppInstanceSessionFromCache(remoteServerUrl);
						} catch (NoSuchElementException ex) {
							LogUtil.log(Log.INFO, TAG, "retrievePendingTransactions / removeAppInstanceSessionFromCache: " + ex.toString(), null);
						}
						return retrievePendingTransactions(keyringId, remoteServerUrl);
					} else {
						throw e;
					}
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	public void validateActivationCode(final QrCodeData activationData, CCMIDUIActions<RegistrationTransaction> uiActions) {
		Log.i(TAG, "validateActivationCode");
		if (uiActions == null) {
			throw new IllegalArgumentException("UIActions may not be null");
		}

		if (activationData == null) {
			throw new IllegalArgumentException("activationData may not be null");
		}

		new CcmidServiceAsyncTask<RegistrationTransaction>(uiActions) {
			@Override
			protected RegistrationTransaction runOperation() throws CcmidException {
				return validateActivationCode(activationData);
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	public String generateUniqueId() {
		// Random type-4 UUID, used as the UNIQUE_ID of requests.
		return UUID.randomUUID().toString();
	}

	protected SessionContext getAppInstanceSessionFromCache(final String remoteServerUrl) throws NoSuchElementException {
		// Looks up by the string form of the URL; throws NoSuchElementException when no cached key
		// matches.
		return appInstanceSessionCache.get(getUrlFromAppInstanceSession(remoteServerUrl));
	}

	public Context getContext() {
		return context;
	}

	protected SessionContext removeAppInstanceSessionFromCache(final String remoteServerUrl) throws NoSuchElementException {
		// Removes by the string form of the URL. Callers catch the NoSuchElementException raised
		// when nothing is cached for it.
		return appInstanceSessionCache.remove(getUrlFromAppInstanceSession(remoteServerUrl));
	}
}
