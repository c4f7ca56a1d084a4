/*
 * Holds one string field behind a getter and setter; it stays null until set.
 */
package fr.selmevo.android.data.model.ws.response;

/**
 * Token that opens the web subscription of a new project, {"idToken": "..."}.
 */
public class ProjectSubscriptionToken {

    private String idToken;

    public String getIdToken() {
        return idToken;
    }

    public void setIdToken(String idToken) {
        this.idToken = idToken;
    }
}
