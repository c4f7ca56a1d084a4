package morpho.ccmid.sdk.data;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.UUID;

import morpho.ccmid.api.error.exceptions.CcmidException;
import morpho.ccmid.api.error.exceptions.CcmidRequestValidationFailureException;
import morpho.ccmid.api.network.CryptoContext;
import morpho.ccmid.sdk.data.authenticators.AuthenticatorFactor;
import morpho.ccmid.sdk.data.authenticators.AuthenticatorFactorFactory;
import morpho.ccmid.sdk.data.authenticators.IAuthenticatorFactor;
import morpho.ccmid.sdk.model.Keyring;
import morpho.ccmid.sdk.model.SessionContext;
import morpho.ccmid.utils.DateParser;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Common data holder class for all processes.
 */
public class Transaction implements Serializable {
	/**
	 * Logging tag.
	 */
	private static final String TAG = "Transaction";
	
	/**
	 * Serial ID for Serializable interface
	 */
	private static final long serialVersionUID = 7104621321939647918L;
	
	/**
	 * Status code present in JSONObject. Usually not useful, but present in server responses.
	 */
	public enum Status {
		CREATED, FINISHED, CANCELED, UNKNOWN
	}

	/**
	 * Allowed workflow step statuses.
	 */
	public enum WorkflowStatus {
		UNKNOWN, VALIDATING_ACODE, VALIDATED_ACODE, INITIALIZING_AUTHENTICATION, INITIALIZED_AUTHENTICATION, AUTHENTICATING_OTP, AUTHENTICATED_OTP, AUTHENTICATING,
		AUTHENTICATING_RESET, AUTHENTICATING_ROAMING, AUTHENTICATED, AUTHENTICATED_RESET, AUTHENTICATED_ROAMING, 
		SYNCHRONIZING_AF, SYNCHRONIZED_AF, UPDATING_AF_STATUS, UPDATED_AF_STATUS, INITIALIZING_ENROLMENT, INITIALIZED_ENROLMENT, ENROLLING, ENROLLED, VERIFYING, 
		VERIFIED, ACTIVATING_KEYRING, ACTIVATED_KEYRING, CONFIRMING_TRANSACTION, CONFIRMED_TRANSACTION;
	}
	
	/**
	 * Session context of this transaction.
	 */
	SessionContext sessionContext = null;

	/**
	 * The different authentication factor combinations found in the CCMID server response.
	 */
	ArrayList<ICombinationAuthenticationFactors> authenticatorFactorCombination = null;

	/**
	 * The different authentication factor combinations found in the CCMID server response for a keyring update.
	 */
	ArrayList<IUpdateCombinationAuthenticationFactor> updateAuthenticatorFactorCombination = null;

	/**
	 * Server side identifier for this transaction.
	 */
	private String id;
	
	/**
	 * Status code present in JSONObject. Usually not useful, but present in server responses.
	 */
	Status status;

	/**
	 * Mobile side workflow step.
	 */
	WorkflowStatus workflowStatus;

	/**
	 * Server side current date.
	 */
	Date currentDate;

	/**
	 * When the transaction expires.
	 */
	Date expirationDate;

	/**
	 * Transaction creation date.
	 */
	Date creationDate;

	/**
	 * Transaction update date.
	 */
	Date updateDate;

	/**
	 * Server side description for this transaction.
	 */
	String description;

	/**
	 * Server side entity requesting the transaction.
	 */
	String senderName;

	/**
	 * Transaction data visual to be displayed to the user.
	 */
	byte[] visual;

	/**
	 * The CCMID system's representation of the keyring.
	 */
	private Keyring keyring;

	/**
	 * The client side information about the mobile application.
	 */
	ApplicationInstance applicationInstance = null;
	
	/**
	 * Does the current transaction requires an OTP for security reasons ?
	 */
	boolean requiresOtp;
	
	/**
	 * Biometric algorithm returned by the server.
	 */
	String biometricAlgorithm;

	/**
	 * CCMID server unique ID.
	 */
	String uniqueId;
	
