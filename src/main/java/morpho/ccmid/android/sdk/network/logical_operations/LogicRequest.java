package morpho.ccmid.android.sdk.network.logical_operations;

/**
 * List of request fired through the protocol
 * 
 */
public enum LogicRequest {
    /**
     * Request to authenticate an activation code. It is the only constant without a doc comment of
     * its own. Constants are listed in declaration order, so adding one anywhere but the end
     * shifts the ordinal of every constant after it. Any code that stores or compares ordinals
     * would then see different values, so new requests belong at the end unless ordinals are never
     * persisted.
     */
    AUTHENTICATE_ACTIVATION,
    /**
     * Request for an OTP activation
     */
    OTP_ACTIVATION,
    /**
     * Request to approve an otp authentication
     */
    APPROVE_OTP_AUTHENTICATION,
    /**
     * Request to approve an otp signature
     */
    APPROVE_OTP_SIGNATURE,
    /**
     * Request to create an application instance
     */
    CREATE_APPLICATION_INSTANCE,
    /**
     * Request to authenticate Terminal.
     */
    AUTHENTICATE_TERMINAL,
    /**
     * Request to retrieve the list of keyrings.
     */
    RETRIEVE_KEYRINGS,
    /**
     * Request to retrieve the pending transactions.
     */
    RETRIEVE_PENDING_TRANSACTIONS,

    /**
     * Request to retrieve the transaction history
     */
    RETRIEVE_TRANSACTION_HISTORY,
    /**
     * Request to retrieve an existing transaction.
     */
    RETRIEVE_EXISTING_TRANSACTION,
    /**
     * Request to create an Idp authentication
     */
    CREATE_IDP_AUTHENTICATION,
    /**
     * Request to retrieve oauth2 token.
     */
    RETRIEVE_OAUTH2_TOKEN,
    /**
     * Request to create an update transaction
     */
    CREATE_UPDATE_TRANSACTION,
    /**
     * Request to create a delete transaction
     */
    CREATE_DELETE_TRANSACTION,
    /**
     * Request to create a new B2C authentication transaction.
     */
    CREATE_B2C_AUTHENTICATION_TRANSACTION,
    /**
     * Request to create a new B2C roaming authentication transaction.
     */
    CREATE_B2C_ROAMING_AUTHENTICATION_TRANSACTION,

    /**
     * Request to get a roaming transaction.
     */
    GET_ROAMING_TRANSACTION,

