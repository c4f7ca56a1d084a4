/*
 * Registers HTTP routes on a StubServer that answer login, access-code reset and post-login calls
 * from the in-memory StubState, six of the eight going through LegacyApi.checked. A login must
 * match exactly one customer by type and identifier. Each wrong password adds to a counter until
 * MAX_FAILED_ATTEMPTS sets status L, and a correct one opens a session whose tokens later calls
 * must present: the contract list wants the id token as bearer and the access token in an idToken
 * header, while customer information and enrolment want the access token as bearer. A reset runs
 * in order: start returns a requestId and signature; trigger draws a six-digit code, queues it in
 * the outbox and returns a transactionId and token; challenge checks the code and issues an update
 * token; update sets the new password, unlocks a blocked account and opens a session. Counter,
 * status and reset changes happen inside synchronized blocks on the customer or the reset.
 */
package fr.selmevo.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Login and access-code reset: the legacy customer area's `v3/authentication` and its reset steps,
 * and the calls that follow a login (customer information, contracts, strong-authentication
 * enrolment).
 */
final class LoginApi {

    private static final String BASE = "/SSA_CEC_B2C/remoting/rest/";
    private static final ZoneId PARIS = ZoneId.of("Europe/Paris");
    /** The app's Gson date format. */
    private static final DateTimeFormatter WIRE_DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ");
    private static final SecureRandom RANDOM = new SecureRandom();

    private LoginApi() {
    }

    static void register(StubServer server) {
        server.route("POST", BASE + "v3/authentication",
                r -> LegacyApi.checked(r, () -> authenticate(r, server.state())));
        server.route("POST", BASE + "v3/authentication/reset",
                r -> LegacyApi.checked(r, () -> resetStart(r, server.state())));
        server.route("POST", BASE + "v3/authentication/reset/trigger",
                r -> LegacyApi.checked(r, () -> resetTrigger(r, server.state())));
        server.route("POST", BASE + "v3/authentication/reset/challenge",
                r -> LegacyApi.checked(r, () -> resetChallenge(r, server.state())));
        server.route("POST", BASE + "v3/authentication/reset/update/(?<customerId>[^/]+)",
                r -> LegacyApi.checked(r, () -> resetUpdate(r, server.state())));
        server.route("POST", BASE + "customer/listContractWithLaunchOptions/(?<customerId>[^/]+)",
                r -> LegacyApi.checked(r, () -> contracts(r, server.state())));
        server.route("GET", "/CustomerInformation/v1/customers/(?<customerId>[^/]+)",
                r -> customerInformation(r, server.state()));
        server.route("GET", "/advancedAuthentication/V1/enrollments", r -> enrollment(r, server.state()));
    }

    // ---- login --------------------------------------------------------------------------------

    private static Reply authenticate(Request r, StubState state) {
        String type = r.query("type");
        String password = r.field("password");
        String identifier = r.field("identifier");
        if (type == null || identifier == null || identifier.isBlank() || password == null || password.isEmpty()) {
            return LegacyApi.error(400, "authentication.invalid", "Identifiant ou code d'accès absent");
        }
        if ("legacy".equals(type) && (StubState.parseDate(r.field("birthDate")) == null || r.field("birthDepartmentCode") == null)) {
            return LegacyApi.error(400, "authentication.invalid", "Date ou département de naissance absent");
        }
        List<StubState.Customer> found = state.find(type, identifier, r.field("birthDate"), r.field("birthDepartmentCode"));
        if (found.size() != 1) {
            return LegacyApi.error(401, "401_0002", "Identifiant ou code d'accès incorrect");
        }
        StubState.Customer customer = found.get(0);
        synchronized (customer) {
            if ("L".equals(customer.status)) {
                return LegacyApi.error(401, "401_0001", "Votre compte est bloqué");
            }
            if (!customer.passwordMatches(password)) {
                customer.failedAttempts++;
                if (customer.failedAttempts >= StubState.MAX_FAILED_ATTEMPTS) {
                    customer.status = "L";
                    return LegacyApi.error(401, "401_0001", "Votre compte est bloqué");
                }
                return LegacyApi.error(401, "401_0000", "Identifiant ou code d'accès incorrect");
            }
            customer.failedAttempts = 0;
            if (customer.inRecovery) {
                return LegacyApi.error(409, "100031", "Votre dossier est suivi par notre service recouvrement");
            }
        }
        return tokens(state.openSession(customer.customerId));
    }

