/*
 * Holds the state of an enrolment step: image counts, status, reason text with a code derived from
 * it, encrypted template, photo and MRZ, algorithm version, device token and request sequence
 * number. It is filled from constructor arguments, from a server JSON reply or from a Parcel, and
 * it is read or changed through the IEnrolmentData getters and setters. The JSON constructor
 * starts from defaults, rejects unauthorized replies, gives each field a fallback when its key is
 * absent or null, and resets the counts when the status is ERROR. writeToParcel and the Parcel
 * constructor must keep the same field order.
 */
package morpho.ccmid.android.sdk.network.responses;

import android.os.Parcel;
import android.os.Parcelable;

import morpho.ccmid.api.error.exceptions.CcmidUnauthorizedStateException;

import org.json.JSONObject;

public class EnrolmentData implements IEnrolmentData {

    private static final String KEY_COUNT_CAPTURED = "countCaptured";

    private static final String KEY_COUNT_REQUIRED = "countRequired";

    private static final String KEY_REASON = "reason";

    private static final String KEY_STATUS = "status";

    private static final String KEY_ENCRYPTED_TEMPLATE = "encryptedTemplate";

    private static final String KEY_ENCRYPTED_MRZ = "encryptedMRZ";

    private static final String KEY_ENCRYPTED_PHOTO = "encryptedPhoto";

    private static final String KEY_BIOMETRIC_ALGORIHTM = "biometricAlgo";

    private static final String KEY_REQUEST_SEQUENCE = "requestSequence";

    private static final String KEY_DEVICE_TOKEN = "deviceToken";

    private static final String KEY_ERROR = "error";

    private static final String KEY_UNAUTHORIZED = "unauthorized";

    /**
     * Fallbacks used elsewhere for the two counts are 0 captured and 3 required.
     */
    private int mNumOfFilesCaptured = 0;

    private int mNumOfFilesToEnroll = 0;

    private STATUS_ENROLLMENT mStatusProcess = STATUS_ENROLLMENT.UNKNOWN;

    private MESSAGE_CODE_ENROLLMENT mMessageCode = MESSAGE_CODE_ENROLLMENT.UNKNOWN;

    private String mReasonMessage = "";

    private String mEncryptedTemplate = "";

    private String mEncryptedMrz = "";

    private String mEncryptedPhoto = "";

    private String mBiometricAlgorithmVersion = "";

    /**
     * Backs getRequestSequenceNumber and setRequestSequenceNumber.
     */
    private int mRepositoryVersionNumber = 0;

    private String mDeviceToken = null;

    public EnrolmentData() {
        // Defaults are nothing captured, three required, UNKNOWN status and an empty reason;
        // template and MRZ become null through the six-argument constructor.
        this(0, 3, STATUS_ENROLLMENT.UNKNOWN, "");
    }

    public EnrolmentData(int currentNumImagesCaptured, int requiredNumImages, STATUS_ENROLLMENT status,
        String messageDetail) {
        this(currentNumImagesCaptured, requiredNumImages, status, messageDetail, null, null);
    }

    public EnrolmentData(int currentNumImagesCaptured, int requiredNumImages, STATUS_ENROLLMENT status,
        String messageDetail, String template) {
        this(currentNumImagesCaptured, requiredNumImages, status, messageDetail, template, null);
    }

    public EnrolmentData(int currentNumImagesCaptured, int requiredNumImages, STATUS_ENROLLMENT status,
        String messageDetail, String template, String mrz) {
        this.mNumOfFilesCaptured = currentNumImagesCaptured;
        this.mNumOfFilesToEnroll = requiredNumImages;
        this.mStatusProcess = status;
        this.mReasonMessage = messageDetail;
        // The message code is derived from the detail text so that the two always agree, the same
        // pairing that setReasonMessage keeps.
        this.mMessageCode = getMessageCode(messageDetail);
        this.mEncryptedTemplate = template;
        this.mEncryptedMrz = mrz;
        this.mDeviceToken = null;
    }

