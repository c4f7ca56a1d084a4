package fr.selmevo.stub;

/**
 * Access-code change of a logged-in customer (legacy customer area): the current code checked
 * again, then replaced by a new one that follows the rules.
 */
final class PasswordApi {

    private static final String BASE = "/SSA_CEC_B2C/remoting/rest/v3/authentication/";

    private PasswordApi() {
    }

    static void register(StubServer server) {
        server.route("POST", BASE + "verification/(?<customerId>[^/]+)",
                r -> LegacyApi.checked(r, () -> verify(r, server.state())));
        server.route("POST", BASE + "update/(?<customerId>[^/]+)",
                r -> LegacyApi.checked(r, () -> update(r, server.state())));
    }

    /**
     * The customer of the call's session, if its tokens are those of an open session of the
     * customer of the path (legacy calls carry the id token as bearer, the access token in idToken).
     */
    static StubState.Customer loggedCustomer(Request r, StubState state) {
        StubState.Session session = LoginApi.sessionOfAccessToken(state, r.header("idToken"));
        return session == null || !session.idToken.equals(r.bearer()) || !session.customerId.equals(r.path("customerId"))
                ? null : state.customer(session.customerId);
    }

    private static Reply verify(Request r, StubState state) {
        StubState.Customer customer = loggedCustomer(r, state);
        if (customer == null) {
            return LegacyApi.error(403, "403_0001", "Session expirée");
        }
        return customer.passwordMatches(r.field("password")) ? Reply.empty(204)
                : LegacyApi.error(401, "401_0000", "Code d'accès incorrect");
    }

    private static Reply update(Request r, StubState state) {
        StubState.Customer customer = loggedCustomer(r, state);
        if (customer == null) {
            return LegacyApi.error(403, "403_0001", "Session expirée");
        }
        String update = r.field("update");
        synchronized (customer) {
            if (!customer.passwordMatches(r.field("previous"))) {
                return LegacyApi.error(401, "401_0000", "Code d'accès incorrect");
            }
            if (!LoginApi.followsPasswordRules(update) || customer.passwordMatches(update)) {
                return LegacyApi.error(400, "password.rules",
                        "Le nouveau code d'accès doit respecter les règles et différer de l'ancien.");
            }
            customer.setPassword(update);
        }
        return Reply.empty(204);
    }
}
