package morpho.ccmid.android.sdk.network.responses;

import android.os.Parcelable;

/**
 * Enrolment data retrieved from the server in responses to
 * biometric enrolment requests.
 */
public interface IEnrolmentData extends Parcelable {

    /**
     * Message codes sent by the server for an enrolment sample.
     */
    public enum MESSAGE_CODE_ENROLLMENT {
        /**
         * Unknown message code.
         */
        UNKNOWN,
        /**
         * The voice signal is too noisy
         */
        VOICE_LOW_SNR,
        /**
         * The voice signal is saturated
         */
        VOICE_TOO_MUCH_SATURATION,
        /**
         * The recording does not contain enough speech
         */
        VOICE_NOT_ENOUGHT_SPEECH,
        /**
         * Technical error in server
         */
        ERROR_SERVER,
        /**
         * Technical error in coding
         */
        ERROR_CODING_FAILED,
        /**
         * Technical error in inserting
         */
        ERROR_INSERT_FAILED,
        /**
         * Technical error in matching
         */
        ERROR_MATCHING_FAILED
    }

    /**
     * The status of the enrolment.
     */
    public enum STATUS_ENROLLMENT {
        /**
         * Unknown status code.
         */
        UNKNOWN,
        /**
         * insufficient training data
         */
        INSUFFICIENT_SAMPLE,
        /**
         * The last enrolment sample is refused.
         */
        REJECTED,
        /**
         * The last enrolment sample is accepted.
         */
        ACCEPTED,
        /**
         * Error condition.
         */
        ERROR,
    }


    /**
     * set Mrz data
     * @param _mrz String representing mrz data inside the payload
     */
    void setMrz(String _mrz);

    /**
     * set status for the enroll request
     * @param _statusEnrol STATUS_ENROLLMENT representing status of the given request value
     */
    void setStatusProcess(STATUS_ENROLLMENT _statusEnrol);

    /**
     * @see morpho.ccmid.android.sdk.network.responses.IEnrolmentData.MESSAGE_CODE_ENROLLMENT
     * @return the reason message code as an enum value
     */
    MESSAGE_CODE_ENROLLMENT getReasonMessageCode();

    /**
     * set the reason message sent by the server
     * @param _messageEnrol String representing the reason message
     */
    void setReasonMessage(String _messageEnrol);

    /**
     * Biometric template
     * @param _template String representing the template data inside of payload
     */
    void setTemplate(String _template);

    /**
     * Biometric photo of the user
     * @param _photo String representing photo data inside the payload
     */
    void setPhoto(String _photo);


    /**
     * The version of the algorithm used for enrollment.
     * @param _version String representing the version of algorithm of enrollment
     */
    void setBiometricAlgorithmVersion(String _version);

    /**
     * Request sequence number.
     * @param _requestSequenceNumber represents sequence number of request
     */
    void setRequestSequenceNumber(int _requestSequenceNumber);

    /**
     * Total number of files required for enrollment.
     * @param _required represents the quantity of required files
     */
    void setNumOfFilesRequired(int _required);

    /**
     * Total number of files already obtained for enrollment.
     * @param _enrolled represents the quantity of files which are already enrolled
     */
    void setNumOfFilesEnrolled(int _enrolled);

    /**
     * Get Mrz data
     * @return String representing mrz data stored inside the object
     */
    String getMrz();

    /**
     * Get status for the enroll request
     * @return STATUS_ENROLLMENT representing status of the given request value
     */
    STATUS_ENROLLMENT getStatusProcess();

    /**
     * get the reason message sent by the server
     * @return String representing the reason message
     */
    String getReasonMessage();

    /**
     * Biometric template
     * @return String representing template data stored inside the object
     */
    String getTemplate();

    /**
     * Biometric photo of the user
     * @return String representing photo data stored inside the object
     */
    String getPhoto();

    /**
     * The version of the algorithm used for enrollment.
     * @return String representing version of the algorithm for enrollment
     */
    String getBiometricAlgorithmVersion();

    /**
     * Request sequence number.
     * @return int representing request sequence number
     */
    int getRequestSequenceNumber();

    /**
     * Total number of files required for enrollment.
     * @return int representing number of required files for enrollment
     */
    int getNumOfFilesRequired();

    /**
     * Total number of files already obtained for enrollment.
     * @return int representing the quantity of files which are enrolled
     */
    int getNumOfFilesEnrolled();

    /**
     * The device token.
     * @param _token String representing the device token
     */
    void setDeviceToken(String _token);

    /**
     * The device token.
     * @return String representing the device token
     */
    String getDeviceToken();
}
