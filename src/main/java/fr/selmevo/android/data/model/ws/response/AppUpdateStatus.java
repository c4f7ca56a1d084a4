package fr.selmevo.android.data.model.ws.response;

import java.io.Serializable;

/**
 * Serializable so the status can be passed around whole. No serialVersionUID is declared, so the
 * default one is computed from the class shape.
 */
public class AppUpdateStatus  implements Serializable {
    private String  message;
    /**
     * Defaults to false when the response omits it, so a missing value never forces an update.
     */
    private boolean mustUpdated;
    /**
     * Defaults to 0 when absent. Compare it against the running version code only if the server
     * always sends it.
     */
    private int     shouldUpdateVersion;

    /**
     * @return the message
     */
    public String getMessage() {
        return message;
    }

    /**
     * @return the shouldUpdateVersion
     */
    public int getShouldUpdateVersion() {
        return shouldUpdateVersion;
    }

    /**
     * @return the mustUpdated
     */
    public boolean isMustUpdated() {
        return mustUpdated;
    }

    /**
     * @param message
     *            the message to set
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * @param mustUpdated
     *            the mustUpdated to set
     */
    public void setMustUpdated(boolean mustUpdated) {
        this.mustUpdated = mustUpdated;
    }

    /**
     * @param shouldUpdateVersion
     *            the shouldUpdateVersion to set
     */
    public void setShouldUpdateVersion(int shouldUpdateVersion) {
        this.shouldUpdateVersion = shouldUpdateVersion;
    }

}