    private static Reply tokens(StubState.Session session) {
        return Reply.json(200, Map.of("customerId", session.customerId, "accessToken", session.accessToken,
                "idToken", session.idToken, "refreshToken", session.refreshToken));
    }

    /** The open session whose access token this is, or null. */
    static StubState.Session sessionOfAccessToken(StubState state, String accessToken) {
        return accessToken == null ? null : state.sessionsByRefreshToken.values().stream()
                .filter(s -> !s.revoked && s.accessToken.equals(accessToken)).findFirst().orElse(null);
    }

    /** The contract of the path, if it is one of the customer whose access token the call bears. */
    static StubState.Contract bearersContract(Request r, StubState state) {
        StubState.Session session = sessionOfAccessToken(state, r.bearer());
        if (session == null) {
            return null;
        }
        StubState.Customer customer = state.customer(session.customerId);
        synchronized (customer.contracts) {
            return customer.contracts.stream().filter(k -> k.contractId.equals(r.path("contractId"))).findFirst().orElse(null);
        }
    }

    // ---- calls after login --------------------------------------------------------------------

    /** Legacy calls carry the id token as bearer and the access token in the idToken header. */
    private static Reply contracts(Request r, StubState state) {
        String customerId = r.path("customerId");
        StubState.Session session = sessionOfAccessToken(state, r.header("idToken"));
        if (session == null || !session.idToken.equals(r.bearer()) || !session.customerId.equals(customerId)) {
            return LegacyApi.error(401, "401_0003", "Session expirée");
        }
        StubState.Customer customer = state.customer(customerId);
        JsonArray revolving = new JsonArray();
        JsonArray loans = new JsonArray();
        synchronized (customer.contracts) {
            for (StubState.Contract k : customer.contracts) {
                (k.revolving ? revolving : loans).add(LegacyOperations.describe(k, k.revolving ? revolvingJson(k) : loanJson(k), r));
            }
        }
        JsonObject list = new JsonObject();
        list.add("arbitrateDeepLink", HomeApi.arbitrateDeepLink(state, customer, r.field("purchaseToken")));
        list.addProperty("hasRevolvingContract", revolving.size() > 0);
        list.add("loanContracts", loans);
        list.add("loanDossiers", HomeApi.dossiers(state, customer, false, r));
        list.add("revolvingContracts", revolving);
        list.add("revolvingDossiers", HomeApi.dossiers(state, customer, true, r));
        return Reply.json(200, list);
    }

    private static JsonObject product(StubState.Contract k) {
        JsonObject product = new JsonObject();
        product.addProperty("productCode", k.productCode);
        product.addProperty("productLabel", k.productLabel);
        product.addProperty("productType", k.productType);
        return product;
    }

    static String wireDate(LocalDate date) {
        return date.atStartOfDay(PARIS).format(WIRE_DATE);
    }

    /** The next 5th of a month: every contract's monthly payment date. */
    static LocalDate nextPaymentDate() {
        LocalDate today = LocalDate.now(PARIS);
        LocalDate fifth = today.withDayOfMonth(5);
        return fifth.isAfter(today) ? fifth : fifth.plusMonths(1);
    }

