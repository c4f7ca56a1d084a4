package fr.selmevo.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.Duration;
import java.time.Instant;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Advanced authentication (servers.md §3), under {@code /advancedAuthentication/V1/}: ENROLLMENT
 * transactions (an SMS code, then an e-mail code, both "sent" to the outbox, then the CloudCard
 * activation code; finalize answers OK once that keyring is active) and AUTHENTICATION
 * transactions (a pending CloudCard operation on the customer's keyring; finalize answers OK with
 * an authentication proof once the device validated it). Errors are the API's array form.
 */
public final class AdvancedAuthApi {

    private static final String BASE = "/advancedAuthentication/V1/transactions";
    private static final SecureRandom RANDOM = new SecureRandom();

    /** One advanced-authentication transaction. */
    public static final class Transaction {
        public final String id = UUID.randomUUID().toString();
        public final String sessionId = UUID.randomUUID().toString();
        public final String customerId;
        public final String type;
        public String methodId = UUID.randomUUID().toString();
        public String factorId = UUID.randomUUID().toString();
        /** ENROLLMENT: 1 waits for the SMS code, 2 for the e-mail code, 3 done. */
        public int step = 1;
        public String otp;
        public Instant otpExpiration;
        public int attemptsLeft;
        public boolean canceled;
        /** ENROLLMENT: the activation code handed to the app; AUTHENTICATION: the CloudCard operation. */
        public CloudCardState.ActivationCode activationCode;
        public String operationId;
        public String proof;

        Transaction(String customerId, String type) {
            this.customerId = customerId;
            this.type = type;
        }
    }

    /** What advanced authentication knows; held by {@link StubState}. */
    public static final class State {
        public final Map<String, Transaction> transactions = new ConcurrentHashMap<>();
        /** Customers whose enrolment codes locked, until when (CE401_CACHE_LOCKED). */
        public final Map<String, Instant> lockedUntil = new ConcurrentHashMap<>();
        public volatile Duration otpLifetime = Duration.ofMinutes(5);
        public volatile Duration lockDuration = Duration.ofHours(24);
        public volatile int attempts = 3;

        /** The transaction last created for the customer, or null. */
        public synchronized Transaction latest(String customerId) {
            Transaction last = null;
            for (Transaction t : transactions.values()) {
                if (t.customerId.equals(customerId)) {
                    last = t;
                }
            }
            return last;
        }
    }

    private AdvancedAuthApi() {
    }

    static void register(StubServer server) {
        server.route("POST", BASE, r -> create(r, server.state()));
        // The control route exists only in this stub and checks no bearer token. A run posts a
        // customer id and a message and gets back the id of a CloudCard operation for the device
        // to approve. If the operation cannot be created, it gets a 409 carrying the
        // IllegalStateException's message.
        server.route("POST", "/control/operations", r -> operation(r, server.state()));
        server.route("POST", BASE + "/(?<id>[^/]+)/(?<action>validate|cancel|finalize)", r -> {
            StubState state = server.state();
            Transaction t = state.advancedAuth.transactions.get(r.path("id"));
            Reply refused = refused(r, state, t);
            if (refused != null) {
                return refused;
            }
            synchronized (t) {
                return switch (r.path("action")) {
                    case "validate" -> validate(r, state, t);
                    case "cancel" -> cancel(state, t);
                    default -> finalize(r, state, t);
                };
            }
        });
    }

    /**
     * Control plane for runs: an operation the bank's site asks the customer to approve on the
     * device, {customerId, message} → {id}.
     */
    private static Reply operation(Request r, StubState state) {
        JsonObject description = new JsonObject();
        description.addProperty("context_displayed_message", r.field("message"));
        try {
            JsonObject body = new JsonObject();
            body.addProperty("id", state.cloudCard.createAuthenticationTransaction(r.field("customerId"), description.toString()).id);
            return Reply.json(200, body);
        } catch (IllegalStateException e) {
            return Reply.text(409, e.getMessage());
        }
    }

