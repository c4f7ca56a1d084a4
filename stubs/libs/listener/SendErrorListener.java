/*
 * Stand-in for the push SDK's closed-source "listener" helpers (no public artifact): the Volley
 * error listener of a tagging request. Written from its caller, MMTroSendEventInteractor.
 */
package listener;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.calrovia.core.NLLog;

public class SendErrorListener implements Response.ErrorListener {

    private final String url;

    public SendErrorListener(String url, Object source) {
        this.url = url;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        NLLog.INSTANCE.logError("MMTro", "Tag not sent: " + url + " (" + error + ")");
    }
}