	/**
	 * Transaction JSON object field names.
	 */
	private static final String KEY_APPLICATION_INSTANCE = "appInstance";
	private static final String KEY_AUTHENTICATION_FACTOR_COMBINATION = "authenticationFactorCombinations";
	protected static final String KEY_AUTHENTICATION_FACTORS = "authenticationFactors";
	private static final String KEY_CREATION = "creation";
	private static final String KEY_DESCRIPTION = "description";
	private static final String KEY_EXPIRATION = "expiration";
	private static final String KEY_ID = "id";
	private static final String KEY_KEYRING = "keyring";
	private static final String KEY_REQUIRES_OTP = "requiresOtp";
	private static final String KEY_SENDER_NAME = "senderName";
	private static final String KEY_SERVER_DATE = "currentDate";
	private static final String KEY_SESSION_ID = "sessionId";
	private static final String KEY_STATUS = "status";
	protected static final String KEY_TYPE = "type";
	private static final String KEY_UPDATE = "update";	
	private static final String KEY_VISUAL = "visual";
	protected static final String KEY_UNIQUE_ID = "uniqueId";
	private static final String BIOMETRIC_ALGORITHM = "biometricAlgorithm";


	/**
	 * Creates a new local transaction.
	 * 
	 * @param appInstanceId
	 *            Local client side applicationInstanceId
	 */
	public Transaction(String appInstanceId) {
		this.status = Status.UNKNOWN;
		this.workflowStatus = WorkflowStatus.UNKNOWN;
		// A random UUID serves as the identifier until a server-side id is assigned.
		this.id = UUID.randomUUID().toString();
		this.sessionContext = new SessionContext();
		// Set default status
		this.status = Status.CREATED;
		this.keyring = new Keyring();
		this.authenticatorFactorCombination = new ArrayList<ICombinationAuthenticationFactors>();
		this.updateAuthenticatorFactorCombination = new ArrayList<IUpdateCombinationAuthenticationFactor>();
		
		// init the application instance id
		this.applicationInstance = new ApplicationInstance();
		this.applicationInstance.setId(appInstanceId);
	}

