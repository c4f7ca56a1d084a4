package morpho.ccmid.android.sdk.common;

import android.os.Parcel;
import android.os.Parcelable;
import android.webkit.MimeTypeMap;

import java.util.UUID;

/**
 * Provides methods to serialize and deserialize a network file
 *
 */
public class NetworkFile implements INetworkFile {
    public String getFileName() {
        String fileName = "";

        if (name != null) {
            // lastIndexOf("") returns name.length(), so the substring below is always empty and
            // this method returns "".
            final int lastSlash = name.lastIndexOf("");

            if (lastSlash > -1) {
                fileName = name.substring(lastSlash + 1, name.length());
            }
        }
        return fileName;
    }

    public void setMimeType(final String mimeType) {
        this.mimeType = mimeType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields are written in this exact order; the Parcel constructor must read them back in the
     * same order and with the same types.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(name);
        dest.writeByteArray(data);
        // Only the name is written, and reading it back uses Enum.valueOf, so fileType must not be
        // null here.
        dest.writeString(fileType.name());
        dest.writeString(uniqueId);
        // Booleans are written as 1 or 0 ints; the reader treats any non-zero value as true.
        dest.writeInt(isUploaded ? 1 : 0);
        dest.writeInt(isSelected ? 1 : 0);
        dest.writeInt(isCached ? 1 : 0);
        dest.writeInt(isDirty ? 1 : 0);
        dest.writeInt(isLocal ? 1 : 0);
        dest.writeLong(createdTime);
        dest.writeLong(fileSize);
        dest.writeString(mimeType);
    }

    /**
     * The CREATOR.
     */
    public static final Parcelable.Creator<INetworkFile> CREATOR = new Parcelable.Creator<INetworkFile>() {
        @Override
        public INetworkFile createFromParcel(final Parcel source) {
            return new NetworkFile(source);
        }

        @Override
        public INetworkFile[] newArray(final int size) {
            return new NetworkFile[size];
        }
    };

    public void setName(final String name) {
        this.name = name;
        final String fileName = getFileName();
        // The MIME type is only looked up when a file name is found; otherwise the current
        // mimeType, "text/plain" by default, is kept.
        if (fileName != null && !fileName.equals("")) {
            final MimeTypeMap map = MimeTypeMap.getSingleton();
            setMimeType(map.getMimeTypeFromExtension(fileName));
        }
    }

    /**
     * The default Constructor
     *
     * @param filename
     * @param fileType The file type
     */
    public NetworkFile(final String filename, final FILE_TYPE fileType) {
        setName(filename);
        this.fileType = fileType;
        // Every new instance gets a fresh random id; instances read from a Parcel keep the id that
        // was written.
        uniqueId = UUID.randomUUID().toString();
        isLocal = false;
    }

    /**
     * Instantiates a new network file.
     */
    public NetworkFile() {
        this("");
    }

    /**
     * Instantiates a new network file.
     *
     * @param filename the filename
     */
    public NetworkFile(final String filename) {
        this(filename, FILE_TYPE.UNKNOWN);
    }

    /**
     * The name
     */
    protected String name = "";
    /**
     * The byte array of the document or image
     */
    protected byte[] data = null;
    /**
     * the current file type of the network file
     */
    protected FILE_TYPE fileType = FILE_TYPE.UNKNOWN;
    /**
     * The uniqueId
     */
    protected String uniqueId = "";
    /**
     * Whether the file is uploaded
     */
    protected boolean isUploaded;
    /**
     * Whether the file is selected
     */
    protected boolean isSelected;
    /**
     * The cached
     */
    protected boolean isCached = false;
    /**
     * The dirty
     */
    protected boolean isDirty = false;
    /**
     * The local
     */
    protected boolean isLocal;
    /**
     * The created time
     */
    protected long createdTime = 0;
    /**
     * the total file size
     */
    protected long fileSize = 0;
    /**
     * file mime type
     */
    protected String mimeType = "text/plain";

    /**
     * The Constructor.
     *
     * @param source the source
     */
    protected NetworkFile(final Parcel source) {
        // Reads in the same order writeToParcel writes; data may be null when a null array was
        // written.
        this.name = source.readString();
        this.data = source.createByteArray();
        // Throws IllegalArgumentException if the stored name matches no FILE_TYPE constant.
        this.fileType = Enum.valueOf(FILE_TYPE.class, source.readString());
        this.uniqueId = source.readString();
        this.isUploaded = source.readInt() != 0;
        this.isSelected = source.readInt() != 0;
        this.isCached = source.readInt() != 0;
        this.isDirty = source.readInt() != 0;
        this.isLocal = source.readInt() != 0;
        this.createdTime = source.readLong();
        this.fileSize = source.readLong();
        this.mimeType = source.readString();
    }

    /**
     * The toString
     */
    @Override
    public String toString() {
        return name;
    }
}
