package fr.selmevo.stub;

import com.google.gson.JsonObject;

/**
 * E-documents (dematerializationSubscription): per contract of the logged-in customer, whether its
 * statements go by e-mail and to which address; subscribe and unsubscribe. The notice PDF is one of
 * the files WebPages serves.
 */
final class DematApi {

    private static final String BASE = "/dematerializationSubscription/V1/contracts/(?<contractId>[^/]+)/";

    private DematApi() {
    }

    static void register(StubServer server) {
        server.route("GET", BASE + "dematerializationSubscriptions", r -> subscription(r, server.state()));
        server.route("POST", BASE + "dematerializationSubscribe", r -> subscribe(r, server.state()));
        server.route("POST", BASE + "dematerializationUnsubscribe", r -> unsubscribe(r, server.state()));
    }

    private static Reply subscription(Request r, StubState state) {
        StubState.Contract k = LoginApi.bearersContract(r, state);
        if (k == null) {
            return LoginApi.apiError(401, "401", "Jeton invalide");
        }
        boolean valid = isEmail(k.dematEmail);
        JsonObject body = new JsonObject();
        body.addProperty("contractId", k.contractId);
        body.addProperty("emailAddress", k.dematEmail);
        body.addProperty("emailAddressValidityCode", valid ? "O" : "N");
        body.addProperty("emailAddressValidityLabel", valid ? "Adresse valide" : "Adresse absente ou invalide");
        body.addProperty("eConsentStatusCode", k.dematSubscribed ? "A" : "R");
        body.addProperty("hasDematerializationSubscribed", k.dematSubscribed);
        body.addProperty("isEligibleDematerialization", true);
        return Reply.json(200, body);
    }

    private static Reply subscribe(Request r, StubState state) {
        StubState.Contract k = LoginApi.bearersContract(r, state);
        if (k == null) {
            return LoginApi.apiError(401, "401", "Jeton invalide");
        }
        String email = r.field("emailAddress");
        if (!isEmail(email)) {
            return LoginApi.apiError(400, "CE400_EMAIL_INVALID", "Adresse e-mail invalide");
        }
        synchronized (k) {
            k.dematEmail = email.trim();
            k.dematSubscribed = true;
        }
        return Reply.empty(201);
    }

    private static Reply unsubscribe(Request r, StubState state) {
        StubState.Contract k = LoginApi.bearersContract(r, state);
        if (k == null) {
            return LoginApi.apiError(401, "401", "Jeton invalide");
        }
        if (!k.dematSubscribed) {
            return LoginApi.apiError(400, "CE400_NOT_SUBSCRIBED", "Contrat non abonné");
        }
        k.dematSubscribed = false;
        return Reply.empty(201);
    }

    static boolean isEmail(String s) {
        return s != null && s.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }
}
