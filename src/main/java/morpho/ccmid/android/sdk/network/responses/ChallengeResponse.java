/*
 * Holds the serverChallenge bytes decoded from a Base64 JSON field and carries them across a
 * Parcel. The parcel form is a presence flag and then, when present, the length followed by the
 * bytes. The Parcel constructor reads them back in that same order.
 */
package morpho.ccmid.android.sdk.network.responses;

import android.os.Parcel;
import android.os.Parcelable;

import morpho.ccmid.android.sdk.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Server response when expecting a challenge
 *
 */
public class ChallengeResponse implements Parcelable {

    private byte[] serverChallenge;

    public ChallengeResponse(final JSONObject responseBodyJson) throws JSONException {
        // A missing serverChallenge field makes getString throw JSONException, which the caller
        // turns into a parse failure.
        serverChallenge = StringUtils.decodeBase64(responseBodyJson.getString("serverChallenge"));
    }

    /**
     * Get challenge to check
     */
    public byte[] getServerChallenge() {
        return serverChallenge;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag lets a null challenge round-trip: it is written as 0 and read back as a null
        // field.
        boolean hasChallenge = serverChallenge != null;
        dest.writeInt(Boolean.valueOf(hasChallenge) ? 1 : 0);
        if (hasChallenge) {
            dest.writeInt(serverChallenge.length);
            dest.writeByteArray(serverChallenge);
        }
    }

    public static final Creator<ChallengeResponse> CREATOR = new Creator<ChallengeResponse>() {
        public ChallengeResponse createFromParcel(Parcel source) {
            return new ChallengeResponse(source);
        }

        public ChallengeResponse[] newArray(int size) {
            return new ChallengeResponse[size];
        }
    };

    protected ChallengeResponse(Parcel in) {
        boolean hasToken = (in.readInt() != 0);
        if (hasToken) {
            // The length read first sizes the array that readByteArray then fills.
            serverChallenge = new byte[in.readInt()];
            in.readByteArray(serverChallenge);
        }
    }
}
