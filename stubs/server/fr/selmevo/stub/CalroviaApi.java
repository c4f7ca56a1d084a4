package fr.selmevo.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;

/**
 * The push SDK's servers: the MMTro tagging pixel (`/p`, the production path on the stub's origin)
 * and the postback that a Calrovia push names for its tracking (`/calrovia/track`), and the push URL
 * that a push carries in its `calrovia_push_url` entry (`/calrovia/push/{id}`), which the app fetches
 * once on its next legacy screen.
 */
final class CalroviaApi {

    private static final DateTimeFormatter REACTION_DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSZ");

    private CalroviaApi() {
    }

    static void register(StubServer server) {
        server.route("GET", "/p", r -> tag(r, server.state().calrovia));
        server.route("POST", "/calrovia/track", r -> track(r, server.state().calrovia));
        server.route("GET", "/calrovia/push/(?<id>[^/]+)", r -> pushUrl(r, server.state().calrovia));
    }

    private static Reply tag(Request r, CalroviaState state) {
        String userId = r.query("rtguserid");
        String optIn = r.query("rtgpushoptin");
        if (!state.appKey.equals(r.query("tagid"))) {
            return Reply.text(403, "unknown tagid");
        }
        if (userId == null || userId.isBlank() || r.query("rtgplatform") == null
                || !("true".equals(optIn) || "false".equals(optIn))) {
            return Reply.text(400, "rtguserid, rtgplatform and rtgpushoptin are required");
        }
        String token = r.query("rtgtoken");
        state.tags.add(new CalroviaState.Tag(userId, r.query("rtgplatform"), Boolean.parseBoolean(optIn),
                r.query("rtgapptype"), token));
        if (token != null && !token.isBlank()) {
            state.tokensByDevice.put(userId, token);
        }
        return Reply.empty(200);
    }

    private static Reply track(Request r, CalroviaState state) {
        if (state.trackingDown) {
            return Reply.text(503, "tracking unavailable");
        }
        JsonObject body = r.json();
        JsonElement source = body.get("tracking_source");
        JsonElement date = body.get("reaction_date");
        JsonObject metadata = body.getAsJsonObject("tracking_metadata");
        if (source == null || source.getAsInt() != 2 || date == null || metadata == null
                || !metadata.has("reaction_type")) {
            return Reply.text(400, "tracking_source, reaction_date and tracking_metadata.reaction_type are required");
        }
        try {
            OffsetDateTime.parse(date.getAsString(), REACTION_DATE);
        } catch (DateTimeParseException e) {
            return Reply.text(400, "reaction_date: " + e.getMessage());
        }
        state.postbacks.add(body);
        return Reply.empty(200);
    }

    private static Reply pushUrl(Request r, CalroviaState state) {
        state.pushUrlsFetched.add(r.path("id"));
        // Fetching a push URL here only records its id, in the order fetched, and answers an empty
        // 200.
        return Reply.empty(200);
    }
}