	/**
	 * Builds a transaction from its JSON representation.
	 * 
	 * @param JSON
	 *            JSON representation of the transaction
	 * @param authContext
	 *            Current authentication context
	 * @param appInstanceId
	 *            Local client side applicationInstanceId
	 * @throws CcmidException
	 */
	public Transaction(JSONObject JSON, CryptoContext authContext, String appInstanceId) throws CcmidException {
		// Status stays UNKNOWN when the field is absent or its value is not an enum constant name.
		this.status = Status.UNKNOWN;
		this.workflowStatus = WorkflowStatus.UNKNOWN;
		try {
			this.sessionContext = new SessionContext();
			this.sessionContext.setAuthenticationContext(authContext);
			this.authenticatorFactorCombination = new ArrayList<ICombinationAuthenticationFactors>();
			this.updateAuthenticatorFactorCombination = new ArrayList<IUpdateCombinationAuthenticationFactor>();
			this.applicationInstance = new ApplicationInstance();

			this.applicationInstance.setId(appInstanceId);

			if (JSON.has(KEY_ID)) {
				this.id = JSON.getString(KEY_ID);
			}
			if (JSON.has(KEY_STATUS)) {
				try {
					// valueOf is case-sensitive and throws on an unknown name, which is mapped to
					// UNKNOWN below.
					this.status = Status.valueOf(JSON.getString(KEY_STATUS));
				} catch (Exception e) {
					this.status = Status.UNKNOWN;
				}
			} else {
				this.status = Status.UNKNOWN;
			}

			if (JSON.has(KEY_SESSION_ID)) {
				this.sessionContext.setAppInstanceSessionId(JSON.getString(KEY_SESSION_ID));
			}
			if (JSON.has(KEY_KEYRING)) {
				this.keyring = new Keyring(JSON.getJSONObject(KEY_KEYRING), authContext);
			}
			if (JSON.has(KEY_SERVER_DATE)) {
				this.currentDate = DateParser.parse(JSON.getString(KEY_SERVER_DATE)).getTime();
			}
			if (JSON.has(KEY_EXPIRATION)) {
				this.expirationDate = DateParser.parse(JSON.getString(KEY_EXPIRATION)).getTime();
			}
			if (JSON.has(KEY_CREATION)) {
				this.creationDate = DateParser.parse(JSON.getString(KEY_CREATION)).getTime();
			}
			if (JSON.has(KEY_UPDATE)) {
				this.updateDate = DateParser.parse(JSON.getString(KEY_UPDATE)).getTime();
			}
			if (JSON.has(KEY_DESCRIPTION)) {
				this.description = JSON.getString(KEY_DESCRIPTION);
			}
			if (JSON.has(KEY_SENDER_NAME)) {
				this.senderName = JSON.getString(KEY_SENDER_NAME);
			}
			if (JSON.has(KEY_VISUAL)) {
				// The string is Base64-decoded into raw bytes, and getBytes uses the platform
				// default charset.
				this.visual = Base64.decodeBase64(JSON.getString(KEY_VISUAL).getBytes());
			}
			
			if (JSON.has(KEY_APPLICATION_INSTANCE)) {
				this.applicationInstance = new ApplicationInstance(JSON.getJSONObject(KEY_APPLICATION_INSTANCE), authContext);
			}
			if (JSON.has(KEY_REQUIRES_OTP)) {
				this.requiresOtp = JSON.getBoolean(KEY_REQUIRES_OTP);
			}
			if (JSON.has(BIOMETRIC_ALGORITHM)) {
				this.biometricAlgorithm = JSON.getString(BIOMETRIC_ALGORITHM);
			}
			if (JSON.has(KEY_UNIQUE_ID)) {
				this.uniqueId = JSON.getString(KEY_UNIQUE_ID);
			}
			
			// The keyring is set here only when the response contains one. Without it no
			// combinations are built and both lists stay empty.
			if (this.keyring != null) {
				// Find the associated authentication factors
				this.keyring.setServerUrl(authContext.getServerUrl());
				
				if (JSON.has(KEY_AUTHENTICATION_FACTOR_COMBINATION)) {
									
					// Find the authentication factor combination	

					JSONArray jsonCombination = JSON.getJSONArray(KEY_AUTHENTICATION_FACTOR_COMBINATION);
					// Each entry is an array of factor type names. A group is kept only when every
					// listed factor can be found in the keyring for this application instance.
					for (int i = 0; i < jsonCombination.length(); i++) {					
						JSONArray jsonCombinationGroup = jsonCombination.getJSONArray(i);

						ICombinationAuthenticationFactors authenticationGroup = new CombinationAuthenticationFactors();

						for(int j = 0; j < jsonCombinationGroup.length(); j++) {
							try {
								// An unrecognised type name makes valueOf throw
								// IllegalArgumentException. The generic catch below absorbs it, so
								// only that factor is skipped and the rest of the group is still
								// kept.
								final IAuthenticatorFactor.TYPE afType = IAuthenticatorFactor.TYPE.valueOf(jsonCombinationGroup.getString(j));
								authenticationGroup.addAuthenticationFactor(this.keyring.getAuthenticatorFactor(afType, appInstanceId));
							} catch (NoSuchElementException e) {
								// A factor missing from the keyring discards the whole combination
								authenticationGroup = null;
								break;
							} catch (Exception e) {
							}
						}

						if (authenticationGroup != null) {
							authenticatorFactorCombination.add(authenticationGroup);
						}
					}
					
				} else {
					// No combination. Just add all AFS of keyring.
					if ((this.keyring.getAuthenticatorFactors(appInstanceId) == null || this.keyring.getAuthenticatorFactors(appInstanceId).size() == 0)
							&& JSON.has(KEY_AUTHENTICATION_FACTORS)) {
						// We must get and deserialize the Authentication factors
						JSONArray JSONAuthenticatorFactors;
						try {
							JSONAuthenticatorFactors = JSON.getJSONArray(KEY_AUTHENTICATION_FACTORS);
						} catch (JSONException e1) {
							// A value that is not an array is treated as an empty list, so no
							// combinations are added.
							JSONAuthenticatorFactors = new JSONArray();
						}
						for (int i = 0; i < JSONAuthenticatorFactors.length(); i++) {
							try {
								JSONObject JSONAuthenticator = JSONAuthenticatorFactors.getJSONObject(i);
								ICombinationAuthenticationFactors authenticatorFactor = new CombinationAuthenticationFactors();
								IAuthenticatorFactor.TYPE type = IAuthenticatorFactor.TYPE.valueOf(JSONAuthenticator.getString(KEY_TYPE));
								IAuthenticatorFactor authenticator = AuthenticatorFactorFactory
										.getAuthenticatorFactor(type, JSONAuthenticator);
								// Server-sent factors take their limits from the keyring policy
								// entry of the same type before being exposed.
								authenticator.configurePolicySettings(this.keyring.getPolicy().getAuthenticatorFactorSettings(type));
								authenticatorFactor.addAuthenticationFactor(authenticator);
								this.authenticatorFactorCombination.add(authenticatorFactor);
							} catch (Exception e) {
								Log.d(TAG, "Caught exception in Transaction<init>: " + e.toString());
								continue;
							}
						}
					} else {
						// Use the authentication factors of the keyring
						for (IAuthenticatorFactor factor : this.keyring.getAuthenticatorFactors(appInstanceId)) {
							ICombinationAuthenticationFactors cac = new CombinationAuthenticationFactors();
							cac.addAuthenticationFactor((AuthenticatorFactor) factor);
							this.authenticatorFactorCombination.add(cac);
						}
					}
				}
				// For each factor in the policy, one update combination is built per type it
				// allows as an updater. Each combination is tagged with the type of the factor
				// being updated. Types missing from the keyring throw, are logged and are skipped.
				if (this instanceof UpdateTransaction) {
					// Build the update combinations allowed by the policy
					Iterator<IAuthenticatorFactor> it = this.getKeyring().getPolicy().getAuthenticatorFactorsSettings().iterator();
					while (it.hasNext()) {
						IAuthenticatorFactor factor = it.next();
						Iterator<IAuthenticatorFactor.TYPE> allowedIterator = factor.listAllowedUpdateAuthenticatorFactors().iterator();
						while (allowedIterator.hasNext()) {
							IAuthenticatorFactor.TYPE type = allowedIterator.next();
							try {
								IUpdateCombinationAuthenticationFactor authenticatorFactor = new UpdateCombinationAuthenticationFactors(factor.getType());
								authenticatorFactor.addAuthenticationFactor(this.getKeyring().getAuthenticatorFactor(type, appInstanceId));
								this.updateAuthenticatorFactorCombination.add(authenticatorFactor);
							} catch (Exception e) {
								Log.d(TAG, "Caught exception: " + e.toString());
								continue;
							}
						}
					}
				}				
			}
		} catch (JSONException e) {
			throw new CcmidRequestValidationFailureException("Unable to parse ActivationContext.", e);
		} catch (Exception e) {
			throw new CcmidRequestValidationFailureException("Unable to decrypt server data", e);
		}
	}

