/*
 * Stand-in for the push SDK's closed-source "listener" helpers (no public artifact): the Volley
 * listener of a tagging request. Written from its caller, MMTroSendEventInteractor.
 */
package listener;

import com.android.volley.Response;
import com.calrovia.core.NLLog;

public class SendSuccessListener implements Response.Listener<String> {

    private final String url;

    public SendSuccessListener(String url, Object source) {
        this.url = url;
    }

    @Override
    public void onResponse(String response) {
        NLLog.INSTANCE.logDebug("MMTro", "Tag sent: " + url);
    }
}
