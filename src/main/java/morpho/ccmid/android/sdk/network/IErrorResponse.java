package morpho.ccmid.android.sdk.network;

import android.os.Parcelable;

/**
 * An error answer that can travel in a Parcel; ErrorResponse is the implementation.
 */
public interface IErrorResponse extends Parcelable
{
}
