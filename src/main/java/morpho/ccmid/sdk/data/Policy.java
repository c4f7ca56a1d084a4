/*
 * Holds an issuer policy that is parsed from a JSON object and can be serialized. The JSON
 * constructor first applies the no-argument defaults, then overwrites a field only when its key is
 * present. Authenticator factor settings are built per factor type through
 * AuthenticatorFactorFactory and kept in a list that getAuthenticatorFactorSettings searches by
 * type. A JSON type error, or a failure in any nested settings object, aborts the whole parse with
 * a CcmidRequestValidationFailureException. The exception is a single malformed factor entry,
 * which is only logged and skipped.
 */
package morpho.ccmid.sdk.data;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.NoSuchElementException;

import morpho.ccmid.api.error.exceptions.CcmidException;
import morpho.ccmid.api.error.exceptions.CcmidRequestValidationFailureException;
import morpho.ccmid.api.network.CryptoContext;
import morpho.ccmid.sdk.data.authenticators.AuthenticatorFactorFactory;
import morpho.ccmid.sdk.data.authenticators.IAuthenticatorFactor;
import morpho.ccmid.sdk.data.authenticators.IAuthenticatorFactor.TYPE;
import morpho.ccmid.utils.DateParser;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("serial")
public class Policy implements Serializable {
	private static final String TAG = Policy.class.getSimpleName();
	/**
	 * Stays 0 when the JSON has no otpActivationSize key, and likewise for otpAuthorizationSize
	 * below.
	 */
	int otpActivationSize = 0;
	int otpAuthorizationSize = 0;
	/**
	 * Both dates stay null unless the matching key is present, so callers of getCreation and
	 * getUpdate must handle null.
	 */
	Date creation = null;
	Date update = null;
	/**
	 * Holds one entry per factor key that parsed successfully, so it can be shorter than the JSON
	 * object. It is never null after either constructor.
	 */
	ArrayList<IAuthenticatorFactor> authenticatorFactorsSettings = null;
	/**
	 * Stays null when the enhancedSecurity key is absent, and so do the other nested objects
	 * mscSettings and keyringVisualTemplate.
	 */
	EnhancedSecurityPolicy enhancedSecurityPolicy = null;
	boolean isOTPRequeriedOnActivation;
	/**
	 * Both display flags default to true and are read only from the nested displayOptions object,
	 * never from the top level.
	 */
	boolean isDisplayTerminalFriendlyName;
	boolean isDisplayTermsAndConditions;
	String id;
	String issuerLogoUrl;
	String transactionVisualUrl;
	String issuerLicenseUrl;
	boolean activationKeptOnDelete;
	boolean keyringDeletionAllowed;
	MscSettings mscSettings;
	/**
	 * Stays 0 when the JSON omits the key, and is taken as given with no range check.
	 */
	int allowedAppInstanceCount;
	boolean keyringMovedOnRoaming;
	String providerName;
	KeyringVisualTemplate keyringVisualTemplate;
	boolean generateQCPNCert;
	String certTermsAndConditionsUrl;
	String certDisclosureStatementUrl;

	private static final String KEY_ID = "id";
	private static final String KEY_ISSUER_LOGO_URL = "issuerLogoUrl";
	private static final String KEY_TRANSACTION_VISUAL_URL = "transactionVisualUrl";
	private static final String KEY_ISSUER_LICENSE_URL = "issuerLicenseUrl";
	private static final String KEY_ACTIVATION_KEPT_ON_DELETE = "activationKeptOnDelete";
	private static final String KEY_KEYRING_DELETION_ALLOWED = "keyringDeletionAllowed";
	private static final String KEY_OTP_ACTIVATION_SIZE = "otpActivationSize";
	private static final String KEY_OTP_AUTHORIZATION_SIZE = "otpAuthorizationSize";
	private static final String KEY_CREATION = "creation";
	private static final String KEY_UPDATE = "update";
	private static final String KEY_OTP_REQUIRED_ON_ACTIVATION = "otpRequiredOnActivation";
	private static final String KEY_AUTHENTICATION_FACTOR_SETTINGS = "authenticationFactorSettings";
	private static final String KEY_ENHANCED_SECURITY = "enhancedSecurity";
	private static final String KEY_MSC_SETTING = "mscSettings";
	private static final String KEY_ALLOWED_APP_INSTANCE_COUNT = "allowedAppInstanceCount";
	private static final String KEY_KEYRING_MOVED_ON_ROAMING = "keyringMovedOnRoaming";
	private static final String KEY_PROVIDER_NAME = "providerName";
	private static final String KEY_KEYRING_VISUAL_TEMPLATE = "keyringVisualTemplate";
	/**
	 * Names a nested object, and the two keys after it are looked up inside that object, not in
	 * the policy root.
	 */
	private static final String KEY_DISPLAY_OPTIONS = "displayOptions";
	private static final String KEY_DISPLAY_TERMINAL_FRIENDLY_NAME = "displayTerminalFriendlyName";
	private static final String KEY_DISPLAY_TERMINS_AND_CONDITIONS = "displayTermsAndConditions";
	private static final String KEY_GENERATE_QCPN_CERT = "generateQCPNCert";
	private static final String KEY_CERT_TERMS_CONDITIONS_URL = "certTermsAndConditionsUrl";
	private static final String KEY_CERT_DISCLOSURE_STATEMENT_URL = "certDisclosureStatementUrl";

