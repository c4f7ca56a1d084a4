package fr.selmevo.stub;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** What the push SDK's servers (tagging and tracking, CalroviaApi) received. */
public final class CalroviaState {

    /** One tag of a device. */
    public record Tag(String userId, String platform, boolean pushOptIn, String appType, String token) {
    }

    /** The app key (`tagid`) of the app registered with the tagging server. */
    public volatile String appKey = "selmevo-android";
    public final List<Tag> tags = Collections.synchronizedList(new ArrayList<>());
    /** The push token last tagged for each device (`rtguserid`). */
    public final Map<String, String> tokensByDevice = new ConcurrentHashMap<>();
    /** The tracking postbacks received, as sent. */
    public final List<JsonObject> postbacks = Collections.synchronizedList(new ArrayList<>());
    /** The ids of the push URLs fetched (`/calrovia/push/{id}`), in their order. */
    public final List<String> pushUrlsFetched = Collections.synchronizedList(new ArrayList<>());
    /** While true, the tracking server answers 503 and keeps nothing. */
    public volatile boolean trackingDown;
}