	/**
	 * Duplicates are rejected through the list's contains, which relies on the combination's
	 * equals.
	 */
	public void addAuthenticatorFactorCombination(ICombinationAuthenticationFactors authenticatorFactors) {
		if (!this.authenticatorFactorCombination.contains(authenticatorFactors)) { 
			this.authenticatorFactorCombination.add(authenticatorFactors);
		}
	}

	public ApplicationInstance getApplicationInstance() {
		return applicationInstance;
	}
	
	/**
	 * Regular combinations are searched before update ones, so a UUID present in both resolves to
	 * the regular one. Throws when neither list has it.
	 */
	public ICombinationAuthenticationFactors getAuthenticatorFactorCombination(UUID uuid) throws NoSuchElementException {
		for (ICombinationAuthenticationFactors authenticationFactors : this.authenticatorFactorCombination) {
			if (authenticationFactors.getUUID().equals(uuid)) {
				return authenticationFactors;
			}
		}
		for (ICombinationAuthenticationFactors authenticationFactors : this.updateAuthenticatorFactorCombination) {
			if (authenticationFactors.getUUID().equals(uuid)) {
				return authenticationFactors;
			}
		}
		throw new NoSuchElementException("Combination not found for: " + uuid);
	}

	/**
	 * The lookup uses this transaction's application instance id. A null keyring makes this throw
	 * NullPointerException.
	 */
	public IAuthenticatorFactor getAuthenticatorFactor(IAuthenticatorFactor.TYPE type) throws NoSuchElementException {
		return this.getKeyring().getAuthenticatorFactor(type, this.applicationInstance.getId());
	}

