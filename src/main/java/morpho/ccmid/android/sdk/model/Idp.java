/*
 * Holds three strings describing an identity provider. The fields are final and there are no
 * setters, so an instance, including a serialized copy, keeps the values it was built with.
 */
package morpho.ccmid.android.sdk.model;

import java.io.Serializable;

/**
 * An OAuth2 identity provider bound to a CloudCard server: its URL, the client id the app is
 * registered under, and the CloudCard server that authenticates the terminal.
 */
public class Idp implements Serializable {

    private final String idpUrl;
    private final String clientId;
    private final String cloudcardUrl;

    public Idp(String idpUrl, String clientId, String cloudcardUrl) {
        this.idpUrl = idpUrl;
        this.clientId = clientId;
        this.cloudcardUrl = cloudcardUrl;
    }

    public String getIdpUrl() {
        return idpUrl;
    }

    public String getClientId() {
        return clientId;
    }

    public String getCloudcardUrl() {
        return cloudcardUrl;
    }
}
