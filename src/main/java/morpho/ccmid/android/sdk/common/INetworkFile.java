package morpho.ccmid.android.sdk.common;

import android.os.Parcelable;

/**
 * The file interface
 */
public interface INetworkFile extends Parcelable {
    /**
     * The different type of files
     */
    public enum FILE_TYPE {
        /**
         * Each constant's name() is written to a Parcel, so renaming a constant breaks reading
         * parcels written before the rename.
         */
        UNKNOWN,
        TEXT_DOCUMENT,
        IMAGE
    }
}
