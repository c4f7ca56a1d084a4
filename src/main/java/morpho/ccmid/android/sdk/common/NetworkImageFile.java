/*
 * Keeps an image as a decoded Bitmap and converts it only when it crosses a parcel. writeToParcel
 * encodes the bitmap as JPEG into the inherited data field before the base class writes every
 * field. The Parcel constructor lets the base class read the fields back, then decodes data into a
 * bitmap. Failures on either side are logged, not thrown.
 */
package morpho.ccmid.android.sdk.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.io.ByteArrayOutputStream;

/**
 * Provides methods to serialize and deserialize a binary file
 *
 */
public class NetworkImageFile extends NetworkFile {

    /**
     * The logger
     */
    private static final String TAG = "NetworkImageFile";

    /**
     * Returns null when no bitmap is set; quality 100 is the highest JPEG setting, but JPEG is
     * lossy, so a parcel round trip need not give back identical pixels.
     */
    public byte[] toJpegBytes() throws Exception {
        byte[] b = null;

        if (bitmap != null) {
            final ByteArrayOutputStream bos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            b = bos.toByteArray();
            bos.close();
        }
        return b;
    }

    /**
     * The parameter shadows the inherited data field, which stays unchanged; bytes BitmapFactory
     * cannot decode leave bitmap null rather than throwing.
     */
    public void setImageBytes(final byte[] data) throws Exception {
        if (data == null) {
            throw new IllegalArgumentException("The data is null");
        }
        bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        try {
            // Must run before super.writeToParcel, which writes data; with no bitmap, data becomes
            // null, and if encoding throws, the old data is written.
            this.data = toJpegBytes();
        } catch (final Exception e) {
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
            return new NetworkImageFile(source);
        }

        @Override
        public INetworkFile[] newArray(final int size) {
            return new NetworkImageFile[size];
        }
    };

    /**
     * the image
     */
    private Bitmap bitmap = null;

    /**
     * Instantiates a new network image file.
     */
    public NetworkImageFile() {
        this("");
    }

    /**
     * Instantiates a new network image file.
     *
     * @param filename the filename
     */
    public NetworkImageFile(final String filename) {
        this(filename, FILE_TYPE.IMAGE);
    }

    /**
     * The default Constructor
     *
     * @param filename
     * @param fileType The file type
     */
    public NetworkImageFile(final String filename, final FILE_TYPE fileType) {
        super(filename, fileType);
    }

    /**
     * The Constructor.
     *
     * @param source the source
     */
    protected NetworkImageFile(final Parcel source) {
        super(source);
        try {
            // Runs after super has filled data; if data was null, the resulting
            // IllegalArgumentException is logged and bitmap stays null.
            setImageBytes(this.data);
        } catch (final Exception e) {
            Log.e(TAG, "", e);
        }
    }
}