	/**
	 * Fixed so that instances serialized earlier still deserialize; changing it makes Java
	 * serialization reject them with InvalidClassException.
	 */
	private static final long serialVersionUID = -3751043765516653790L;

	/**
	 * Sets the defaults that the JSON constructor keeps for every key the server omits. These are
	 * an empty factor list, no OTP on activation, OTP sizes 0 and both display flags true.
	 */
	public Policy() {
		super();
		this.authenticatorFactorsSettings = new ArrayList<IAuthenticatorFactor>();
		this.isOTPRequeriedOnActivation = false;
		this.otpActivationSize = 0;
		this.otpAuthorizationSize = 0;
		this.isDisplayTerminalFriendlyName = true;
		this.isDisplayTermsAndConditions = true;
	}

	/**
	 * Scans the list in order and returns the first factor whose type matches. It throws
	 * NoSuchElementException when there is none, including on an empty list.
	 * RegistrationTransaction relies on that exception to skip a roaming factor the policy has no
	 * settings for.
	 */
	public IAuthenticatorFactor getAuthenticatorFactorSettings(TYPE type)
			throws NoSuchElementException {
		for (IAuthenticatorFactor factor : this.authenticatorFactorsSettings) {
			if (factor.getType() == type) {
				return factor;
			}
		}
		throw new NoSuchElementException("Authenticator factor settings not found for: " + type);
	}
	
