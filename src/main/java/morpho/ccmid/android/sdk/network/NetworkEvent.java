/*
 * Names the server-side steps the SDK can run, from activation codes and PIN or PUK SRP exchanges
 * to keyring, transaction and biometric device operations. Each constant carries a suffix string
 * in lower-case hyphenated form; for example, CREATE_APP_INSTANCE holds create-appinstance. The
 * constructor sets the suffix once.
 */
package morpho.ccmid.android.sdk.network;

public enum NetworkEvent {

	NONE (""),
	INIT_ACTIVATION_CODE ("init-activation-code"),
	VERIFY_ACTIVATION_CODE ("verify-activation-code"),
	INIT_CONFIRMATION_CODE ("init-confirmation-code"),
	VERIFY_CONFIRMATION_CODE ("verify-confirmation-code"),
	CREATE_APP_INSTANCE ("create-appinstance"),
	CREATE_PIN_SRP ("create-pinsrp"),
	ACTIVATE_KEYRING ("activate-keyring"),
	ROAM_KEYRING ("roam-keyring"),

	INIT_APP_INSTANCE ("init-appinstance"),
	VERIFY_APP_INSTANCE ("verify-appinstance"),
	INIT_PIN_SRP ("init-pinsrp"),
	VERIFY_PIN_SRP ("verify-pinsrp"),
	INIT_PUK_SRP ("init-puksrp"),
	VERIFY_PUK_SRP ("verify-puksrp"),
	CREATE_SIGNATURE ("create-signature"),
	CONFIRM_TRANSACTION ("confirm-transaction"),
	UPDATE_PIN_SRP ("update-pinsrp"),
	/**
	 * The constant is spelled SYNCH while its suffix is sync-pinsrp, so a name and its suffix
	 * cannot be derived from each other mechanically.
	 */
	SYNCH_PIN_SRP ("sync-pinsrp"),
	RESET_PIN_SRP("reset-pinsrp"),
    DELETE_KEYRING("delete-keyring"),
    CANCEL_TRANSACTION("cancel-transaction"),

	// Biometrics steps
	GENERATE_APP_INSTANCE_KEYPAIR("generate-appinstance-keypair"),
	ROAM_FACE_DEVICE("roam-facedevice"),
	CREATE_FACE_DEVICE("create-facedevice"),
	UPDATE_FACE_DEVICE("update-facedevice"),
	CHECK_DEVICE_ROOTED("check-device-rooted"),
	UPDATE_AF_STATUS("update-af-status"),
	VERIFY_FACE_DEVICE("verify-facedevice"),
	CREATE_EDOC_DEVICE("create-edocdevice"),
	INIT_EDOC_DEVICE("init-edocdevice"),
	CREATE_FINGER_DEVICE("create-fingerdevice"),
	CREATE_SENSOR_DEVICE("create-sensordevice"),
	UPDATE_FINGER_DEVICE("update-fingerdevice"),
	UPDATE_SENSOR_DEVICE("update-sensordevice"),
	VERIFY_FINGER_DEVICE("verify-fingerdevice"),
	VERIFY_SENSOR_DEVICE("verify-sensordevice"),
	UPDATE_METADATA("update-metadata"),
	/**
	 * These password SRP steps, like ROAM_FINGER, VERIFY_EDOC_DEVICE and NONE, hold an empty
	 * suffix, so any text built from the suffix gets nothing for them.
	 */
	VERIFY_PASSWORD_SRP(""),
	CREATE_PASSWORD_SRP(""),
	UPDATE_PASSWORD_SRP(""),
	INIT_PASSWORD_SRP(""),
	ROAM_FINGER(""),
	VERIFY_EDOC_DEVICE("");




	private String suffix;
	private NetworkEvent(String suffix) {
		this.suffix = suffix;
	}
}