	/**
	 * Get all the AF combination that contain one or more authenticator factors of the requested type
	 * @param type of Authenticator Factor
	 * @param status of the request AF
	 * @return combination of authenticator factor
	 */
	public ArrayList<ICombinationAuthenticationFactors> getCombinationsAuthenticatorFactorsFor(IAuthenticatorFactor.TYPE type, IAuthenticatorFactor.STATUS status) {
		// Results are new combinations that reuse the source UUIDs, so a caller can pass a UUID
		// back to getAuthenticatorFactorCombination.
		ArrayList<ICombinationAuthenticationFactors> combinationAuthenticationFactors = new ArrayList<ICombinationAuthenticationFactors>();

		// no specific type requested: look in the regular combinations
		if (type == null || type == IAuthenticatorFactor.TYPE.UNKNOWN) {

			if(this instanceof SignatureTransaction){
				// signature transaction
				for(ICombinationAuthenticationFactors combination:this.authenticatorFactorCombination){
					ICombinationAuthenticationFactors combinationResult = new CombinationAuthenticationFactors(combination.getUUID());
					for (IAuthenticatorFactor authenticationFactor:combination.getAuthenticationFactors()){
						
						try {
							authenticationFactor.isLocked();
						} catch (Exception e) {
						}
						
						// For signatures, only factors that allow signature authentication are
						// kept, and PUK_SRP is always excluded.
						if(authenticationFactor.isAuthenticationSignatureAllowed()
								&& authenticationFactor.getType() != IAuthenticatorFactor.TYPE.PUK_SRP){
							if(status == null){
								combinationResult.addAuthenticationFactor(authenticationFactor);
							}else if(authenticationFactor.getStatus() == status){
								combinationResult.addAuthenticationFactor(authenticationFactor);
							}
						}
					}
					if (combinationResult.getAuthenticationFactors().size() > 0) {
						combinationAuthenticationFactors.add(combinationResult);
					}
				}
				return combinationAuthenticationFactors;
			} else {
				for(ICombinationAuthenticationFactors combination:this.authenticatorFactorCombination){
					ICombinationAuthenticationFactors combinationResult = new CombinationAuthenticationFactors(combination.getUUID());
					for (IAuthenticatorFactor authenticationFactor:combination.getAuthenticationFactors()){
						
						try {
							authenticationFactor.isLocked();
						} catch (Exception e) {
						}
						
						if(status == null){
							// PUK_SRP is offered only in update transactions. Every other type
							// passes when the status filter matches or is null.
							if(authenticationFactor.getType() == IAuthenticatorFactor.TYPE.PUK_SRP){
								if(this instanceof UpdateTransaction){
									combinationResult.addAuthenticationFactor(authenticationFactor);
								}
							}else{
								combinationResult.addAuthenticationFactor(authenticationFactor);								
							}
						}else if(authenticationFactor.getStatus() == status){
							if(authenticationFactor.getType() == IAuthenticatorFactor.TYPE.PUK_SRP){
								if(this instanceof UpdateTransaction){
									combinationResult.addAuthenticationFactor(authenticationFactor);
								}
							}else{
								combinationResult.addAuthenticationFactor(authenticationFactor);								
							}
						}
					}
					// Combinations left empty by filtering are dropped.
					if (combinationResult.getAuthenticationFactors().size() > 0) {
						combinationAuthenticationFactors.add(combinationResult);
					}
				}				
			}
		} else {

			// specific type: look in the update combinations
			for (IUpdateCombinationAuthenticationFactor update : this.updateAuthenticatorFactorCombination) {
				// Only update combinations that update a factor of the requested type are
				// considered.
				if (update.getAuthenticatorFactorType() == type) {
					ICombinationAuthenticationFactors newCombinationAuthenticationFactors = 
							new CombinationAuthenticationFactors(update.getUUID());
					for (IAuthenticatorFactor authenticationFactor:update.getAuthenticationFactors()){
						
						try {
							authenticationFactor.isLocked();
						} catch (Exception e) {
						}
						
						if(status == null){
							if(authenticationFactor.getType() == IAuthenticatorFactor.TYPE.PUK_SRP){
								if(this instanceof UpdateTransaction){
									newCombinationAuthenticationFactors.addAuthenticationFactor(authenticationFactor);
								}
							}else{
								newCombinationAuthenticationFactors.addAuthenticationFactor(authenticationFactor);								
							}
						}else if(authenticationFactor.getStatus() == status){
							if(authenticationFactor.getType() == IAuthenticatorFactor.TYPE.PUK_SRP){
								if(this instanceof UpdateTransaction){
									newCombinationAuthenticationFactors.addAuthenticationFactor(authenticationFactor);
								}
							}else{
								newCombinationAuthenticationFactors.addAuthenticationFactor(authenticationFactor);								
							}
						}
					}
					if (newCombinationAuthenticationFactors.getAuthenticationFactors().size() > 0) {
						combinationAuthenticationFactors.add(newCombinationAuthenticationFactors);
					}
				}
			}
		}
		return combinationAuthenticationFactors;
	}