    private static JsonObject common(StubState.Contract k) {
        JsonObject json = new JsonObject();
        json.addProperty("contractId", k.contractId);
        json.add("product", product(k));
        json.addProperty("productionDate", wireDate(k.openingDate));
        json.addProperty("creditAmount", k.creditAmount);
        json.addProperty("monthlyPaymentAmount", k.monthlyPaymentAmount);
        json.addProperty("monthlyPaymentDate", wireDate(nextPaymentDate()));
        json.addProperty("dueNumber", k.dueNumber);
        json.addProperty("situationCode", "ACT");
        json.addProperty("situationLabel", "En cours");
        json.addProperty("holderCode", "EMP");
        json.addProperty("technicalManagementAccount", "EVRY");
        json.addProperty("insuranceAvailable", false);
        json.addProperty("annualGlobalEffectiveRate", k.annualRate);
        return json;
    }

    static JsonObject revolvingJson(StubState.Contract k) {
        JsonObject json = common(k);
        json.addProperty("applicationCode", "REV");
        json.addProperty("attributedCapitalAmount", k.creditAmount);
        json.addProperty("availableCapitalAmount", k.balanceAmount);
        json.addProperty("usedCapitalAmount", k.creditAmount - k.balanceAmount);
        json.addProperty("nextMonthlyPaymentAmount", k.monthlyPaymentAmount);
        json.add("authorizedTransactions", authorized(k.balanceAmount > 0, k.creditAmount > k.balanceAmount));
        return json;
    }

    static JsonObject loanJson(StubState.Contract k) {
        JsonObject json = common(k);
        json.addProperty("applicationCode", "PP");
        json.addProperty("orderAmount", k.creditAmount);
        json.addProperty("balanceAmount", k.balanceAmount);
        json.addProperty("dayBalanceAmount", k.balanceAmount);
        // Dues still to come on the loan's schedule; the unpaid ones are counted apart.
        int remaining = k.dueNumber - HomeApi.duesPast(k, LocalDate.now(PARIS));
        json.addProperty("remainingDueNumber", remaining);
        json.addProperty("initialDueDate", wireDate(k.openingDate.plusMonths(1).withDayOfMonth(5)));
        json.addProperty("endDate", wireDate(nextPaymentDate().plusMonths(Math.max(remaining - 1, 0))));
        json.addProperty("unpaidInstallmentNumber", 0);
        json.add("authorizedTransactions", authorized(false, remaining > 1));
        return json;
    }

    private static JsonObject authorized(boolean transfer, boolean pause) {
        JsonObject json = new JsonObject();
        json.addProperty("fundTransferAuthorized", transfer);
        json.addProperty("capitalGainAuthorized", transfer);
        json.addProperty("expensesDistributionAuthorized", false);
        json.addProperty("monthlyPaymentPauseAuthorized", pause);
        json.addProperty("creditCardOrderAuthorized", false);
        json.addProperty("creditCardActivationAuthorized", false);
        return json;
    }

