/*
 * Describes one server endpoint as a URL, a ServerUrlType and two identifiers, and converts it to
 * and from org.json objects and Android Parcels. getJSON and the JSON constructor share the same
 * four keys. writeToParcel and the Parcel constructor share one field order, so each pair
 * round-trips only while both sides change together.
 */
package morpho.ccmid.android.sdk.network;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerUrl implements IServerUrl
{
	
	private static final String TAG = ServerUrl.class.getSimpleName();
	protected ServerUrlType mUrlType = null;
	protected String mUrl = null;
	protected String mUserExternalId = null;
	protected String mInternalId = null;

	public static final Parcelable.Creator<IServerUrl> CREATOR = new Parcelable.Creator<IServerUrl>()
	{
		public IServerUrl createFromParcel(Parcel in)
		{
			return new ServerUrl(in);
		}

		public IServerUrl[] newArray(int size)
		{
			return new IServerUrl[size];
		}
	};

	/**
	 * Parameterless constructor
	 */
	public ServerUrl()
	{
		mUrlType = ServerUrlType.UNKNWON;
	}

	public int describeContents()
	{
		return 0;
	}

	public String getInternalId()
	{
		return mInternalId;
	}

	/**
	 * putOpt leaves out null values, so unset fields produce missing keys, which the JSON
	 * constructor then treats as not set.
	 */
	public JSONObject getJSON()
		throws JSONException
	{
		JSONObject jsonObj = new JSONObject();
		
		jsonObj.putOpt("user_external_id", mUserExternalId);
		jsonObj.putOpt("internal_id", mInternalId);
		jsonObj.putOpt("url_type", mUrlType);
		jsonObj.putOpt("url", mUrl);
		
		return jsonObj;
	}
	
	
	public String getUrl()
	{
		return mUrl;
	}

	public ServerUrlType getUrlType()
	{
		return mUrlType;
	}

	public String getUserExternalId()
	{
		return mUserExternalId;
	}

	public void setInternalId(String internalId)
	{
		mInternalId = internalId;
	}
	
	public void setUrl(String url)
	{
		mUrl = url;
	}

	public void setUrlType(ServerUrlType ulrType)
	{
		mUrlType = ulrType;
	}

	public void setUserExternalId(String userExternalId)
	{
		mUserExternalId = userExternalId;
	}

	/**
	 * Writes internal ID, external user ID, type and URL in that order, each as an int flag of 1
	 * or 0 followed by the value only when the flag is 1. For example, an instance with only a URL
	 * and a null type writes 0, 0, 0, 1 and then the URL string.
	 */
	public void writeToParcel(Parcel out, int flags)
	{
		boolean internalId = mInternalId != null;
		out.writeInt((
				Boolean.valueOf(internalId)).booleanValue() ? 1 : 0);
		if (internalId)
			out.writeString(mInternalId);
		internalId = mUserExternalId != null;
		out.writeInt((
				Boolean.valueOf(internalId)).booleanValue() ? 1 : 0);
		if (internalId)
			out.writeString(mUserExternalId);
		internalId = mUrlType != null;
		out.writeInt((
				Boolean.valueOf(internalId)).booleanValue() ? 1 : 0);
		if (internalId)
			out.writeString(mUrlType.name());
		internalId = mUrl != null;
		out.writeInt((
				Boolean.valueOf(internalId)).booleanValue() ? 1 : 0);
		if (internalId)
			out.writeString(mUrl);
	}
	
	/**
	 * Using a JSONObject for constructing the serverUrl
	 * 
	 * @param jsonObj the JSONObject
	 * 
	 * @throws JSONException
	 */
	public ServerUrl(JSONObject jsonObj)
		throws JSONException
	{
		// Starts from the defaults, so a missing key keeps type UNKNWON or a null string. A
		// url_type value that is not a ServerUrlType name makes valueOf throw
		// IllegalArgumentException.
		this();

		if (jsonObj.has("url_type"))
			setUrlType(IServerUrl.ServerUrlType.valueOf(jsonObj.getString("url_type")));
		if (jsonObj.has("url"))
			setUrl(jsonObj.getString("url"));
		if (jsonObj.has("user_external_id"))
			setUserExternalId(jsonObj.getString("user_external_id"));
		if (jsonObj.has("internal_id"))
			setInternalId(jsonObj.getString("internal_id"));
	}
	
	/**
	 * A zero flag leaves the field at its default, so a type written as null comes back as UNKNWON
	 * rather than null.
	 */
	protected ServerUrl(Parcel in)
	{
		this();
		boolean set = in.readInt() != 0;

		if (set)
			mInternalId = in.readString();
		set = in.readInt() != 0;
		if (set)
			mUserExternalId = in.readString();
		set = in.readInt() != 0;
		if (set)
			mUrlType = IServerUrl.ServerUrlType.valueOf(in.readString());
		set = in.readInt() != 0;
		if (set)
			mUrl = in.readString();
	}

}
