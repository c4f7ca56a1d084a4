package fr.selmevo.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The new-project part of the legacy customer area: the context (amount and duration bounds) of
 * each product, the simulations (annuity formula, one per duration between the bounds), the mail
 * of a simulation, and the web-subscription token.
 */
final class ProjectApi {

    private static final String BASE = "/SSA_CEC_B2C/remoting/rest/";
    private static final ZoneId PARIS = ZoneId.of("Europe/Paris");
    private static final DateTimeFormatter WIRE_DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ");
    /** Borrower insurance: yearly cost as a share of the amount. */
    private static final double INSURANCE_RATE = 0.0036;

    /** What the lender offers under one product id. */
    record Product(String id, boolean revolving, String label, int minAmount, int maxAmount, int minDuration,
            int maxDuration, int durationStep, double rate, boolean fixedRate) {
    }

    static final Map<String, Product> PRODUCTS = new LinkedHashMap<>();

    static {
        add(new Product("PBPERSO", false, "Prêt personnel", 1000, 50000, 12, 84, 12, 5.9, true));
        add(new Product("PBAUTMOT", false, "Prêt auto-moto", 3000, 75000, 12, 84, 12, 4.9, true));
        add(new Product("PBTRAVAUX", false, "Prêt travaux", 1500, 75000, 12, 120, 12, 4.5, true));
        add(new Product("CRAGILE+1500", true, "Crédit renouvelable", 1500, 6000, 12, 36, 6, 12.9, true));
        add(new Product("CRAGILE-1500", true, "Crédit renouvelable", 500, 1499, 6, 24, 6, 19.5, false));
    }

    private static void add(Product p) {
        PRODUCTS.put(p.id(), p);
    }

    /** Vehicle age (years, key of the context's list) → rate added to a car loan's rate. */
    static final Map<String, Double> VEHICLE_AGES = new LinkedHashMap<>();

    static {
        VEHICLE_AGES.put("0", 0.0);
        VEHICLE_AGES.put("3", 0.6);
        VEHICLE_AGES.put("6", 1.4);
    }

    private ProjectApi() {
    }

    static void register(StubServer server) {
        String project = BASE + "project/(?<kind>loan|revolving)/";
        String ids = "(?<customerId>[^/]+)/(?<projectId>[^/]+)/";
        server.route("POST", project + "context/" + ids, r -> answer(r, server.state(), () -> context(r)));
        server.route("POST", project + "simulations/" + ids, r -> answer(r, server.state(), () -> simulations(r)));
        server.route("POST", project + "mail/" + ids, r -> answer(r, server.state(), () -> mail(r, server.state())));
        server.route("GET", BASE + "customer/subscriptionToken/(?<customerId>[^/]+)",
                r -> answer(r, server.state(), () -> subscriptionToken(r, server.state())));
    }

    /**
     * Every call needs the channel parameters and an open session of the customer of the path:
     * the id token as bearer and the access token in the idToken header. A closed or unknown
     * session is a missing SSO ticket.
     */
    private static Reply answer(Request r, StubState state, LegacyApi.Answer answer) throws Exception {
        return LegacyApi.checked(r, () -> {
            StubState.Session session = LoginApi.sessionOfAccessToken(state, r.header("idToken"));
            if (session == null || !session.idToken.equals(r.bearer()) || !session.customerId.equals(r.path("customerId"))) {
                return LegacyApi.error(401, "Cec.ticket.sso.null", "Session absente ou expirée");
            }
            return answer.get();
        });
    }

    /** The product of the path, if the path's kind (loan or revolving) is its kind. */
    private static Product product(Request r) {
        Product p = PRODUCTS.get(r.path("projectId"));
        return p != null && p.revolving() == "revolving".equals(r.path("kind")) ? p : null;
    }

    private static Reply unknownProduct(Request r) {
        return LegacyApi.error(404, "project.unknown", "Produit inconnu : " + r.path("projectId"));
    }

