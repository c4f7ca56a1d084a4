/*
 * Gathers the string keys that modules and their callers share for Bundle entries, and in places
 * for JSON field names, so a value stored under a key by one side is found by the other. Being
 * declared in an interface, each field is implicitly public, static and final.
 */
package morpho.ccmid.android.sdk.network.modules;

/**
 * Keys for parameter bundles.
 */
public interface PARAMETERS
{
	/**
	 * Most keys equal their own constant name; changing a string value breaks any reader that
	 * still looks up the old key.
	 */
	String SERVER_URL = "SERVER_URL";
	String PARAM_ACTIVATION_CODE = "PARAM_ACTIVATION_CODE";
	String PARAM_ACTIVATION_DATA_OBJECT = "PARAM_ACTIVATION_DATA_OBJECT";
	String TERMINAL_METADATA = "TERMINAL_METADATA";
	String ENCRYPTED_REMOTE_ID_MRZ_BASE64_DATA = "ENCRYPTED_REMOTE_ID_MRZ_BASE64_DATA";
	/**
	 * Filled by the activation-code module with the session id from the handshake response.
	 */
	String REGISTRATION_SESSION_ID = "REGISTRATION_SESSION_ID";
	String KEYRING_ID = "KEYRING_ID";
	String APP_INSTANCE_ID = "APP_INSTANCE_ID";
	String PARAM_TOKEN = "PARAM_TOKEN";
	/**
	 * Filled by the application-instance module with the session id from the handshake response.
	 */
	String APP_INSTANCE_SESSION_ID = "APP_INSTANCE_SESSION_ID";
	String DEVICE_REGISTRATION_KEYGEN_RESPONSE = "DEVICE_REGISTRATION_KEYGEN_RESPONSE";
	/**
	 * Holds the serialized init response carrying the decoded server random and signature.
	 */
	String DEVICE_AUTHENTICATION_INIT_RESPONSE = "DEVICE_AUTHENTICATION_INIT_RESPONSE";
	String AUTHENTICATION_FACTOR_TYPE = "AUTHENTICATION_FACTOR_TYPE";
	String AUTHENTICATION_DATA = "AUTHENTICATION_DATA";
	String ENROLMENT_DATA = "ENROLMENT_DATA";
	String LKMS_LICENSE = "LKMS_LICENSE";
	/**
	 * Unlike most keys, this value and the two x509 ones below are not their constant names, so
	 * they cannot be inferred from the constant.
	 */
	String LKMS_LICENSE_DATA = "data";
	String LKMS_URL = "LKMS_URL";
	String PARAM_QCPN_LICENSE = "x509Certificate";
	String PARAM_QCPN_LICENSE_STATES = "x509State";
	String REMOTEID_SERVER_URL = "REMOTEID_SERVER_URL";
	String ENCRYPTED_REMOTE_ID_RESPONSE = "ENCRYPTED_REMOTE_ID_RESPONSE";
	/**
	 * A folder name rather than a bundle key.
	 */
	String SSL_CERTS_FOLDER_NAME = "ssl-certificates";
	String PRIVATE_KEY_SERIALIZABLE = "PRIVATE_KEY_SERIALIZABLE";
	String AUTHENTICATION_FACTOR_NEW_STATUS = "AUTHENTICATION_FACTOR_NEW_STATUS";
	String HISTORY_ITEM = "HISTORY_ITEM";
	String START_DATE = "START_DATE";
	String END_DATE = "END_DATE";
	String SORT_ASCENDING = "SORT_ASCENDING";
	String SORT_DESCENDING = "SORT_DESCENDING";
	String PAGE = "PAGE";
	String TRANSACTION_HISTORY_RESPONSE = "TRANSACTION_HISTORY_RESPONSE";
	String PARAM_MSC_REQUEST_CONTEXT = "PARAM_MSC_REQUEST_CONTEXT";
	String PARAM_MSC_HINT = "PARAM_MSC_HINT";
	String PARAM_MSC_LIVENESS_IS_ALIVE = "PARAM_MSC_LIVENESS_IS_ALIVE";
	String PARAM_MSC_LOGS = "PARAM_MSC_LOGS";
	String PARAM_MSC_RESET_STORE = "PARAM_MSC_RESET_STORE";
	String CCMID_TRANSACTION = "CCMID_TRANSACTION";
	/** Transaction status param */
	public static final String TRANSACTION_STATUS = "TRANSACTION_STATUS";
	/** HTTP json field containing response body */
	public static final String SERVER_RESPONSE_BODY_JSON_FIELD = "SERVER_RESPONSE";
	String TRANSACTION_ID = "TRANSACTION_ID";
	String REQUEST_ID = "REQUEST_ID";
	String TRANSACTION_TYPE = "TRANSACTION_TYPE";
	String KEYRINGS = "KEYRINGS";
	String PENDING_TRANSACTIONS = "PENDING_TRANSACTIONS";
	String SYNC_KEYRINGS_DATA = "SYNC_KEYRINGS_DATA";
	String SYNC_PENDING_TRANSACTIONS = "SYNC_PENDING_TRANSACTIONS";
	String SYNC_HISTORY_TRANSACTIONS = "SYNC_HISTORY_TRANSACTIONS";
	String FINGERPRINT_AUTH_SUCCESS_STATUS = "FINGERPRINT_AUTH_SUCCESS_STATUS";
	String FCM_PUSH_NOTIFICATION_ID = "FCM_PUSH_NOTIFICATION_ID";
	String DETACH_ACCOUNT = "DETACH_ACCOUNT";
	/**
	 * Used both as a bundle key and, unchanged, as the JSON field name in request bodies, so the
	 * server receives the field named UNIQUE_ID.
	 */
	String UNIQUE_ID = "UNIQUE_ID";
	String PARAM_EDOC_ENCRYPTED_MRZ = "PARAM_EDOC_ENCRYPTED_MRZ";
	/**
	 * These camelCase values, like several below, differ from their constant names.
	 */
	String PARAM_ENCRYPTED_PIN_SALT = "encryptedPinSalt";
	String PARAM_ENCRYPTED_C = "encryptedC";
	String IS_ROAMING = "IS_ROAMING";
	/**
	 * The value is spelled cancellationReason, unlike the constant name; refer to the constant
	 * rather than retyping the string.
	 */
	String CANCELATION_REASON = "cancellationReason";
	String PARAM_ENCRYPTED_SHAREDKEY_OTP_DATA_OBJECT = "encryptedSharedKeyOTP";
	String IDP = "IDP";
	String CERTIFICATE_PINNING = "CERTIFICATE_PINNING";
	String FINGERPRINT_EMPTY_CALL = "FINGERPRINT_EMPTY_CALL";
	/**
	 * Maps to the short lowercase value type, not to the constant name.
	 */
	String TYPE = "type";
	String PARAM_FACE_DEVICE_PHOTO = "PARAM_FACE_DEVICE_PHOTO";
	String PARAM_FACE_DEVICE_TEMPLATE = "PARAM_FACE_DEVICE_TEMPLATE";
	String PARAM_FACE_BIOMETRIC_ALGORITHM = "PARAM_FACE_BIOMETRIC_ALGORITHM";
	String PARAM_SENSOR_DEVICE = "PARAM_SENSOR_DEVICE";
	String REGISTRATION_TRANSACTION = "REGISTRATION_TRANSACTION";
	String SERVER_API_LEVEL = "SERVER_API_LEVEL";
	String URLS = "URLS";
	String ENCRYPTED_KDF_DATA = "ENCRYPTED_KDF_DATA";
}
