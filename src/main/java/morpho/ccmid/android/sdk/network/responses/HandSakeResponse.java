package morpho.ccmid.android.sdk.network.responses;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigInteger;

import morpho.ccmid.android.sdk.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Allows to deserialize response of the server for hand shake request
 *
 */
public class HandSakeResponse implements Parcelable {

    private byte[] salt;
    private BigInteger serverPublicKey;
    private String sessionId;
    private String uniqueId = "";

    /**
     * The parcel layout is a 0/1 presence flag before each field, in the order salt, public key,
     * session id; the Parcel constructor must read in the same order. uniqueId is not written.
     */
    public void writeToParcel(Parcel dest, int flags) {
        boolean hasSalt = salt != null;
        dest.writeInt(Boolean.valueOf(hasSalt) ? 1 : 0);
        if (hasSalt) {
            dest.writeInt(salt.length);
            dest.writeByteArray(salt);
        }

        boolean hasPublicKey = serverPublicKey != null;
        dest.writeInt(Boolean.valueOf(hasPublicKey) ? 1 : 0);
        if (hasPublicKey) {
            // The key travels as a hex string; for example 255 becomes "ff" and is parsed back
            // with radix 16.
            dest.writeString(serverPublicKey.toString(0x10));
        }

        boolean hasSessionId = sessionId != null;
        dest.writeInt(Boolean.valueOf(hasSessionId) ? 1 : 0);
        if (hasSessionId) {
            dest.writeString(sessionId);
        }

    }

    /**
     * Mirrors writeToParcel field for field. uniqueId is not in the parcel, so it comes back as
     * the initial empty string.
     */
    protected HandSakeResponse(Parcel in) {
        boolean hasSalt = in.readInt() != 0;
        if (hasSalt) {
            // The length written before the bytes sizes the array that readByteArray fills.
            salt = new byte[in.readInt()];
            in.readByteArray(salt);
        }

        boolean hasPublicKey = in.readInt() != 0;
        if (hasPublicKey) {
            serverPublicKey = new BigInteger(in.readString(), 0x10);
        }

        boolean hasSessionId = in.readInt() != 0;
        if (hasSessionId) {
            sessionId = in.readString();
        }

    }

    /**
     * retrieve server salt value
     * @return array of bytes which represent a salt
     */
    public byte[] getSalt() {
        return this.salt;
    }

    /**
     * retrieve server public key value
     * @return public key converted into BigInteger
     */
    public BigInteger getServerPublicKey() {
        return this.serverPublicKey;
    }

    /**
     * retrieve session unique identifier
     * @return String representing session id
     */
    public String getSessionId() {
        return this.sessionId;
    }

    /**
     * Response deserialisazion for handshake request
     * Extract values for salt, serverPublicKey, sessionId, uniqueId
     * @param json type of JSONObject which represents parts of response from the server
     * which will be extracted
     * @throws org.json.JSONException
     */
    public HandSakeResponse(JSONObject json) throws JSONException {
        String saltValue = json.getString("salt");
        this.salt = StringUtils.decodeBase64(saltValue);

        // The decoded bytes are read as a signed big-endian two's complement value, so a leading
        // byte of 0x80 or above gives a negative key.
        byte[] serverPublicKeyBytes = StringUtils.decodeBase64(json.getString("serverPublicKey"));
        this.serverPublicKey = new BigInteger(serverPublicKeyBytes);

        // appInstanceSessionId takes precedence over registrationSessionId. If neither is present,
        // sessionId stays null.
        if (json.has("appInstanceSessionId")) {
            this.sessionId = json.getString("appInstanceSessionId");
        } else if (json.has("registrationSessionId")) {
            this.sessionId = json.getString("registrationSessionId");
        }

        // When absent, uniqueId keeps its empty-string default rather than null.
        if (json.has("uniqueId")) {
            this.uniqueId = json.getString("uniqueId");
        }
    }

    public int describeContents() {
        return 0;
    }

    public String getUniqueId() {
        return this.uniqueId;
    }

    public static final Creator<HandSakeResponse> CREATOR = new Creator<HandSakeResponse>() {
        public HandSakeResponse createFromParcel(Parcel source) {
            return new HandSakeResponse(source);
        }

        public HandSakeResponse[] newArray(int size) {
            return new HandSakeResponse[size];
        }
    };

}
