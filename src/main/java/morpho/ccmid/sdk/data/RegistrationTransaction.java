/*
 * Parses a registration transaction from JSON on top of the shared ManagmentTransaction fields. It
 * reads the activation code, the status and the OTP size, and decrypts the user identity with the
 * supplied CryptoContext. It then builds the roaming factor list: each type name in
 * roamingAuthenticationFactors is matched against the authenticationFactors objects, falling back
 * to a clone of the keyring policy's settings for that type. Finally it queues a clone of every
 * policy factor except PUK_SRP for management. Both later steps need getKeyring().getPolicy() to
 * be set up by the superclass constructor. A transaction counts as roaming only once a transcipher
 * key has been set.
 */
package morpho.ccmid.sdk.data;

import android.util.Log;

import java.util.ArrayList;
import java.util.NoSuchElementException;

import morpho.ccmid.api.error.exceptions.CcmidException;
import morpho.ccmid.api.error.exceptions.CcmidRequestValidationFailureException;
import morpho.ccmid.api.network.CryptoContext;
import morpho.ccmid.sdk.data.authenticators.AuthenticatorFactor;
import morpho.ccmid.sdk.data.authenticators.AuthenticatorFactorFactory;
import morpho.ccmid.sdk.data.authenticators.IAuthenticatorFactor;
import morpho.ccmid.sdk.data.authenticators.IAuthenticatorFactor.TYPE;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationTransaction extends ManagmentTransaction {
	private static final String TAG = RegistrationTransaction.class.getSimpleName();
	
	
	private static final String KEY_ACTIVATION_CODE = "activationCode";
	private static final String KEY_REGISTRATION_STATUS = "registrationTransactionStatus";
	private static final String KEY_ENCRYPTED_IDENTITY = "encryptedIdentity";
	private static final String KEY_OTP_SIZE = "otpSize";
	private static final String KEY_ROAMING_AUTHENTICATION_FACTORS = "roamingAuthenticationFactors";

	String activationCode;
	RegistrationTransactionStatus registrationTransactionStatus;
	String userIdentity;
	int otpSize;
	String registrationSessionId;
	/**
	 * Stays null until setTranscipherKey is called, and isRoamingTransaction reports only whether
	 * this is non-null.
	 */
	byte[] transcipherKey = null;
	ArrayList<IAuthenticatorFactor> roamingAuthenticationFactors = null;

	/**
	 * Parses nothing and leaves the roaming list empty, so isRoamingTransaction is false until a
	 * key is set.
	 */
	public RegistrationTransaction(String keyringId) {
		super(keyringId);
		this.transcipherKey = null;
		this.roamingAuthenticationFactors = null;
		this.roamingAuthenticationFactors = new ArrayList<IAuthenticatorFactor>();
	}

	/**
	 * Returns the first roaming factor of the given type, or throws NoSuchElementException when
	 * none matches.
	 */
	public IAuthenticatorFactor getRoamingAuthenticatorFactor(TYPE type)
			throws NoSuchElementException {
		for (IAuthenticatorFactor factor : this.roamingAuthenticationFactors) {
			if (factor.getType() == type) {
				return factor;
			}
		}
		throw new NoSuchElementException(
				"Roaming authenticator factor not found for: " + type);
	}

	/**
	 * Returns true if any roaming factor is PIN_SRP, or if the transaction is roaming and the list
	 * is empty. For example, a set key with an empty list gives true, while a null key with an
	 * empty list gives false.
	 */
	public boolean isContaingsRoamingPinSrpAuthenticatorFactor() {
		for (IAuthenticatorFactor factor : roamingAuthenticationFactors) {
			if (factor.getType() == TYPE.PIN_SRP) {
				return true;
			}
		}
		if (isRoamingTransaction() && roamingAuthenticationFactors.isEmpty()) {
			return true;
		}
		return false;
	}

	public RegistrationTransaction(JSONObject transaction,
			CryptoContext cryptoContext, String id, boolean canLogInfo) throws CcmidException {
		// Delegates with replaceRoamingContainers false, so roaming factors are built only if the
		// JSON lists them.
		this(transaction, cryptoContext, id, false, canLogInfo);
	}
	
	public RegistrationTransaction(JSONObject transaction,
			CryptoContext cryptoContext, String id, boolean replaceRoamingContainers, boolean canLogInfo) throws CcmidException {
		// Must come first, because the keyring that getKeyring() returns below comes from the
		// superclass.
		super(transaction, cryptoContext, id);
		this.transcipherKey = null;
		this.roamingAuthenticationFactors = null;
		this.roamingAuthenticationFactors = new ArrayList<IAuthenticatorFactor>();

		try {
			if (transaction.has(KEY_ACTIVATION_CODE))
				this.activationCode = transaction.getString(KEY_ACTIVATION_CODE);
			if (transaction.has(KEY_REGISTRATION_STATUS))
				this.registrationTransactionStatus = RegistrationTransactionStatus.valueOf(transaction.getString(KEY_REGISTRATION_STATUS));
			if (transaction.has(KEY_ENCRYPTED_IDENTITY)) {
				// Base64-decodes the value and decrypts it, and the plaintext becomes a String in
				// the platform default charset. A decryption failure lands in the generic catch.
				byte[] encIdentity = Base64.decodeBase64(transaction.getString(KEY_ENCRYPTED_IDENTITY)
						.getBytes());
				byte[] unCryptedIdentity = cryptoContext.decryptData(encIdentity, canLogInfo);
				this.userIdentity = new String(unCryptedIdentity);
			}
			if (transaction.has(KEY_OTP_SIZE))
				this.otpSize = transaction.getInt(KEY_OTP_SIZE);

			// The replaceRoamingContainers flag forces this block to run even without the key. In
			// that case the roaming list is built from a single PIN_SRP name.
			if (transaction.has(KEY_ROAMING_AUTHENTICATION_FACTORS)
					|| replaceRoamingContainers) {
				JSONArray roamingAuthenticationFactor;
				JSONArray authenticationFactors = null;
				if(transaction.has(KEY_ROAMING_AUTHENTICATION_FACTORS))
					roamingAuthenticationFactor = transaction
						.getJSONArray(KEY_ROAMING_AUTHENTICATION_FACTORS);
				else
					roamingAuthenticationFactor = new JSONArray("[" + TYPE.PIN_SRP.name()  +"]");
					
				
				// When this key is absent the array stays null, and when it is present but not an
				// array it becomes empty. Either way every roaming type then falls back to the
				// policy clone.
				if(transaction.has("authenticationFactors"))
				{
					try{
						authenticationFactors = transaction.getJSONArray("authenticationFactors");
					}
					catch (JSONException ex) {
						authenticationFactors = new JSONArray();
					}
				}
				// For each roaming type name, every authenticationFactors entry with the same type
				// yields a factory-built factor configured with the policy settings. Two matching
				// entries would therefore add two factors.
				for (int i = 0; i < roamingAuthenticationFactor.length(); ++i) {
					try {
						TYPE factorType = TYPE.valueOf(roamingAuthenticationFactor.getString(i));
						boolean factorInitialized = false;
						if (authenticationFactors != null) {
							for (int j = 0; j < authenticationFactors.length(); ++j) {
								try {
									JSONObject authenticatorFactor = authenticationFactors.getJSONObject(j);
									TYPE factorType_bis = TYPE.valueOf(authenticatorFactor.getString("type"));
									if(factorType.name().equals(factorType_bis.name()))
									{

											IAuthenticatorFactor factor = AuthenticatorFactorFactory.getAuthenticatorFactor(factorType_bis,authenticatorFactor);
											// If the policy has no settings for this type, this
											// throws. The inner catch then skips the add,
											// factorInitialized stays false, and the fallback
											// below throws too, so the type ends up with no
											// roaming factor at all.
											factor.configurePolicySettings(getKeyring().getPolicy().getAuthenticatorFactorSettings(factorType_bis));
											this.roamingAuthenticationFactors
													.add(factor);
											factorInitialized = true;
									}
								} catch (Exception ex) {
									Log.d(TAG, "Caught exception in RegistrationTransaction<init>: " + ex.toString());
								}
							}
						}
						// Used when no matching server object was found, or when building every
						// match failed. The cast assumes the policy entry is an
						// AuthenticatorFactor.
						if(!factorInitialized)
						{
							AuthenticatorFactor factor_ter = (AuthenticatorFactor) ((AuthenticatorFactor) getKeyring().getPolicy().getAuthenticatorFactorSettings(factorType)).clone();
							this.roamingAuthenticationFactors.add(factor_ter);
						}

					} catch (Exception ex) {
						// Also reached for roaming names that are not TYPE constants; the name is
						// skipped and parsing goes on.
						Log.d(TAG, "Caught exception 2 in RegistrationTransaction<init>: " + ex.toString());
					}
				}
			}

			// Runs for every transaction, roaming or not. Cloning keeps the policy's own settings
			// objects from being changed by setStatus and setApplicationInstanceId.
			for(IAuthenticatorFactor factor : getKeyring().getPolicy().getAuthenticatorFactorsSettings()){
				IAuthenticatorFactor clone = (IAuthenticatorFactor) ((AuthenticatorFactor) factor).clone();
				if(factor.isBiometricProvided()) {
					clone.setStatus(IAuthenticatorFactor.STATUS.VALID);
				}
				clone.setApplicationInstanceId(id);
				// PUK_SRP is still cloned and stamped but is not queued for management.
				if (factor.getType() != TYPE.PUK_SRP) {
					addAuthenticatorFactorInRegistrationToManage(clone);
				}
			}

		} catch (JSONException jsonex) {
			// Raised when a present key holds the wrong JSON type, for example an otpSize that is
			// not a number.
			throw new CcmidRequestValidationFailureException(
					"Unable to parse ActivationContext.", jsonex);
		} catch (Exception ex) {
			// Covers every non-JSON failure, including decryption, an unknown status name and a
			// missing keyring or policy.
			throw new CcmidRequestValidationFailureException(
					"Unable to decrypt server data", ex);
		}
	}

	public String getActivationCode() {
		return activationCode;
	}

	public int getOtpSize() {
		return otpSize;
	}

	public String getRegistrationSessionId() {
		return registrationSessionId;
	}

	public RegistrationTransactionStatus getRegistrationTransactionStatus() {
		return registrationTransactionStatus;
	}

	public ArrayList<IAuthenticatorFactor> getRoamingAuthenticationFactors() {
		return roamingAuthenticationFactors;
	}

	public byte[] getTranscipherKey() {
		return transcipherKey;
	}

	/**
	 * Joins the identity and the provider name: identity user1 and provider Issuer give "user1 -
	 * Issuer", and a null identity gives "null - Issuer".
	 */
	public String getUserAccountFrindlyName() {
		return getUserIdentity()+" - "+getKeyring().getPolicy().getProviderName();
	}

	public String getUserIdentity() {
		return userIdentity;
	}

	/**
	 * Depends only on whether the key is non-null; the roaming factor list plays no part.
	 */
	public boolean isRoamingTransaction() {
		return this.transcipherKey != null;
	}

	public void setActivationCode(String activationCode) {
		this.activationCode = activationCode;
	}

	public void setOtpSize(int otpSize) {
		this.otpSize = otpSize;
	}

	public void setRegistrationSessionId(String registrationSessionId) {
		this.registrationSessionId = registrationSessionId;
	}

	public void setRegistrationTransactionStatus(
			RegistrationTransactionStatus registrationTransactionStatus) {
		this.registrationTransactionStatus = registrationTransactionStatus;
	}

	/**
	 * Replaces the list reference. Passing null makes getRoamingAuthenticatorFactor and
	 * isContaingsRoamingPinSrpAuthenticatorFactor throw NullPointerException.
	 */
	public void setRoamingAuthenticationFactors(
			ArrayList<IAuthenticatorFactor> roamingAuthenticationFactors) {
		this.roamingAuthenticationFactors = roamingAuthenticationFactors;
	}

	/**
	 * A non-null key makes isRoamingTransaction true. That in turn changes
	 * isContaingsRoamingPinSrpAuthenticatorFactor's result for an empty roaming list.
	 */
	public void setTranscipherKey(byte[] transcipherKey) {
		this.transcipherKey = transcipherKey;
	}

	public void setUserIdentity(String userIdentity) {
		this.userIdentity = userIdentity;
	}



}