    private static Reply context(Request r) {
        Product p = product(r);
        if (p == null) {
            return unknownProduct(r);
        }
        JsonObject json = new JsonObject();
        JsonObject content = new JsonObject();
        content.addProperty("contentAccroche", p.label() + " de " + p.minAmount() + " à " + p.maxAmount() + " €");
        json.add("contentInformations", content);
        json.addProperty("label", p.label());
        json.addProperty("minAmount", p.minAmount());
        json.addProperty("maxAmount", p.maxAmount());
        json.addProperty("minDuration", p.minDuration());
        json.addProperty("maxDuration", p.maxDuration());
        json.addProperty("productId", p.id());
        json.addProperty("promoAmount", 0);
        json.addProperty("provenanceId", "APP-" + p.id());
        json.addProperty("step", 100);
        json.addProperty("validityEndDate", LocalDate.now(PARIS).plusMonths(1).atStartOfDay(PARIS).format(WIRE_DATE));
        // The app takes the first age of the list as the default of every product: a product
        // without a vehicle lists only the empty age.
        JsonObject ages = new JsonObject();
        if ("PBAUTMOT".equals(p.id())) {
            ages.addProperty("0", "Neuf");
            ages.addProperty("3", "Moins de 5 ans");
            ages.addProperty("6", "5 ans et plus");
        } else {
            ages.addProperty("", "Sans objet");
        }
        json.add("vehicleAgeList", ages);
        return Reply.json(200, json);
    }

    /** The simulation parameters of the body, checked against the product; an error reply, or null. */
    private static Reply invalid(Request r, Product p, boolean needDuration) {
        JsonObject body = r.json();
        if (!body.has("amount") || body.get("amount").isJsonNull()) {
            return LegacyApi.error(400, "project.amount.missing", "Montant absent");
        }
        double amount = body.get("amount").getAsDouble();
        if (amount < p.minAmount() || amount > p.maxAmount()) {
            return LegacyApi.error(400, "project.amount.outOfBounds",
                    "Le montant doit être compris entre " + p.minAmount() + " et " + p.maxAmount() + " €");
        }
        if (needDuration) {
            int duration = body.has("duration") ? body.get("duration").getAsInt() : 0;
            if (duration < p.minDuration() || duration > p.maxDuration()) {
                return LegacyApi.error(400, "project.duration.outOfBounds", "Durée hors des bornes du produit");
            }
        }
        String age = r.field("vehicleAge");
        if ("PBAUTMOT".equals(p.id()) ? !VEHICLE_AGES.containsKey(age) : age != null && !age.isEmpty()) {
            return LegacyApi.error(400, "project.vehicleAge.invalid", "Âge du véhicule inconnu");
        }
        return null;
    }

    /** The yearly debit rate of a simulation: a car loan's depends on the vehicle's age. */
    private static double rate(Product p, String vehicleAge) {
        return "PBAUTMOT".equals(p.id()) ? p.rate() + VEHICLE_AGES.get(vehicleAge) : p.rate();
    }

    private static Reply simulations(Request r) {
        Product p = product(r);
        if (p == null) {
            return unknownProduct(r);
        }
        Reply invalid = invalid(r, p, false);
        if (invalid != null) {
            return invalid;
        }
        double amount = r.json().get("amount").getAsDouble();
        String vehicleAge = r.field("vehicleAge");
        double rate = rate(p, vehicleAge);
        JsonArray simulations = new JsonArray();
        for (int n = p.minDuration(); n <= p.maxDuration(); n += p.durationStep()) {
            simulations.add(p.revolving() ? revolving(p, amount, n, rate) : loan(amount, n, rate));
        }
        JsonObject json = new JsonObject();
        json.addProperty("mAmount", amount);
        json.addProperty("insuranceURL", "http://" + r.header("Host") + "/fr/sites/mobile-lender/assurance-emprunteur.html");
        json.addProperty("productId", p.id());
        json.addProperty("simulationMessage", p.revolving()
                ? "Taux " + (p.fixedRate() ? "fixe" : "révisable") + " de " + rate + " % l'an" : null);
        json.add("simulations", simulations);
        json.addProperty("mVehicleAge", vehicleAge);
        return Reply.json(200, json);
    }

    /** The monthly payment that repays the amount in n months at the yearly rate (percent). */
    static double annuity(double amount, int n, double yearlyRate) {
        double monthly = yearlyRate / 100 / 12;
        return monthly == 0 ? amount / n : amount * monthly / (1 - Math.pow(1 + monthly, -n));
    }

