/*
 * Holds the salt and the server public key sent back for an init confirmation, read from JSON and
 * passed between Android components as a Parcelable. writeToParcel and the Parcel constructor must
 * keep the same order: a presence flag and length-prefixed bytes for the salt, then a flag and a
 * hexadecimal string for the key.
 */
package morpho.ccmid.android.sdk.network.responses;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigInteger;

import morpho.ccmid.android.sdk.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class InitConfirmationResponse implements Parcelable {

    private byte[] salt;
    private BigInteger serverPublicKey;

    public void writeToParcel(Parcel dest, int flags) {
        boolean hasSalt = salt != null;
        dest.writeInt(Boolean.valueOf(hasSalt) ? 1 : 0);
        if (hasSalt) {
            // The length goes first so the reader can size the array, since readByteArray only
            // fills an array of exactly the written length.
            dest.writeInt(this.salt.length);
            dest.writeByteArray(this.salt);
        }

        boolean hasPublicKey = serverPublicKey != null;
        dest.writeInt(Boolean.valueOf(hasPublicKey) ? 1 : 0);
        if (hasPublicKey) {
            // Base 16 text, read back with the same radix, keeps both the sign and the value of
            // the key.
            dest.writeString(serverPublicKey.toString(0x10));
        }
    }

    protected InitConfirmationResponse(Parcel in) {
        boolean hasSalt = in.readInt() != 0;
        if (hasSalt) {
            this.salt = new byte[in.readInt()];
            in.readByteArray(this.salt);
        }

        boolean hasPublicKey = in.readInt() != 0;
        if (hasPublicKey) {
            this.serverPublicKey = new BigInteger(in.readString(), 0x10);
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

    public InitConfirmationResponse(JSONObject json) throws JSONException {
        // Both keys are required, because json.getString throws JSONException when either one is
        // missing.
        String saltValue = json.getString("salt");
        this.salt = StringUtils.decodeBase64(saltValue);

        byte[] serverPublicKeyBytes = StringUtils.decodeBase64(json
                .getString("serverPublicKey"));
        // The decoded bytes are read as big-endian two's complement, so a first byte of 0x80 or
        // more gives a negative number.
        this.serverPublicKey = new BigInteger(serverPublicKeyBytes);
    }

    public int describeContents() {
        return 0;
    }

    public static final Creator<InitConfirmationResponse> CREATOR = new Creator<InitConfirmationResponse>() {
        public InitConfirmationResponse createFromParcel(Parcel source) {
            return new InitConfirmationResponse(source);
        }

        public InitConfirmationResponse[] newArray(int size) {
            return new InitConfirmationResponse[size];
        }
    };
}