	public Policy(JSONObject policy, CryptoContext cryptoContext)
			throws CcmidException {
		// Runs first so the list exists before factors are added, and so that absent keys keep
		// their defaults.
		this();

		try {
			if (policy.has(KEY_ID))
				this.id = policy.getString(KEY_ID);
			if (policy.has(KEY_ISSUER_LOGO_URL))
				this.issuerLogoUrl = policy.getString(KEY_ISSUER_LOGO_URL);

			if (policy.has(KEY_TRANSACTION_VISUAL_URL))
				this.transactionVisualUrl = policy.getString(KEY_TRANSACTION_VISUAL_URL);

			if (policy.has(KEY_ISSUER_LICENSE_URL))
				this.issuerLicenseUrl = policy.getString(KEY_ISSUER_LICENSE_URL);
			if (policy.has(KEY_ACTIVATION_KEPT_ON_DELETE))
				this.activationKeptOnDelete = policy
						.getBoolean(KEY_ACTIVATION_KEPT_ON_DELETE);
			if (policy.has(KEY_KEYRING_DELETION_ALLOWED))
				this.keyringDeletionAllowed = policy.getBoolean(KEY_KEYRING_DELETION_ALLOWED);

			if (policy.has(KEY_OTP_ACTIVATION_SIZE))
				this.otpActivationSize = policy
						.getInt(KEY_OTP_ACTIVATION_SIZE);
			if (policy.has(KEY_OTP_AUTHORIZATION_SIZE))
				this.otpAuthorizationSize = policy
						.getInt(KEY_OTP_AUTHORIZATION_SIZE);
			// A creation string that DateParser cannot handle lands in the generic catch below and
			// fails the whole policy.
			if (policy.has(KEY_CREATION))
				this.creation = DateParser.parse(
						policy.getString(KEY_CREATION)).getTime();
			if (policy.has(KEY_UPDATE))
				this.update = DateParser.parse(policy.getString(KEY_UPDATE))
						.getTime();

			if (policy.has(KEY_OTP_REQUIRED_ON_ACTIVATION))
				this.isOTPRequeriedOnActivation = policy
						.getBoolean(KEY_OTP_REQUIRED_ON_ACTIVATION);
			
			// Receives the crypto context, so a failure inside MscSettings escapes to the outer
			// catch and aborts parsing.
			if (policy.has(KEY_MSC_SETTING))
				this.mscSettings = new MscSettings(policy.getJSONObject(KEY_MSC_SETTING), cryptoContext);

			if (policy.has(KEY_AUTHENTICATION_FACTOR_SETTINGS)) {
				JSONObject authenticatorFactorSettings = policy
						.getJSONObject(KEY_AUTHENTICATION_FACTOR_SETTINGS);
				// Each key is a factor type name and its value is that factor's settings object.
				Iterator<?> keys = authenticatorFactorSettings.keys();
				while (keys.hasNext()) {
					String key = (String) keys.next();
					try {
						// TYPE.valueOf throws IllegalArgumentException for an unknown name, and
						// the inner catch turns it into a debug log. For example, keys PIN_SRP and
						// FOO yield one factor and one log line, and construction still succeeds.
						IAuthenticatorFactor authenticatorFactor = AuthenticatorFactorFactory
								.getAuthenticatorFactor(morpho.ccmid.sdk.data.authenticators.IAuthenticatorFactor.TYPE
										.valueOf(key),
										authenticatorFactorSettings
												.getJSONObject(key));
						this.authenticatorFactorsSettings
								.add(authenticatorFactor);
					} catch (Exception ex) {
						// Logged at debug level only, so a skipped factor surfaces later as a
						// NoSuchElementException from getAuthenticatorFactorSettings.
						Log.d(TAG, "Caught exception in Policy<init>: "
								+ ex.toString());
					}
				}
			}
			if (policy.has(KEY_ENHANCED_SECURITY)) {
				JSONObject enhancedSecurityPolicyJSON = policy
						.getJSONObject(KEY_ENHANCED_SECURITY);
				// Unlike mscSettings and keyringVisualTemplate, this nested object is built
				// without the crypto context.
				this.enhancedSecurityPolicy = new EnhancedSecurityPolicy(
						enhancedSecurityPolicyJSON);
			}
			if(policy.has(KEY_ALLOWED_APP_INSTANCE_COUNT))
				allowedAppInstanceCount = policy.getInt(KEY_ALLOWED_APP_INSTANCE_COUNT);
			if(policy.has(KEY_KEYRING_MOVED_ON_ROAMING))
				keyringMovedOnRoaming = policy.getBoolean(KEY_KEYRING_MOVED_ON_ROAMING);
			if(policy.has(KEY_PROVIDER_NAME))
				providerName = policy.getString(KEY_PROVIDER_NAME);
			if(policy.has(KEY_KEYRING_VISUAL_TEMPLATE))
				keyringVisualTemplate = new KeyringVisualTemplate(policy.getJSONObject(KEY_KEYRING_VISUAL_TEMPLATE), cryptoContext);
			// Each flag inside displayOptions is optional. For example,
			// {"displayTermsAndConditions":false} leaves the friendly-name flag true and sets the
			// terms flag false.
			if(policy.has(KEY_DISPLAY_OPTIONS)) {
				JSONObject displayOptionsJosn = policy.getJSONObject(KEY_DISPLAY_OPTIONS);
				if(displayOptionsJosn.has(KEY_DISPLAY_TERMINAL_FRIENDLY_NAME))
					isDisplayTerminalFriendlyName = displayOptionsJosn.getBoolean(KEY_DISPLAY_TERMINAL_FRIENDLY_NAME);
				if(displayOptionsJosn.has(KEY_DISPLAY_TERMINS_AND_CONDITIONS))
					isDisplayTermsAndConditions = displayOptionsJosn.getBoolean(KEY_DISPLAY_TERMINS_AND_CONDITIONS);
			}
			if(policy.has(KEY_GENERATE_QCPN_CERT))
				generateQCPNCert = policy.getBoolean(KEY_GENERATE_QCPN_CERT);
			if(policy.has(KEY_CERT_TERMS_CONDITIONS_URL))
				certTermsAndConditionsUrl = policy.getString(KEY_CERT_TERMS_CONDITIONS_URL);
			if(policy.has(KEY_CERT_DISCLOSURE_STATEMENT_URL))
				certDisclosureStatementUrl = policy.getString(KEY_CERT_DISCLOSURE_STATEMENT_URL);
				
				
		} catch (JSONException jsonex) {
			// Raised when a present key holds the wrong JSON type or the wrong JSON shape.
			throw new CcmidRequestValidationFailureException(
					"Unable to parse ActivationContext.", jsonex);
		} catch (Exception ex) {
			// Catches every other failure, such as DateParser, MscSettings, KeyringVisualTemplate
			// or EnhancedSecurityPolicy throwing, and reports it with this message.
			throw new CcmidRequestValidationFailureException(
					"Unable to decrypt server data", ex);
		}

	}
	
