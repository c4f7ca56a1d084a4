/*
 * Request body that carries the app's operating-system name and its integer version. Both are set
 * by the constructor and can be changed with setters.
 */
package fr.selmevo.android.data.model.ws.request;

public class AppVersionInputs {

	private String appOs;
	private int appVersion;


    public AppVersionInputs(String appOs, int appVersion) {
        this.appOs = appOs;
        this.appVersion = appVersion;
    }

    public String getAppOs() {
		return appOs;
	}

	public int getAppVersion() {
		return appVersion;
	}

	public void setAppOs(String appOs) {
		this.appOs = appOs;
	}

	public void setAppVersion(int appVersion) {
		this.appVersion = appVersion;
	}

}
