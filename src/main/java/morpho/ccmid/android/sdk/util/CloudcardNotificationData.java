package morpho.ccmid.android.sdk.util;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Data carried by a Cloudcard+ notification.
 */
public class CloudcardNotificationData implements Parcelable {


    /**
     * Enum type for different notification types.
     */
    public enum TxnType {
        /** Signature request*/
        SIGNATURE,
        /** Authentication request*/
        AUTHENTICATION,
        /** Request to update the credential*/
        UPDATE_AF
    }

    /** Notification parameter: the transaction ID / request ID of the request*/
    private static final String KEY_REQUEST_ID = "RequestID";
    /** Notification parameter: the keyring ID*/
    private static final String KEY_CARD_ID = "CID";
    /** Notification parameter: the title of the signature request*/
    private static final String KEY_TITLE = "Title";
    /** Notification parameter: the content of the signature request*/
    private static final String KEY_MESSAGE = "Text";
    /** Notification parameter: the type of the request*/
    private static final String KEY_TXN_TYPE = "TxnType";

    /**
     * Each field stays null when its key is absent from the source.
     */
    private String transactionId = null;
    private String keyringId = null;
    private String title = null;
    private String message = null;
    private TxnType txnType = null;

    /**
     * Parse a string representing a JSONObject and return a
     * CloudcardNotificationData object containing the parameters from the
     * JSONObject if they are present.
     *
     * @param data a string representing a JSONObject that might contain one or
     *            more of the following: KEY_CARD_ID, KEY_TITLE, KEY_MESSAGE,
     *            KEY_TXN_TYPE, KEY_REQUEST_ID.
     * @return CloudcardNotificationData object containing the parameters in
     *         data
     * @throws JSONException if the String is not a valid JSONObject.
     * @throws IllegalArgumentException if the String contains neither a
     *             transactionID or a keyringID
     */
    public static CloudcardNotificationData parse(String data) throws JSONException, IllegalArgumentException {
        return parse(new JSONObject(data));
    }

    /**
     * Parse a JSONObject and return a
     * CloudcardNotificationData object containing the parameters from the
     * JSONObject if they are present.
     *
     * @param data a JSONObject that might contain one or
     *            more of the following: KEY_CARD_ID, KEY_TITLE, KEY_MESSAGE,
     *            KEY_TXN_TYPE, KEY_REQUEST_ID.
     * @return CloudcardNotificationData object containing the parameters in
     *         data
     * @throws JSONException if a value cannot be read from the JSONObject.
     * @throws IllegalArgumentException if the JSONObject contains neither a
     *             transactionID or a keyringID
     */
    public static CloudcardNotificationData parse(JSONObject data) throws JSONException, IllegalArgumentException {
        return new CloudcardNotificationData(data);
    }

    /**
     * Parse a Bundle and return a
     * CloudcardNotificationData object containing the parameters from the
     * Bundle if they are present.
     *
     * @param data a Bundle that might contain one or
     *            more of the following: KEY_CARD_ID, KEY_TITLE, KEY_MESSAGE,
     *            KEY_TXN_TYPE, KEY_REQUEST_ID.
     * @return CloudcardNotificationData object containing the parameters in
     *         data
     * @throws IllegalArgumentException if the Bundle contains neither a
     *             transactionID or a keyringID
     */
    public static CloudcardNotificationData parse(Bundle data) throws IllegalArgumentException {
        return new CloudcardNotificationData(data);
    }

    /**
     * Parse a Map<String, String> and return a
     * CloudcardNotificationData object containing the parameters from the
     * Map<String, String> if they are present.
     *
     * @param data a Map<String, String> that might contain one or
     *            more of the following: KEY_CARD_ID, KEY_TITLE, KEY_MESSAGE,
     *            KEY_TXN_TYPE, KEY_REQUEST_ID.
     * @return CloudcardNotificationData object containing the parameters in
     *         data
     * @throws IllegalArgumentException if the Map contains neither a
     *             transactionID or a keyringID
     */
    public static CloudcardNotificationData parse(Map<String, String> data) throws IllegalArgumentException {
        return new CloudcardNotificationData(data);
    }

