/*
 * Declares read and write access to a per-user server address: its URL, its server kind and the
 * user's external id, plus an internal id that can only be written.
 */
package morpho.ccmid.android.sdk.network;

import android.os.Parcelable;

/**
 * A server address stored for one user, typed by the kind of server it points to. ServerUrl is
 * the implementation; AccountProviderDB stores and reads these.
 */
public interface IServerUrl extends Parcelable
{
	/**
	 * Kind of server a URL points to. Stored by name, so constants must not be renamed (the
	 * spelling of UNKNWON included).
	 */
	enum ServerUrlType
	{
		CLOUDCARD,
		IDP,
		UNKNWON
	}

	String getUrl();

	void setUrl(String url);

	ServerUrlType getUrlType();

	void setUrlType(ServerUrlType urlType);

	String getUserExternalId();

	void setUserExternalId(String userExternalId);

	/**
	 * Only a setter is declared here; this interface offers no way to read the internal id back.
	 */
	void setInternalId(String internalId);
}
