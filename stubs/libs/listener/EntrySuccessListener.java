/*
 * Stand-in for the push SDK's closed-source "listener" helpers (no public artifact): the Volley
 * listener of one queued tracking event. Written from its caller, NLSendEventService.
 */
package listener;

import com.android.volley.Response;
import com.calrovia.core.NLLog;
import com.calrovia.core.data.db.entity.NLEventEntity;
import com.calrovia.core.data.network.NLSendEventService;

public class EntrySuccessListener implements Response.Listener<String> {

    private final NLEventEntity event;
    private final NLSendEventService.SendEventCallback callback;

    public EntrySuccessListener(NLEventEntity event, NLSendEventService.SendEventCallback callback) {
        this.event = event;
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        NLLog.INSTANCE.logDebug("NLSendEventService", "Event sent: " + event.getUrl());
        callback.onEventSent(event);
    }
}