    public EnrolmentData(JSONObject json) throws Exception {
        // Starting from the default state means any field not set below still has a defined value.
        this();
        // A null or empty object is rejected before any field is read.
        if (json == null || json.length() == 0) {
            throw new IllegalArgumentException("Json object is not valid");
        }

        boolean unauthorizedStatus = false;

        // A missing error field makes getString throw, and the empty catch treats that case as
        // authorized.
        try {
            String error = json.getString(KEY_ERROR);
            if (error != null && error.equals(KEY_UNAUTHORIZED)) {
                unauthorizedStatus = true;
            }

        } catch (Exception e) {
        }

        // An error value of exactly unauthorized aborts construction before any other field is
        // parsed.
        if (unauthorizedStatus == true) {
            throw new CcmidUnauthorizedStateException("unauthorized");
        }

        // A missing or JSON-null reason becomes an empty string, which maps to the UNKNOWN code.
        if (json.has(KEY_REASON) && !json.isNull(KEY_REASON)) {
            setReasonMessage(json.getString(KEY_REASON));
        } else {
            setReasonMessage("");
        }

        if (json.has(KEY_STATUS) && !json.isNull(KEY_STATUS)) {
            // valueOf needs the exact enum constant name, so an unknown status string throws
            // IllegalArgumentException out of the constructor; a missing or null status is taken
            // as ERROR.
            setStatusProcess(STATUS_ENROLLMENT.valueOf(json.getString(KEY_STATUS)));
        } else {
            setStatusProcess(STATUS_ENROLLMENT.ERROR);
        }

        if (json.has(KEY_COUNT_CAPTURED) && !json.isNull(KEY_COUNT_CAPTURED)) {
            setNumOfFilesEnrolled(json.getInt(KEY_COUNT_CAPTURED));
        } else {
            setNumOfFilesEnrolled(0);
        }

        if (json.has(KEY_COUNT_REQUIRED) && !json.isNull(KEY_COUNT_REQUIRED)) {
            setNumOfFilesRequired(json.getInt(KEY_COUNT_REQUIRED));
        } else {
            setNumOfFilesRequired(3);
        }

        // An absent or JSON-null optional string is stored as null here, not as the empty-string
        // field default.
        if (json.has(KEY_ENCRYPTED_TEMPLATE) && !json.isNull(KEY_ENCRYPTED_TEMPLATE)) {
            setTemplate((json.getString(KEY_ENCRYPTED_TEMPLATE)));
        } else {
            setTemplate(null);
        }

        if (json.has(KEY_ENCRYPTED_PHOTO) && !json.isNull(KEY_ENCRYPTED_PHOTO)) {
            setPhoto((json.getString(KEY_ENCRYPTED_PHOTO)));
        } else {
            setPhoto(null);
        }

        if (json.has(KEY_BIOMETRIC_ALGORIHTM) && !json.isNull(KEY_BIOMETRIC_ALGORIHTM)) {
            setBiometricAlgorithmVersion((json.getString(KEY_BIOMETRIC_ALGORIHTM)));
        } else {
            setBiometricAlgorithmVersion(null);
        }

        if (json.has(KEY_ENCRYPTED_MRZ) && !json.isNull(KEY_ENCRYPTED_MRZ)) {
            setMrz((json.getString(KEY_ENCRYPTED_MRZ)));
        } else {
            setMrz(null);
        }

        if (json.has(KEY_REQUEST_SEQUENCE) && !json.isNull(KEY_REQUEST_SEQUENCE)) {
            setRequestSequenceNumber(json.getInt(KEY_REQUEST_SEQUENCE));
        } else {
            setRequestSequenceNumber(0);
        }

        if (json.has(KEY_DEVICE_TOKEN) && !json.isNull(KEY_DEVICE_TOKEN)) {
            setDeviceToken(json.getString(KEY_DEVICE_TOKEN));
        } else {
            setDeviceToken(null);
        }

        // An ERROR status overrides the parsed counts. For example, countCaptured 2, countRequired
        // 5 and requestSequence 7 become 0, 3 and 0.
        if (getStatusProcess() == STATUS_ENROLLMENT.ERROR) {
            setNumOfFilesEnrolled(0);
            setNumOfFilesRequired(3);
            setRequestSequenceNumber(0);
        }
    }

