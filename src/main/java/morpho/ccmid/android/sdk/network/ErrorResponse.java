/*
 * Carries an ErrorCodeResponse and an optional message, and travels through an Android Parcel as
 * two strings in a fixed order: the code's enum name, then the message.
 */
package morpho.ccmid.android.sdk.network;

import android.os.Parcel;
import android.os.Parcelable;

public class ErrorResponse implements IErrorResponse
{
	protected ErrorCodeResponse errorCode = ErrorCodeResponse.AUTH_ERROR_UNKNOWN;
	protected String errorMessage;
	public static final Parcelable.Creator<IErrorResponse> CREATOR = new Parcelable.Creator<IErrorResponse>()
	{
		public IErrorResponse createFromParcel(Parcel in)
		{
			return new ErrorResponse(in);
		}

		public IErrorResponse[] newArray(int size)
		{
			return new ErrorResponse[size];
		}
	};

	public ErrorResponse()
	{
		this(ErrorCodeResponse.AUTH_ERROR_UNKNOWN);
	}

	public ErrorResponse(ErrorCodeResponse errorcode)
	{
		this.errorCode = ErrorCodeResponse.INVALID_OPERATION_STATUS;
		this.errorCode = errorcode;
	}

	/**
	 * Reads in the same order writeToParcel writes; a name that matches no ErrorCodeResponse
	 * constant makes Enum.valueOf throw.
	 */
	protected ErrorResponse(Parcel in)
	{
		errorCode = ErrorCodeResponse.AUTH_ERROR_UNKNOWN;
		errorCode = (ErrorCodeResponse)Enum.valueOf(
				ErrorCodeResponse.class,
				in.readString());
		errorMessage = in.readString();
	}
	/**
	 * Joins the code name and message with a comma; a null message prints as the text null, e.g.
	 * AUTH_ERROR_UNKNOWN,null.
	 */
	public String toString()
	{
		String s = "";
		s = s + errorCode.name();
		s = s + "," + errorMessage;
		return s;
	}

	public int describeContents()
	{
		return 0;
	}

	public void writeToParcel(Parcel parcel, int i)
	{
		parcel.writeString(errorCode.name());
		parcel.writeString(errorMessage);
	}

}