    /**
     * Delete a keyring
     */
    DELETE_KEYRING,
    /**
     * Cancel an ongoing signature
     */
    CANCEL_SIGNATURE,
    /**
     * Cancel an ongoing authentication
     */
    CANCEL_AUTHENTICATION,
    /**
     * Cancel an ongoing registration
     */
    CANCEL_REGISTRATION,
    /**
     * Activate a keyring
     */
    ACTIVATE_KEYRING,
    /**
     * Activate a roaming keyring
     */
    ACTIVATE_ROAMING_KEYRING,
    /**
     * Confirm a transaction
     */
    CONFIRM_TRANSACTION,
    /**
     * Approve a signature transaction.
     */
    APPROVE_SIGNATURE_PIN,
    /**
     * Approve a registration transaction.
     */
    APPROVE_REGISTRATION_PIN,
    /**
     * Approve a PUK pin
     */
    APPROVE_PUK_PIN,
    /**
     * Approve an authentication transaction.
     */
    APPROVE_AUTHENTICATION_PIN,
    /**
     * Approve an update transaction.
     */
    APPROVE_UPDATE_PIN,
    /**
     * Approve a delete transaction.
     */
    APPROVE_DELETE_PIN,
    /**
     * Create a new PIN
     */
    CREATE_PIN,
    /**
     * Update an existing PIN
     */
    UPDATE_PIN,
    /**
     * Update pin status
     */
    UPDATE_PIN_STATUS,
    /**
     * Synchronize PIN
     */
    SYNCHRONIZE_PIN,
    /**
     * Reset a PIN
     */
    RESET_PIN,
    /**
     * Approve signature for faceDevice
     */
    APPROVE_SIGNATURE_FACE_DEVICE,
    /**
     * Approve registration for faceDevice
     */
    APPROVE_REGISTRATION_FACE_DEVICE,
    /**
     * Approve authentication for faceDevice
     */
    APPROVE_AUTHENTICATION_FACE_DEVICE,
    /**
     * Approve update for faceDevice
     */
    APPROVE_UPDATE_FACE_DEVICE,
    /**
     * Approve delete for faceDevice
     */
    APPROVE_DELETE_FACE_DEVICE,
    /**
     * Roaming for faceDevice
     */
    ROAMING_FACE_DEVICE,
    /**
     * Create a faceDevice
     */
    CREATE_FACE_DEVICE,
    /**
     * Update faceDevice
     */
    UPDATE_FACE_DEVICE,
    /**
     * Update faceDevice status
     */
    UPDATE_FACE_DEVICE_STATUS,
    /**
     * Approve signature for finger
     */
    APPROVE_SIGNATURE_FINGER,
    /**
     * Approve signature for sensor
     */
    APPROVE_SIGNATURE_SENSOR,
    /**
     * Approve registration for finger
     */
    APPROVE_REGISTRATION_FINGER,
    /**
     * Approve registration for sensor
     */
    APPROVE_REGISTRATION_SENSOR,
    /**
     * Approve authentication for finger
     */
    APPROVE_AUTHENTICATION_FINGER,
    /**
     * Approve authentication for sensor
     */
    APPROVE_AUTHENTICATION_SENSOR,
    /**
     * Approve update for finger
     */
    APPROVE_UPDATE_FINGER,
    /**
     * Approve delete for finger
     */
    APPROVE_DELETE_FINGER,
    /**
     * Approve delete for sensor
     */
    APPROVE_DELETE_SENSOR,
    /**
     * Roaming for finger
     */
    ROAMING_FINGER,
    /**
     * Create a finger
     */
    CREATE_FINGER,
    /**
     * Create a sensor
     */
    CREATE_SENSOR,
    /**
     * Update finger
     */
    UPDATE_FINGER,
    /**
     * Update sensor
     */
    UPDATE_SENSOR,
    /**
     * Update finger status
     */
    UPDATE_FINGER_STATUS,
    /**
     * Init eDoc for new create operation
     */
    INIT_CREATE_EDOC,
    /**
     * Create eDoc operation
     */
    CREATE_EDOC,
    /**
     * Update eDoc
     */
    UPDATE_EDOC,
    /**
     * Update eDoc status
     */
    UPDATE_EDOC_STATUS,
    /**
     * Init Approve authentication for eDoc
     */
    INIT_APPROVE_AUTHENTICATION_EDOC,
    /**
     * Verify Approve authentication for eDoc
     */
    VERIFY_APPROVE_AUTHENTICATION_EDOC,
    /**
     * Init delete eDoc
     */
    INIT_APPROVE_DELETE_EDOC,
    /**
     * Verify approve delete eDoc
     */
    VERIFY_APPROVE_DELETE_EDOC,
    /**
     * Init update eDoc
     */
    INIT_APPROVE_UPDATE_EDOC,
    /**
     * Verify eDoc update
     */
    VERIFY_APPROVE_UPDATE_EDOC,

    /**
     * Init approve registration for eDoc
     */
    INIT_APPROVE_REGISTRATION_EDOC,

    /**
     * Verify approve registration for eDoc
     */
    VERIFY_APPROVE_REGISTRATION_EDOC,
    /**
     * Approve signature for password
     */
    APPROVE_SIGNATURE_PASSWORD,
    /**
     * Approve authentication for password
     */
    APPROVE_AUTHENTICATION_PASSWORD,
    /**
     * Approve update for password
     */
    APPROVE_UPDATE_PASSWORD,
    /**
     * Approve delete for password
     */
    APPROVE_DELETE_PASSWORD,
    /**
     * Create Password
     */
    CREATE_PASSWORD, /**
     * Update Password
     */
    UPDATE_PASSWORD, /**
     * Update Password status
     */
    UPDATE_PASSWORD_STATUS, /**
     * Update Metadata
     */
    UPDATE_METADATA,
    /**
     * Retrieve API level from server
     */
    RETRIEVE_SERVER_API_LEVEL,
    /**
     * Request LKMS license
     */
    REQUEST_LKMS_LICENSE,
    /**
     * Request LKMS license data
     */
    REQUEST_LKMS_LICENSE_DATA,
    /**
     * Check Device Rooted
     */
    CHECK_DEVICE_ROOTED,

    /**
     * Get QCPN certificate
     */
    GET_QCPN_CERTIFICATE
}
