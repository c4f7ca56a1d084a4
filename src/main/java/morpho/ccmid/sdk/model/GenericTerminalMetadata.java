/*
 * Concrete TerminalMetadata with no fields or logic of its own. Both constructors delegate to the
 * parent, and the JSON one propagates any JSONException the parent raises.
 */
package morpho.ccmid.sdk.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Terminal metadata of any platform: built empty and filled through the setters, or read from the
 * metadata JSON the server returns for an application instance (keyrings, history items).
 */
public class GenericTerminalMetadata extends TerminalMetadata {

    private static final long serialVersionUID = 3547830514216672319L;

    public GenericTerminalMetadata() {
        super();
    }

    public GenericTerminalMetadata(JSONObject jsonObject) throws JSONException {
        super(jsonObject);
    }
}