    /**
     * Create a CloudcardNotificationData object from a JSONObject.
     * @throws JSONException
     * @throws IllegalArgumentException if the JSONObject contains neither a transactionID nor a keyringID
     */
    public CloudcardNotificationData(JSONObject json) throws JSONException, IllegalArgumentException {
        // Every source is read the same way: optional keys first, then the check that request id
        // or card id is present.
        if (json.has(KEY_REQUEST_ID)) {
            this.transactionId = json.getString(KEY_REQUEST_ID);
        }
        if (json.has(KEY_CARD_ID)) {
            this.keyringId = json.getString(KEY_CARD_ID);
        }
        if (json.has(KEY_TITLE)) {
            this.title = json.getString(KEY_TITLE);
        }
        if (json.has(KEY_MESSAGE)) {
            this.message = json.getString(KEY_MESSAGE);
        }
        if (json.has(KEY_TXN_TYPE)) {
            // valueOf throws IllegalArgumentException for an unknown type name. It runs before the
            // id check, so a bad type fails even when the ids are present.
            this.txnType = TxnType.valueOf(json.getString(KEY_TXN_TYPE));
        }
        // A notification with only a title or text is rejected. At least one of RequestID and CID
        // is required.
        if (this.transactionId == null && this.keyringId == null) {
            throw new IllegalArgumentException("This JSon object is not recognised as a Cloudcard+ notification");
        }
    }

    /**
     * Create a CloudcardNotificationData from a Bundle.
     * @throws IllegalArgumentException if the Bundle contains neither a transactionID nor a keyringID
     */
    public CloudcardNotificationData(Bundle bundle) throws IllegalArgumentException {
        if (bundle.containsKey(KEY_REQUEST_ID)) {
            this.transactionId = bundle.getString(KEY_REQUEST_ID);
        }
        if (bundle.containsKey(KEY_CARD_ID)) {
            this.keyringId = bundle.getString(KEY_CARD_ID);
        }
        if (bundle.containsKey(KEY_TITLE)) {
            this.title = bundle.getString(KEY_TITLE);
        }
        if (bundle.containsKey(KEY_MESSAGE)) {
            this.message = bundle.getString(KEY_MESSAGE);
        }
        if (bundle.containsKey(KEY_TXN_TYPE)) {
            // If the key is present with a null value, valueOf(null) throws NullPointerException.
            this.txnType = TxnType.valueOf(bundle.getString(KEY_TXN_TYPE));
        }
        if (this.transactionId == null && this.keyringId == null) {
            throw new IllegalArgumentException("This Bundle object is not recognised as a Cloudcard+ notification");
        }
    }

    /**
     * Create a CloudcardNotificationData from a Map.
     * @throws IllegalArgumentException if the Map contains neither a transactionID nor a keyringID
     */
    public CloudcardNotificationData(Map<String, String> map) throws IllegalArgumentException {
        if (map.containsKey(KEY_REQUEST_ID)) {
            this.transactionId = map.get(KEY_REQUEST_ID);
        }
        if (map.containsKey(KEY_CARD_ID)) {
            this.keyringId = map.get(KEY_CARD_ID);
        }
        if (map.containsKey(KEY_TITLE)) {
            this.title = map.get(KEY_TITLE);
        }
        if (map.containsKey(KEY_MESSAGE)) {
            this.message = map.get(KEY_MESSAGE);
        }
        if (map.containsKey(KEY_TXN_TYPE)) {
            // As with the Bundle, a present key holding null makes valueOf throw
            // NullPointerException.
            this.txnType = TxnType.valueOf(map.get(KEY_TXN_TYPE));
        }
        if (this.transactionId == null && this.keyringId == null) {
            throw new IllegalArgumentException("This Bundle object is not recognised as a Cloudcard+ notification");
        }
    }


    ///////////////////////////////////////////////////////////////////////////
    // PARCELABLE

    protected CloudcardNotificationData(Parcel in) {
        // The read order must match writeToParcel exactly; reordering either side breaks
        // unparceling.
        transactionId = in.readString();
        keyringId = in.readString();
        title = in.readString();
        message = in.readString();
        String type = in.readString();
        // The type travels by enum name, with null meaning no type. Both sides must know the same
        // constants.
        txnType = type != null ? TxnType.valueOf(type) : null;
    }

    public static final Creator<CloudcardNotificationData> CREATOR = new Creator<CloudcardNotificationData>() {
        @Override
        public CloudcardNotificationData createFromParcel(Parcel in) {
            return new CloudcardNotificationData(in);
        }

        @Override
        public CloudcardNotificationData[] newArray(int size) {
            return new CloudcardNotificationData[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so the flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(transactionId);
        dest.writeString(keyringId);
        dest.writeString(title);
        dest.writeString(message);
        // Writing the name keeps the parcel independent of enum ordinal order.
        dest.writeString(txnType != null ? txnType.name() : null);
    }



    ///////////////////////////////////////////////////////////////////////////
    // ACCESSORS

    public String getKeyringId() {
        return keyringId;
    }

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public TxnType getTxnType() {
        return txnType;
    }

    public void setKeyringId(String keyringId) {
        this.keyringId = keyringId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setTxnType(TxnType txnType) {
        this.txnType = txnType;
    }


}
