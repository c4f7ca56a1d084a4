/*
 * Stand-in for the push SDK's closed-source "listener" helpers (no public artifact): the Volley
 * error listener of one queued tracking event. Written from its caller, NLSendEventService.
 */
package listener;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.calrovia.core.NLLog;
import com.calrovia.core.data.db.entity.NLEventEntity;
import com.calrovia.core.data.network.NLSendEventService;

public class EntryErrorListener implements Response.ErrorListener {

    private final NLEventEntity event;
    private final NLSendEventService.SendEventCallback callback;

    public EntryErrorListener(NLEventEntity event, NLSendEventService.SendEventCallback callback) {
        this.event = event;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        NLLog.INSTANCE.logError("NLSendEventService", "Event not sent: " + event.getUrl() + " (" + error + ")");
        callback.onEventFailed(event);
    }
}