    private static Reply create(Request r, StubState state) {
        String customerId = r.field("customerId");
        StubState.Session session = LoginApi.sessionOfAccessToken(state, r.bearer());
        if (session == null || !session.customerId.equals(customerId)) {
            return LoginApi.apiError(401, "CE401_UNAUTHORIZED", "Jeton invalide");
        }
        String type = r.field("type");
        Transaction t = new Transaction(customerId, String.valueOf(type));
        if ("ENROLLMENT".equals(type)) {
            Instant locked = state.advancedAuth.lockedUntil.get(customerId);
            if (locked != null && Instant.now().isBefore(locked)) {
                return LoginApi.apiError(401, "CE401_CACHE_LOCKED", "Enrôlement bloqué");
            }
            send(state, t, "SMS");
        } else if ("AUTHENTICATION".equals(type)) {
            JsonObject context = r.json().getAsJsonObject("context");
            if (context == null || !context.has("message")) {
                return LoginApi.apiError(400, "CE400_INVALID", "Contexte absent");
            }
            JsonObject description = new JsonObject();
            description.addProperty("context_displayed_message", context.get("message").getAsString());
            try {
                t.operationId = state.cloudCard.createAuthenticationTransaction(customerId, description.toString()).id;
            } catch (IllegalStateException e) {
                return LoginApi.apiError(403, "CE403_NOT_ENROLLED", "Aucun appareil actif");
            }
        } else {
            return LoginApi.apiError(400, "CE400_INVALID", "Type inconnu");
        }
        state.advancedAuth.transactions.put(t.id, t);
        JsonObject transaction = ids(t);
        transaction.addProperty("id", t.id);
        transaction.addProperty("sessionId", t.sessionId);
        JsonObject body = new JsonObject();
        body.add("transaction", transaction);
        return Reply.json(200, body);
    }

    /** The refusal of a call on a transaction that is unknown, of another session or customer, or closed. */
    private static Reply refused(Request r, StubState state, Transaction t) {
        StubState.Session session = LoginApi.sessionOfAccessToken(state, r.bearer());
        if (session == null || !session.customerId.equals(r.field("customerId"))) {
            return LoginApi.apiError(401, "CE401_UNAUTHORIZED", "Jeton invalide");
        }
        if (t == null || !t.sessionId.equals(r.header("sessionId")) || !t.customerId.equals(session.customerId)) {
            return LoginApi.apiError(404, "CE404_TRANSACTION_NOT_FOUND", "Transaction inconnue");
        }
        if (t.canceled) {
            return LoginApi.apiError(409, "CE409_TRANSACTION_CANCELED", "Transaction annulée");
        }
        JsonObject sent = r.json().getAsJsonObject("transaction");
        if (!"cancel".equals(r.path("action")) && (sent == null || !t.methodId.equals(string(sent, "methodId"))
                || !t.factorId.equals(string(sent, "factorId")))) {
            return LoginApi.apiError(400, "CE400_INVALID_METHOD", "Méthode inattendue");
        }
        return null;
    }

    private static Reply validate(Request r, StubState state, Transaction t) {
        JsonObject otp = r.json().getAsJsonObject("otp");
        String channel = t.step == 1 ? "SMS" : "EMAIL";
        if (!"ENROLLMENT".equals(t.type) || t.step > 2 || otp == null || !String.valueOf(t.step).equals(string(otp, "step"))
                || !channel.equals(string(otp, "channel"))) {
            return LoginApi.apiError(400, "CE400_INVALID_STEP", "Étape inattendue");
        }
        if (t.attemptsLeft <= 0) {
            return LoginApi.apiError(401, "CE401_OTP_LOCKED", "Code bloqué");
        }
        if (Instant.now().isAfter(t.otpExpiration)) {
            return LoginApi.apiError(401, "CE401_OTP_EXPIRED", "Code expiré");
        }
        if (!t.otp.equals(string(otp, "value"))) {
            t.attemptsLeft--;
            if (t.attemptsLeft == 0) {
                state.advancedAuth.lockedUntil.put(t.customerId, Instant.now().plus(state.advancedAuth.lockDuration));
                return LoginApi.apiError(401, "CE401_OTP_LOCKED", "Code bloqué");
            }
            t.methodId = UUID.randomUUID().toString();
            JsonObject error = new JsonObject();
            error.addProperty("code", "CE401_OTP_INVALID");
            JsonArray values = new JsonArray();
            values.add(channel);
            values.add(String.valueOf(t.attemptsLeft));
            values.add(t.methodId);
            error.add("ErrorsValueList", values);
            JsonArray errors = new JsonArray();
            errors.add(error);
            return Reply.json(401, errors);
        }
        t.methodId = UUID.randomUUID().toString();
        t.factorId = UUID.randomUUID().toString();
        JsonObject body = new JsonObject();
        body.add("transaction", ids(t));
        if (t.step == 1) {
            t.step = 2;
            send(state, t, "EMAIL");
        } else {
            t.step = 3;
            t.activationCode = state.cloudCard.issueActivationCode(t.customerId);
            body.addProperty("activationUrl", CloudCardState.activationUrl("http://" + r.header("Host")));
            body.addProperty("activationCode", t.activationCode.code);
        }
        return Reply.json(200, body);
    }