    /** API errors are an array of {code, shortlib, longlib}. */
    static Reply apiError(int status, String code, String label) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("shortlib", label);
        error.addProperty("longlib", label);
        JsonArray errors = new JsonArray();
        errors.add(error);
        return Reply.json(status, errors);
    }

    private static Reply customerInformation(Request r, StubState state) {
        String customerId = r.path("customerId");
        StubState.Session session = sessionOfAccessToken(state, r.bearer());
        if (session == null || !session.customerId.equals(customerId)) {
            return apiError(401, "401", "Jeton invalide");
        }
        StubState.Customer c = state.customer(customerId);
        JsonObject individual = new JsonObject();
        individual.addProperty("id", c.customerId);
        individual.addProperty("titleCode", "MR".equals(c.titleCode) ? "1" : "2");
        individual.addProperty("lastName", c.lastName);
        individual.addProperty("firstName", c.firstName);
        individual.add("complementName", null);
        // Noon UTC: the same calendar day in every time zone the app may run in.
        individual.addProperty("birthDate", StubState.parseDate(c.birthDate).atTime(12, 0).toInstant(ZoneOffset.UTC).toEpochMilli());
        JsonObject address = new JsonObject();
        address.addProperty("streetAddress", c.street);
        address.addProperty("addressComplement", c.addressComplement);
        address.addProperty("townName", c.town);
        address.addProperty("postCode", c.postCode);
        address.addProperty("countryCode", "FR");
        address.addProperty("adressValidityCode", c.street == null ? "INVALID" : "VALID");
        address.add("addressUpdateDate", null);
        JsonObject contacts = new JsonObject();
        contacts.addProperty("phoneNumber", c.homePhone);
        contacts.addProperty("phoneValidityCode", c.homePhone == null ? null : "VALID");
        contacts.addProperty("mobilPhoneNumber", c.phone);
        contacts.addProperty("mobilPhoneValidityCode", c.phone == null ? null : "VALID");
        contacts.addProperty("emailAddress", c.email);
        contacts.addProperty("emailValidityCode", c.email == null ? null : "VALID");
        JsonObject body = new JsonObject();
        body.add("individual", individual);
        body.add("postalAddress", address);
        body.add("personalContacts", contacts);
        body.addProperty("isPersonnalDataUpdatable", true);
        body.addProperty("isFinancialInformationUpdatable", c.kycUpdatable);
        body.addProperty("isEmployerinformationUpdatable", c.kycUpdatable);
        return Reply.json(200, body);
    }

    private static Reply enrollment(Request r, StubState state) {
        String customerId = r.query("customerId");
        StubState.Session session = sessionOfAccessToken(state, r.bearer());
        if (session == null || !session.customerId.equals(customerId)) {
            return apiError(401, "401", "Jeton invalide");
        }
        StubState.Customer c = state.customer(customerId);
        JsonObject body = new JsonObject();
        body.addProperty("instanceId", c.enrollmentInstanceId);
        body.add("instanceFriendlyName", null);
        body.addProperty("enrollmentId", c.enrollmentId);
        body.addProperty("isAvailable", true);
        body.addProperty("hasEmail", c.email != null);
        body.addProperty("hasPhoneNumber", c.phone != null);
        body.addProperty("isActivated", c.enrollmentActivated);
        body.addProperty("isLocked", c.enrollmentLocked);
        return Reply.json(200, body);
    }

    // ---- access-code reset --------------------------------------------------------------------

    private static Reply resetStart(Request r, StubState state) {
        String type = r.query("type");
        String identifier = r.field("identifier");
        String birthDate = r.field("birthDate");
        String department = r.field("birthDepartmentCode");
        if (type == null || identifier == null || identifier.isBlank() || StubState.parseDate(birthDate) == null
                || department == null || department.isBlank()) {
            return LegacyApi.error(400, "reset.invalid", "Informations incomplètes");
        }
        StubState.Customer customer = state.find(type, identifier, birthDate, department).stream()
                .filter(c -> c.bornOn(birthDate) && c.departmentCode.equalsIgnoreCase(department.trim()))
                .findFirst().orElse(null);
        if (customer == null) {
            return LegacyApi.error(403, "reset.forbidden", "Les informations saisies ne correspondent à aucun compte");
        }
        StubState.Reset reset = new StubState.Reset(customer.customerId);
        state.resets.put(reset.requestId, reset);
        JsonObject body = new JsonObject();
        body.addProperty("requestId", reset.requestId);
        body.addProperty("signature", reset.signature);
        body.addProperty("maskedEmail", maskEmail(customer.email));
        body.addProperty("maskedPhoneNumber", maskPhone(customer.phone));
        return Reply.json(200, body);
    }

    static String maskEmail(String email) {
        if (email == null) {
            return null;
        }
        int at = email.indexOf('@');
        return email.charAt(0) + "*".repeat(Math.max(at - 1, 0)) + email.substring(at);
    }

    static String maskPhone(String phone) {
        if (phone == null) {
            return null;
        }
        String digits = StubState.digits(phone);
        return digits.substring(0, 2) + " ** ** ** " + digits.substring(digits.length() - 2);
    }

    private static Reply resetTrigger(Request r, StubState state) {
        StubState.Reset reset = r.field("requestId") == null ? null : state.resets.get(r.field("requestId"));
        if (reset == null || reset.done || !reset.signature.equals(r.field("signature"))) {
            return LegacyApi.error(401, "401_0004", "Demande inconnue ou expirée");
        }
        String channel = r.field("channel");
        StubState.Customer customer = state.customer(reset.customerId);
        String to = "email".equals(channel) ? customer.email : "phone".equals(channel) ? customer.phone : null;
        if (to == null) {
            return LegacyApi.error(400, "reset.channel", "Canal d'envoi inconnu");
        }
        synchronized (reset) {
            reset.otp = String.format(Locale.ROOT, "%06d", RANDOM.nextInt(1_000_000));
            reset.transactionId = UUID.randomUUID().toString();
            reset.token = UUID.randomUUID().toString();
            reset.channel = channel;
            reset.wrongOtps = 0;
            reset.otpExpiresAt = System.currentTimeMillis() + state.otpValidityMillis;
        }
        state.outbox.add(new StubState.Message(customer.customerId, channel, to,
                "Selmevo : votre code de réinitialisation est " + reset.otp + ". Il est valable 10 minutes.", reset.otp));
        return Reply.json(200, Map.of("transactionId", reset.transactionId, "token", reset.token));
    }

    private static Reply resetChallenge(Request r, StubState state) {
        String transactionId = r.field("requestId");
        StubState.Reset reset = transactionId == null ? null : state.resets.values().stream()
                .filter(x -> transactionId.equals(x.transactionId)).findFirst().orElse(null);
        if (reset == null || reset.done || !reset.token.equals(r.field("signature"))) {
            return LegacyApi.error(403, "reset.expired", "Demande inconnue ou expirée");
        }
        synchronized (reset) {
            if (System.currentTimeMillis() > reset.otpExpiresAt || reset.wrongOtps >= StubState.MAX_FAILED_ATTEMPTS) {
                return LegacyApi.error(403, "reset.expired", "Le code a expiré");
            }
            if (!reset.otp.equals(r.field("otp"))) {
                reset.wrongOtps++;
                return reset.wrongOtps >= StubState.MAX_FAILED_ATTEMPTS
                        ? LegacyApi.error(403, "reset.expired", "Trop de codes erronés")
                        : LegacyApi.error(401, "reset.otp.invalid", "Code erroné");
            }
            reset.updateToken = UUID.randomUUID().toString();
        }
        // The app keeps requestId as the customer id of the update call.
        return Reply.json(200, Map.of("token", reset.updateToken, "requestId", reset.customerId));
    }

    private static Reply resetUpdate(Request r, StubState state) {
        String customerId = r.path("customerId");
        String token = r.header("Authorization");
        StubState.Reset reset = token == null ? null : state.resets.values().stream()
                .filter(x -> token.equals(x.updateToken)).findFirst().orElse(null);
        if (reset == null || reset.done || !reset.customerId.equals(customerId)) {
            return LegacyApi.error(401, "401_0004", "Demande inconnue ou expirée");
        }
        String password = r.field("password");
        if (!followsPasswordRules(password)) {
            return LegacyApi.error(400, "reset.password.rules",
                    "Le nouveau code d'accès ne respecte pas les règles de sécurité.");
        }
        StubState.Customer customer = state.customer(customerId);
        synchronized (customer) {
            if (customer.passwordMatches(password)) {
                return LegacyApi.error(400, "reset.password.same",
                        "Le nouveau code d'accès doit être différent de l'ancien.");
            }
            customer.setPassword(password);
            customer.failedAttempts = 0;
            if ("L".equals(customer.status)) {
                customer.status = "A";
            }
            reset.done = true;
        }
        return tokens(state.openSession(customerId));
    }

    /** Eight characters or more, with an upper-case letter, a lower-case letter, a digit and a symbol. */
    static boolean followsPasswordRules(String password) {
        return password != null && password.length() >= 8
                && password.chars().anyMatch(Character::isUpperCase)
                && password.chars().anyMatch(Character::isLowerCase)
                && password.chars().anyMatch(Character::isDigit)
                && password.chars().anyMatch(ch -> !Character.isLetterOrDigit(ch) && !Character.isWhitespace(ch));
    }
}
