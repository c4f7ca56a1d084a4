package fr.selmevo.stub;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

/** The legacy customer area (`/SSA_CEC_B2C/remoting/rest/…`): version check, login and sessions. */
final class LegacyApi {

    private static final String BASE = "/SSA_CEC_B2C/remoting/rest/";

    private LegacyApi() {
    }

    static void register(StubServer server) {
        server.route("POST", BASE + "technical/check/version", r -> checked(r, () -> checkVersion(r, server.state())));
        server.route("POST", BASE + "v3/identification", r -> checked(r, () -> identification(r, server.state())));
        server.route("POST", BASE + "v2/authentication/revoke", r -> checked(r, () -> revoke(r, server.state())));
        server.route("POST", BASE + "v2/authentication/refresh", r -> checked(r, () -> refresh(r, server.state())));
    }

    interface Answer {
        Reply get() throws Exception;
    }

    /** Every legacy call carries the channel parameters of one of the app's two clients. */
    static Reply checked(Request r, Answer answer) throws Exception {
        if (r.query("applicationId") == null || r.query("partnerName") == null || r.query("frontChannel") == null) {
            return error(400, "Cec.context.not.defined", "Contexte d'appel absent");
        }
        return answer.get();
    }

    static Reply error(int status, String code, String message) {
        return Reply.json(status, Map.of("code", code, "message", message));
    }

    private static Reply checkVersion(Request r, StubState state) {
        JsonObject body = r.json();
        if (!body.has("appVersion") || !"android".equals(r.field("appOs"))) {
            return error(400, "technical.version.invalid", "Version absente");
        }
        int version = body.get("appVersion").getAsInt();
        JsonObject status = new JsonObject();
        status.addProperty("message", version < state.latestAppVersion ? state.updateMessage : null);
        status.addProperty("mustUpdated", version < state.minimumAppVersion);
        status.addProperty("shouldUpdateVersion", state.latestAppVersion);
        return Reply.json(200, status);
    }

    private static Reply identification(Request r, StubState state) {
        String type = r.query("type");
        String identifier = r.field("identifier");
        if (type == null || identifier == null || identifier.isBlank()) {
            return error(400, "identification.invalid", "Identifiant absent");
        }
        if ("legacy".equals(type) && (StubState.parseDate(r.field("birthDate")) == null || r.field("birthDepartmentCode") == null)) {
            return error(400, "identification.invalid", "Date ou département de naissance absent");
        }
        List<StubState.Customer> found = state.find(type, identifier, r.field("birthDate"), r.field("birthDepartmentCode"));
        String status = found.isEmpty() ? "U" : found.size() > 1 ? "C" : found.get(0).status;
        return Reply.json(200, Map.of("status", status));
    }

    private static Reply revoke(Request r, StubState state) {
        String refreshToken = r.field("refreshToken");
        StubState.Session session = refreshToken == null ? null : state.sessionsByRefreshToken.get(refreshToken);
        if (session == null) {
            return error(401, "401_0002", "Session inconnue");
        }
        session.revoked = true;
        return Reply.empty(204);
    }

    /** New tokens for an open session's refresh token; the old session ends with the exchange. */
    private static Reply refresh(Request r, StubState state) {
        String refreshToken = r.field("refreshToken");
        StubState.Session session = refreshToken == null ? null : state.sessionsByRefreshToken.get(refreshToken);
        if (session == null || session.revoked) {
            return error(401, "401_0002", "Session inconnue");
        }
        session.revoked = true;
        StubState.Session renewed = state.openSession(session.customerId);
        return Reply.json(200, Map.of("accessToken", renewed.accessToken, "idToken", renewed.idToken,
                "refreshToken", renewed.refreshToken));
    }
}
