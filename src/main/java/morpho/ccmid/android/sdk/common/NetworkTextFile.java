package morpho.ccmid.android.sdk.common;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

/**
 * Provides methods to serialize and deserialize a File
 *
 */
public class NetworkTextFile extends NetworkFile {
    /**
     * The logger
     */
    private static final String TAG = "NetworkTextFile";

    /**
     * Uses the platform default charset, which must match the one setTextBytes decodes with.
     */
    public byte[] toTextBytes() throws Exception {
        byte[] b = null;

        if (this.text != null) {
            b = this.text.getBytes();
        }

        return b;
    }

    public void setTextBytes(final byte[] data) throws Exception {
        if (data == null) {
            throw new IllegalArgumentException("The data is null");
        }
        // Decodes with the platform default charset, the same one toTextBytes encodes with.
        this.text = new String(data);
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        try {
            // Text is copied into data before the parent writes it, so the parcel always carries
            // the current text.
            this.data = toTextBytes();
        } catch (final Exception e) {
            // Any failure is only logged; the parent then writes whatever data already held.
            Log.e(TAG, "", e);
        }
        super.writeToParcel(dest, flags);
    }

    /**
     * The CREATOR.
     */
    public static final Parcelable.Creator<INetworkFile> CREATOR = new Parcelable.Creator<INetworkFile>() {
        @Override
        public INetworkFile createFromParcel(final Parcel source) {
            return new NetworkTextFile(source);
        }

        @Override
        public INetworkFile[] newArray(final int size) {
            return new NetworkTextFile[size];
        }
    };

    /**
     * the text
     */
    private String text = "";

    /**
     * Instantiates a new network text file.
     */
    public NetworkTextFile() {
        this("");
    }

    /**
     * Instantiates a new network text file.
     *
     * @param filename the filename
     */
    public NetworkTextFile(final String filename) {
        this(filename, FILE_TYPE.TEXT_DOCUMENT);
    }

    /**
     * The default Constructor
     *
     * @param filename
     * @param fileType The file type
     */
    public NetworkTextFile(final String filename, final FILE_TYPE fileType) {
        super(filename, fileType);
    }

    /**
     * The Constructor.
     *
     * @param source the source
     */
    protected NetworkTextFile(final Parcel source) {
        super(source);
        try {
            // A null data array makes setTextBytes throw, which is only logged, so text keeps its
            // "" default.
            setTextBytes(this.data);
        } catch (final Exception e) {
            Log.e(TAG, "", e);
        }
    }
}