    /**
     * Reads in the order writeToParcel writes: two counts, the status name, the reason, the
     * message code name, then five flag-prefixed strings and the sequence number. It does not call
     * this(), so a string whose flag is 0 keeps its field initializer: an empty string for
     * template, photo, MRZ and algorithm version, and null for the device token.
     */
    private EnrolmentData(Parcel in) {
        mNumOfFilesCaptured = in.readInt();
        mNumOfFilesToEnroll = in.readInt();
        mStatusProcess = STATUS_ENROLLMENT.valueOf(in.readString());
        mReasonMessage = in.readString();
        // The code is restored as written, not recomputed from the reason.
        mMessageCode = MESSAGE_CODE_ENROLLMENT.valueOf(in.readString());

        // Each flag is nonzero only when the written value was non-null.
        boolean unusedData = (in.readInt() != 0);
        if (unusedData) {
            mEncryptedTemplate = in.readString();
        }

        unusedData = (in.readInt() != 0);
        if (unusedData) {
            mEncryptedPhoto = in.readString();
        }

        unusedData = (in.readInt() != 0);
        if (unusedData) {
            mEncryptedMrz = in.readString();
        }

        unusedData = (in.readInt() != 0);
        if (unusedData) {
            mDeviceToken = in.readString();
        }

        unusedData = (in.readInt() != 0);
        if (unusedData) {
            mBiometricAlgorithmVersion = in.readString();
        }

        // The sequence number is written last, after the five optional strings.
        mRepositoryVersionNumber = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String getBiometricAlgorithmVersion() {
        return mBiometricAlgorithmVersion;
    }

    @Override
    public String getDeviceToken() {
        return mDeviceToken;
    }

    @Override
    public String getMrz() {
        return mEncryptedMrz;
    }

    @Override
    public int getNumOfFilesEnrolled() {
        return mNumOfFilesCaptured;
    }

    @Override
    public int getNumOfFilesRequired() {
        return mNumOfFilesToEnroll;
    }

    @Override
    public String getPhoto() {
        return mEncryptedPhoto;
    }

    @Override
    public String getReasonMessage() {
        return mReasonMessage;
    }

    @Override
    public MESSAGE_CODE_ENROLLMENT getReasonMessageCode() {
        return mMessageCode;
    }

    @Override
    public int getRequestSequenceNumber() {
        return mRepositoryVersionNumber;
    }

    @Override
    public STATUS_ENROLLMENT getStatusProcess() {
        return mStatusProcess;
    }

    @Override
    public String getTemplate() {
        return mEncryptedTemplate;
    }

    /**
     * Returns the same field as getBiometricAlgorithmVersion.
     */
    public String getmBiometricAlgorithmVersion() {
        return mBiometricAlgorithmVersion;
    }

    /**
     * Maps exact, case-sensitive reason strings to codes; null or any other text gives UNKNOWN.
     * For example, LOW_SNR gives VOICE_LOW_SNR and ERROR_SERVER gives ERROR_SERVER.
     */
    protected MESSAGE_CODE_ENROLLMENT getMessageCode(String messageDetail) {
        MESSAGE_CODE_ENROLLMENT messageCode = MESSAGE_CODE_ENROLLMENT.UNKNOWN;
        if (messageDetail != null) {
            if (messageDetail.equals("LOW_SNR")) {
                messageCode = MESSAGE_CODE_ENROLLMENT.VOICE_LOW_SNR;
            } else if (messageDetail.equals("NOT_ENOUGH_NET_SPEECH")) {
                messageCode = MESSAGE_CODE_ENROLLMENT.VOICE_NOT_ENOUGHT_SPEECH;
            } else if (messageDetail.equals("TOO_MUCH_SATURATION")) {
                messageCode = MESSAGE_CODE_ENROLLMENT.VOICE_TOO_MUCH_SATURATION;
            } else if (messageDetail.equals("ERROR_CODING_FAILED")) {
                messageCode = MESSAGE_CODE_ENROLLMENT.ERROR_CODING_FAILED;
            } else if (messageDetail.equals("ERROR_INSERT_FAILED")) {
                messageCode = MESSAGE_CODE_ENROLLMENT.ERROR_INSERT_FAILED;
            } else if (messageDetail.equals("ERROR_SERVER")) {
                messageCode = MESSAGE_CODE_ENROLLMENT.ERROR_SERVER;
            } else if (messageDetail.equals("ERROR_MATCHING_FAILED")) {
                messageCode = MESSAGE_CODE_ENROLLMENT.ERROR_MATCHING_FAILED;
            }
        }
        return messageCode;
    }

    @Override
    public void setBiometricAlgorithmVersion(String version) {
        mBiometricAlgorithmVersion = version;
    }

    @Override
    public void setDeviceToken(String token) {
        mDeviceToken = token;
    }

    @Override
    public void setMrz(String mrzEncrypted) {
        mEncryptedMrz = mrzEncrypted;
    }

    @Override
    public void setNumOfFilesEnrolled(int numOfFilesEnrolled) {
        mNumOfFilesCaptured = numOfFilesEnrolled;
    }

    @Override
    public void setNumOfFilesRequired(int numOfFilesRequired) {
        mNumOfFilesToEnroll = numOfFilesRequired;
    }

    @Override
    public void setPhoto(String photoEncrypted) {
        mEncryptedPhoto = photoEncrypted;
    }

    @Override
    public void setReasonMessage(String reasonMessage) {
        mReasonMessage = reasonMessage;
        // Recomputing the code here keeps it in step with the new reason text.
        mMessageCode = getMessageCode(reasonMessage);
    }

    @Override
    public void setRequestSequenceNumber(int requestSequence) {
        mRepositoryVersionNumber = requestSequence;
    }

    @Override
    public void setStatusProcess(STATUS_ENROLLMENT status) {
        mStatusProcess = status;
    }

    @Override
    public void setTemplate(String templateEncrypted) {
        mEncryptedTemplate = templateEncrypted;
    }

    @Override
    public String toString() {
        // Only the status, the reason and the two counts are included; the encrypted fields and
        // the token are left out.
        StringBuffer strBuff = new StringBuffer();

        strBuff.append("Status: " + getStatusProcess().name());
        strBuff.append(" ,Resason: " + getReasonMessage());
        strBuff.append(" ,Enrolled: " + getNumOfFilesEnrolled());
        strBuff.append(" ,Required: " + getNumOfFilesRequired());

        return strBuff.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This field order is the wire format the Parcel constructor reads back, so adding or
        // moving a field means changing both in the same order.
        dest.writeInt(mNumOfFilesCaptured);
        dest.writeInt(mNumOfFilesToEnroll);
        // The status and message code are written by name, so neither may be null here.
        dest.writeString(mStatusProcess.name());
        dest.writeString(mReasonMessage);
        dest.writeString(mMessageCode.name());

        // Each optional string is preceded by a 1 or 0 presence flag, so a null value writes only
        // the flag.
        boolean unusedData = mEncryptedTemplate != null;
        dest.writeInt(Boolean.valueOf(unusedData) ? 1 : 0);
        if (unusedData) {
            dest.writeString(mEncryptedTemplate);
        }

        unusedData = mEncryptedPhoto != null;
        dest.writeInt(Boolean.valueOf(unusedData) ? 1 : 0);
        if (unusedData) {
            dest.writeString(mEncryptedPhoto);
        }

        unusedData = mEncryptedMrz != null;
        dest.writeInt(Boolean.valueOf(unusedData) ? 1 : 0);
        if (unusedData) {
            dest.writeString(mEncryptedMrz);
        }

        unusedData = mDeviceToken != null;
        dest.writeInt(Boolean.valueOf(unusedData) ? 1 : 0);
        if (unusedData) {
            dest.writeString(mDeviceToken);
        }

        unusedData = mBiometricAlgorithmVersion != null;
        dest.writeInt(Boolean.valueOf(unusedData) ? 1 : 0);
        if (unusedData) {
            dest.writeString(mBiometricAlgorithmVersion);
        }

        dest.writeInt(mRepositoryVersionNumber);
    }

    /**
     * The creator is typed on the interface, so callers unparcel an IEnrolmentData, while both
     * methods build EnrolmentData instances.
     */
    public static final Parcelable.Creator<IEnrolmentData> CREATOR = new Parcelable.Creator<IEnrolmentData>() {
        @Override
        public IEnrolmentData createFromParcel(Parcel in) {
            return new EnrolmentData(in);
        }

        @Override
        public IEnrolmentData[] newArray(int size) {
            return new EnrolmentData[size];
        }
    };
}