    private static Reply cancel(StubState state, Transaction t) {
        t.canceled = true;
        if (t.operationId != null) {
            synchronized (state.cloudCard) {
                CloudCardState.Transaction operation = state.cloudCard.transactions.get(t.operationId);
                if ("CREATED".equals(operation.status)) {
                    operation.status = "CANCELED";
                }
            }
        }
        return Reply.empty(204);
    }

    private static Reply finalize(Request r, StubState state, Transaction t) {
        if (!t.type.equals(string(r.json().getAsJsonObject("transaction"), "type"))) {
            return LoginApi.apiError(400, "CE400_INVALID_TYPE", "Type inattendu");
        }
        String status;
        synchronized (state.cloudCard) {
            if (t.type.equals("ENROLLMENT")) {
                CloudCardState.Keyring keyring = t.activationCode == null ? null : state.cloudCard.keyrings.get(t.activationCode.keyringId);
                status = keyring != null && "ACTIVE".equals(keyring.status) ? "OK" : "PENDING";
                if (status.equals("OK")) {
                    StubState.Customer customer = state.customer(t.customerId);
                    customer.enrollmentId = t.id;
                    customer.enrollmentInstanceId = keyring.factors.get(0).appInstanceId;
                    customer.enrollmentActivated = true;
                    customer.enrollmentLocked = false;
                }
            } else {
                CloudCardState.Transaction operation = state.cloudCard.transactions.get(t.operationId);
                status = "FINISHED".equals(operation.status) ? "OK"
                        : "CREATED".equals(operation.status) && !operation.expired() ? "PENDING" : "KO";
                if (status.equals("OK") && t.proof == null) {
                    t.proof = CustomerDataApi.issueProof(state, t.customerId).value();
                }
            }
        }
        JsonObject body = new JsonObject();
        body.addProperty("status", status);
        body.addProperty("expirationDate", Instant.now().plus(Duration.ofMinutes(5)).toEpochMilli());
        body.addProperty("authentication-proof", status.equals("OK") ? t.proof : null);
        return Reply.json(200, body);
    }

    /** "Sends" the code of the transaction's next step by SMS or e-mail. */
    private static void send(StubState state, Transaction t, String channel) {
        StubState.Customer customer = state.customer(t.customerId);
        // No SMS or e-mail is sent. The code is six digits, zero-padded, so a draw of 42 gives
        // 000042. It is only appended to state.outbox, with the code kept as its own field besides
        // the message text. Each send also resets the code's expiry and the attempts left.
        t.otp = String.format(Locale.ROOT, "%06d", RANDOM.nextInt(1_000_000));
        t.otpExpiration = Instant.now().plus(state.advancedAuth.otpLifetime);
        t.attemptsLeft = state.advancedAuth.attempts;
        state.outbox.add(new StubState.Message(customer.customerId, channel, channel.equals("SMS") ? customer.phone : customer.email,
                "Selmevo : votre code de sécurité est " + t.otp + ". Ne le communiquez à personne.", t.otp));
    }

    private static JsonObject ids(Transaction t) {
        JsonObject ids = new JsonObject();
        ids.addProperty("methodId", t.methodId);
        ids.addProperty("factorId", t.factorId);
        return ids;
    }

    private static String string(JsonObject o, String name) {
        return o == null || o.get(name) == null || o.get(name).isJsonNull() ? null : o.get(name).getAsString();
    }
}