	public int getAllowedAppInstanceCount() {
		return allowedAppInstanceCount;
	}

	/**
	 * Returns the field itself, so callers that add or remove entries change what
	 * getAuthenticatorFactorSettings finds.
	 */
	public ArrayList<IAuthenticatorFactor> getAuthenticatorFactorsSettings() {
		return authenticatorFactorsSettings;
	}

	public String getCertDisclosureStatementUrl() {
		return certDisclosureStatementUrl;
	}

	public String getCertTermsAndConditionsUrl() {
		return certTermsAndConditionsUrl;
	}

	public Date getCreation() {
		return creation;
	}

	/**
	 * Returns null when the policy JSON had no enhancedSecurity object.
	 */
	public EnhancedSecurityPolicy getEnhancedSecurity() {
		return this.enhancedSecurityPolicy;
	}

	public String getId() {
		return id;
	}

	public String getIssuerLicenseUrl() {
		return issuerLicenseUrl;
	}

	public String getIssuerLogoUrl() {
		return issuerLogoUrl;
	}

	public KeyringVisualTemplate getKeyringVisualTemplate() {
		return keyringVisualTemplate;
	}

	public MscSettings getMscSettings() {
		return mscSettings;
	}

	public int getOtpActivationSize() {
		return otpActivationSize;
	}

	public int getOtpAuthorizationSize() {
		return otpAuthorizationSize;
	}

	public String getProviderName() {
		return providerName;
	}

	public Date getUpdate() {
		return update;
	}

	public String gettransactionVisualUrl() {
		return transactionVisualUrl;
	}

	public boolean isActivationKeptOnDelete() {
		return activationKeptOnDelete;
	}

	public boolean isDisplayTerminalFriendlyName() {
		return isDisplayTerminalFriendlyName;
	}

	public boolean isDisplayTermsAndConditions() {
		return isDisplayTermsAndConditions;
	}

	public boolean isGenerateQCPNCert() {
		return generateQCPNCert;
	}

	public boolean isKeyringDeletionAllowed() {
		return keyringDeletionAllowed;
	}

	public boolean isKeyringMovedOnRoaming() {
		return keyringMovedOnRoaming;
	}

	/**
	 * True only when otpRequiredOnActivation was true in the JSON or was set through the setter;
	 * otherwise it keeps the default false.
	 */
	public boolean isOTPRequeriedOnActivation() {
		return isOTPRequeriedOnActivation;
	}

	public void setActivationKeptOnDelete(boolean activationKeptOnDelete) {
		this.activationKeptOnDelete = activationKeptOnDelete;
	}

	public void setAllowedAppInstanceCount(int allowedAppInstanceCount) {
		this.allowedAppInstanceCount = allowedAppInstanceCount;
	}

	/**
	 * Stores the given Date reference as is, so later changes to that object show through
	 * getCreation.
	 */
	public void setCreation(Date creation) {
		this.creation = creation;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIssuerLicenseUrl(String issuerLicenseUrl) {
		this.issuerLicenseUrl = issuerLicenseUrl;
	}

	public void setIssuerLogoUrl(String issuerLogoUrl) {
		this.issuerLogoUrl = issuerLogoUrl;
	}

	public void setKeyringDeletionAllowed(boolean keyringDeletionAllowed) {
		this.keyringDeletionAllowed = keyringDeletionAllowed;
	}

	public void setKeyringMovedOnRoaming(boolean keyringMovedOnRoaming) {
		this.keyringMovedOnRoaming = keyringMovedOnRoaming;
	}

	public void setKeyringVisualTemplate(KeyringVisualTemplate keyringVisualTemplate) {
		this.keyringVisualTemplate = keyringVisualTemplate;
	}

	public void setMscSettings(MscSettings mscSettings) {
		this.mscSettings = mscSettings;
	}

	public void setOTPRequeriedOnActivation(boolean isOTPRequeriedOnActivation) {
		this.isOTPRequeriedOnActivation = isOTPRequeriedOnActivation;
	}

	public void setOtpActivationSize(int otpActivationSize) {
		this.otpActivationSize = otpActivationSize;
	}

	public void setOtpAuthorizationSize(int otpAuthorizationSize) {
		this.otpAuthorizationSize = otpAuthorizationSize;
	}

	public void setProviderName(String providerName) {
		this.providerName = providerName;
	}

	/**
	 * Stores the reference as given, the same way setCreation does.
	 */
	public void setUpdate(Date update) {
		this.update = update;
	}

	public void settransactionVisualUrl(String transactionVisualUrl) {
		this.transactionVisualUrl = transactionVisualUrl;
	}
}