    /** The effective yearly rate (percent) of a monthly compounded nominal rate. */
    static double effectiveRate(double yearlyRate) {
        return round((Math.pow(1 + yearlyRate / 100 / 12, 12) - 1) * 100);
    }

    static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    private static JsonObject loan(double amount, int n, double rate) {
        double payment = round(annuity(amount, n, rate));
        double insurance = round(amount * INSURANCE_RATE / 12);
        JsonObject json = new JsonObject();
        json.addProperty("dueNumber", n);
        json.addProperty("loanTerm", n);
        json.addProperty("annualDebitRate", rate);
        json.addProperty("annualGlobalEffectiveRate", effectiveRate(rate));
        json.addProperty("dossierFeesAmount", 0);
        json.addProperty("monthlyInsuranceAmount", insurance);
        json.addProperty("monthlyPaymentAmountRounded", Math.round(payment));
        json.addProperty("monthlyPaymentAmountWithInsurancesAndServices", round(payment + insurance));
        json.addProperty("monthlyPaymentAmountWithoutInsurancesAndServices", payment);
        json.addProperty("owedTotalAmount", round((payment + insurance) * n));
        json.addProperty("owedTotalWithoutInsurancesAmount", round(payment * n));
        json.addProperty("report", 0);
        return json;
    }

    private static JsonObject revolving(Product p, double amount, int n, double rate) {
        double payment = round(annuity(amount, n, rate));
        // The last payment is what is owed after the others: it takes up what rounding left over.
        double balance = amount;
        for (int i = 1; i < n; i++) {
            balance = balance * (1 + rate / 100 / 12) - payment;
        }
        double last = round(balance * (1 + rate / 100 / 12));
        double total = round(payment * (n - 1) + last);
        double insurance = round(amount * INSURANCE_RATE / 12);
        LocalDate firstPayment = LocalDate.now(PARIS).plusMonths(1).withDayOfMonth(5);
        JsonObject json = new JsonObject();
        json.addProperty("dueNumber", n);
        json.addProperty("utilizationAmount", amount);
        json.addProperty("annualDebitRate", rate);
        json.addProperty("annualGlobalEffectiveRate", effectiveRate(rate));
        json.addProperty("fixedRate", p.fixedRate());
        json.addProperty("dueDay", 5);
        json.addProperty("firstPaymentDate", firstPayment.atStartOfDay(PARIS).toInstant().toEpochMilli());
        json.addProperty("firstDueDateWithoutInsuranceAmount", payment);
        json.addProperty("firstDueDateWithInsuranceAmount", round(payment + insurance));
        json.addProperty("firstMonthlyInsuranceT1Amount", insurance);
        json.addProperty("monthlyPaymentAmount", round(payment + insurance));
        json.addProperty("lastDueDateWithoutInsuranceAmount", last);
        json.addProperty("totalDueWithoutInsuranceAmount", total);
        json.addProperty("totalDueWithInsuranceAmount", round(total + insurance * n));
        return json;
    }

    /** Mails the simulation of the body to the customer: the message lands in the outbox. */
    private static Reply mail(Request r, StubState state) {
        Product p = product(r);
        if (p == null) {
            return unknownProduct(r);
        }
        Reply invalid = invalid(r, p, true);
        if (invalid != null) {
            return invalid;
        }
        StubState.Customer customer = state.customer(r.path("customerId"));
        double amount = r.json().get("amount").getAsDouble();
        int n = r.json().get("duration").getAsInt();
        double payment = round(annuity(amount, n, rate(p, r.field("vehicleAge"))));
        String text = "Votre simulation " + p.label() + " : " + Math.round(amount) + " € sur " + n + " mois, "
                + payment + " € par mois.";
        state.outbox.add(new StubState.Message(customer.customerId, "email", customer.email, text, null));
        return Reply.empty(204);
    }

    /** A one-use ticket that opens the web subscription for the customer. */
    private static Reply subscriptionToken(Request r, StubState state) {
        String token = UUID.randomUUID().toString();
        state.subscriptionTokens.put(token, r.path("customerId"));
        return Reply.json(200, Map.of("idToken", token));
    }
}