	public String getBiometricAlgorithm() {
		return biometricAlgorithm;
	}

	/**
	 * Use this method to get the server current date.
	 * 
	 * @return The server's current date. Will return the local device date when the current date is unset.
	 */
	public Date getCurrentDate() {
		// Falls back to the device clock when the server date is unset, which can skew expiry
		// countdowns.
		if (this.currentDate != null) {
			return this.currentDate;
		}
		else {
			return new Date();
		}
	}
	
	public Date getCreationDate() {
		return creationDate;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * @return When the transaction expires. Can be null.
	 */
	public Date getExpirationDate() {
		return this.expirationDate;
	}

	public String getId() {
		return id;
	}

	/**
	 * Use this to get the keyring object.
	 * 
	 * @return Its not guaranteed that a keyring is present in the JSON object at every request/response time. Thus it can return null.
	 */
	public Keyring getKeyring() {
		return keyring;
	}

	public String getSenderName() {
		return senderName;
	}

	public SessionContext getSessionContext() {
		return sessionContext;
	}

	public Status getStatus() {
		return status;
	}

	public String getUniqueId() {
		return uniqueId;
	}

	public Date getUpdateDate() {
		return updateDate;
	}

	public byte[] getVisual() {
		return visual;
	}

	public WorkflowStatus getWorkflowStatus() {
		return workflowStatus;
	}
	
	/**
	 * Does the current transaction requires an OTP for security reasons ?
	 * 
	 * @return True if an OTP is needed.
	 */
	public boolean isRequiresOtp() {
		return requiresOtp;
	}

	/**
	 * Obtains the number of seconds before the transaction expires.
	 * 
	 * @return Time to expiration countdown.
	 * @throws IllegalStateException
	 *             when there is no expiration date.
	 */
	public long getSecondsToExpiration() throws IllegalStateException {
		if (this.expirationDate == null) {
			throw new IllegalStateException("There is no expiration date");
		}
		Date now = getCurrentDate();
		// Example: an expiration 30 000 ms after now gives 30. The value goes negative once
		// expired, and integer division truncates toward zero, so -1500 ms gives -1.
		long secondsToExpire = (this.expirationDate.getTime() - now.getTime()) / (1000L);
		return secondsToExpire;
	}

	/**
	 * List all possible authenticator factor combinations for the user device for this transaction.
	 * 
	 * @return List of AFS combinations. List can be empty.
	 */
	public List<ICombinationAuthenticationFactors> listAuthenticatorFactorCombination() {
		// This returns the live list, so changes made by the caller affect this transaction.
		return this.authenticatorFactorCombination;
	}
	
	// **************************************************************************************
	// Setters
	// **************************************************************************************

	public void setApplicationInstanceId(ApplicationInstance applicationInstance) {
		// This replaces the whole application instance, not just its id.
		this.applicationInstance = applicationInstance;
	}

	public void setBiometricAlgorithm(String biometricAlgorithm) {
		this.biometricAlgorithm = biometricAlgorithm;
	}

	public void setCreationDate(Date creationDate) {
		this.creationDate = creationDate;
	}

	public void setCurrentDate(Date currentDate) {
		this.currentDate = currentDate;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setExpirationDate(Date expirationDate) {
		this.expirationDate = expirationDate;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setKeyring(Keyring keyring) {
		this.keyring = keyring;
	}

	public void setRequiresOtp(boolean requiresOtp) {
		this.requiresOtp = requiresOtp;
	}
	
	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}

	public void setSessionContext(SessionContext sessionContext) {
		this.sessionContext = sessionContext;
	}

	public void setStatus(Status status) {
		this.status = status;
	}

	public void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}

	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}

	public void setVisual(byte[] visual) {
		this.visual = visual;
	}

	public void setWorkflowStatus(WorkflowStatus workflowStatus) {
		this.workflowStatus = workflowStatus;
	}

	public void removeAuthenticatorFactorCombination(ICombinationAuthenticationFactors authenticatorFactors) {
		// The regular list is checked first, and at most one list loses the element.
		if(this.authenticatorFactorCombination.contains(authenticatorFactors)){		
			this.authenticatorFactorCombination.remove(authenticatorFactors);
		}else if(this.updateAuthenticatorFactorCombination.contains(authenticatorFactors)){
			this.updateAuthenticatorFactorCombination.remove(authenticatorFactors);
		}
	}
	
	
}
