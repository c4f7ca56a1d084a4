package fr.selmevo.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.text.Normalizer;
import java.time.Duration;
import java.time.Instant;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Customer data changes (CustomerInformation PATCH, under an authentication proof), the banking
 * details of the customer's contracts (bankingDomiciliation) and the city search (nomenclatures).
 * The proofs are issued here for advanced authentication, which hands one out when a customer
 * approved the change on the device.
 */
public final class CustomerDataApi {

    /** A proof that a customer approved a change: good once, for this customer, until it expires. */
    public record Proof(String value, String customerId, Instant expiration) {
    }

    /** What this part of the stub knows; held by {@link StubState}. */
    public static final class State {
        public final Map<String, Proof> proofs = new ConcurrentHashMap<>();
        public volatile Duration proofLifetime = Duration.ofMinutes(5);
    }

    /** The towns the city search knows, with their postcodes. */
    private static final List<String[]> CITIES = List.of(
            new String[] {"PARIS", "75001"}, new String[] {"PARIS", "75011"}, new String[] {"PARIS", "75015"},
            new String[] {"LYON", "69001"}, new String[] {"LYON", "69003"}, new String[] {"VILLEURBANNE", "69100"},
            new String[] {"MARSEILLE", "13001"}, new String[] {"MARSEILLE", "13008"},
            new String[] {"AIX-EN-PROVENCE", "13090"}, new String[] {"TOULOUSE", "31000"}, new String[] {"NICE", "06000"},
            new String[] {"NANTES", "44000"}, new String[] {"STRASBOURG", "67000"}, new String[] {"MONTPELLIER", "34000"},
            new String[] {"BORDEAUX", "33000"}, new String[] {"LILLE", "59000"}, new String[] {"RENNES", "35000"},
            new String[] {"REIMS", "51100"}, new String[] {"SAINT-ETIENNE", "42000"}, new String[] {"SAINT-DENIS", "93200"},
            new String[] {"LE HAVRE", "76600"}, new String[] {"TOULON", "83000"}, new String[] {"GRENOBLE", "38000"},
            new String[] {"DIJON", "21000"}, new String[] {"ANGERS", "49000"}, new String[] {"BOULOGNE-BILLANCOURT", "92100"});

    private CustomerDataApi() {
    }

    static void register(StubServer server) {
        server.route("PATCH", "/CustomerInformation/v1/customers/(?<customerId>[^/]+)", r -> patch(r, server.state()));
        server.route("GET", "/bankingDomiciliation/v1/customers/(?<customerId>[^/]+)/contracts/bankingfInformations",
                r -> banking(r, server.state()));
        server.route("GET", "/nomenclatures/v1/cities", r -> cities(r));
    }

    /** Issues a proof for the customer, as advanced authentication does when a change was approved. */
    public static Proof issueProof(StubState state, String customerId) {
        Proof proof = new Proof(UUID.randomUUID().toString(), customerId, Instant.now().plus(state.customerData.proofLifetime));
        state.customerData.proofs.put(proof.value(), proof);
        return proof;
    }

    /** Takes the proof for the customer: false if unknown, used, expired or another customer's. */
    static boolean useProof(StubState state, String value, String customerId) {
        Proof proof = value == null ? null : state.customerData.proofs.remove(value);
        return proof != null && proof.customerId().equals(customerId) && Instant.now().isBefore(proof.expiration());
    }

    /** The customer of the path, if the call bears an access token of one of its sessions. */
    private static StubState.Customer bearer(Request r, StubState state) {
        StubState.Session session = LoginApi.sessionOfAccessToken(state, r.bearer());
        return session == null || !session.customerId.equals(r.path("customerId")) ? null : state.customer(session.customerId);
    }

    private static Reply patch(Request r, StubState state) {
        StubState.Customer c = bearer(r, state);
        if (c == null) {
            return LoginApi.apiError(401, "401", "Jeton invalide");
        }
        if (!useProof(state, r.header("authentication-proof"), c.customerId)) {
            return LoginApi.apiError(403, "CE403_PROOF_INVALID", "Preuve d'authentification absente, expirée ou déjà utilisée");
        }
        JsonObject body = r.json();
        JsonObject address = object(body, "postalAddress");
        JsonObject contacts = object(body, "personalContacts");
        String street = string(address, "streetAddress");
        String email = string(contacts, "emailAddress");
        String mobile = digits(string(contacts, "mobilPhoneNumber"));
        String home = digits(string(contacts, "phoneNumber"));
        if (address == null && contacts == null
                || address != null && (blank(street) || blank(string(address, "townName")) || blank(string(address, "postCode")))
                || email != null && !DematApi.isEmail(email)
                || mobile != null && !mobile.matches("0[67][0-9]{8}")
                || home != null && !home.matches("0[1-589][0-9]{8}")) {
            return LoginApi.apiError(400, "CE400_INVALID_DATA", "Données invalides");
        }
        synchronized (c) {
            if (address != null) {
                c.street = street.trim();
                c.addressComplement = blank(string(address, "addressComplement")) ? null : string(address, "addressComplement").trim();
                c.town = string(address, "townName").trim();
                c.postCode = string(address, "postCode").trim();
            }
            c.email = email != null ? email.trim() : c.email;
            c.phone = mobile != null ? mobile : c.phone;
            c.homePhone = home != null ? home : c.homePhone;
        }
        return Reply.empty(204);
    }

    /** Every contract of the customer is paid from the customer's one bank account. */
    private static Reply banking(Request r, StubState state) {
        StubState.Customer c = bearer(r, state);
        if (c == null) {
            return LoginApi.apiError(401, "401", "Jeton invalide");
        }
        JsonArray list = new JsonArray();
        synchronized (c.contracts) {
            for (StubState.Contract k : c.contracts) {
                JsonObject json = new JsonObject();
                json.addProperty("contractId", k.contractId);
                json.addProperty("bic", "EXMPFRPPXXX");
                json.addProperty("iban", accountIban(c.customerId));
                json.addProperty("holder", (c.titleCode + " " + c.firstName + " " + c.lastName).toUpperCase(Locale.FRENCH));
                json.addProperty("bankLabel", "BANQUE EXEMPLE");
                json.addProperty("creditorLabel", "SELMEVO");
                json.addProperty("accountId", c.customerId + "-01");
                list.add(json);
            }
        }
        return Reply.json(200, list);
    }

    /** The IBAN of the customer's one bank account. */
    static String accountIban(String customerId) {
        return iban("30006", "00001", String.format(Locale.ROOT, "%011d", Long.parseLong(customerId)));
    }

    /** A French IBAN from the bank, branch and account numbers, with the RIB key and check digits. */
    static String iban(String bank, String branch, String account) {
        long ribKey = 97 - (89 * Long.parseLong(bank) + 15 * Long.parseLong(branch) + 3 * Long.parseLong(account)) % 97;
        String bban = bank + branch + account + String.format(Locale.ROOT, "%02d", ribKey);
        int check = 98 - new BigInteger(bban + "152700").mod(BigInteger.valueOf(97)).intValue();
        return "FR" + String.format(Locale.ROOT, "%02d", check) + bban;
    }

    /** The towns whose name or postcode starts with the text typed, accents and case aside. */
    private static Reply cities(Request r) {
        String q = plain(r.query("q"));
        if (q.length() < 3) {
            return LoginApi.apiError(400, "CE400_QUERY", "Saisissez au moins trois caractères");
        }
        JsonArray list = new JsonArray();
        for (String[] city : CITIES) {
            if (plain(city[0]).startsWith(q) || city[1].startsWith(q)) {
                JsonObject json = new JsonObject();
                json.addProperty("label", city[0]);
                json.addProperty("code", city[1]);
                list.add(json);
            }
        }
        return Reply.json(200, list);
    }

    private static String plain(String s) {
        return s == null ? "" : Normalizer.normalize(s.trim(), Normalizer.Form.NFD).replaceAll("\\p{M}", "")
                .replace('-', ' ').toUpperCase(Locale.ROOT);
    }

    private static JsonObject object(JsonObject json, String name) {
        JsonElement e = json.get(name);
        return e == null || !e.isJsonObject() ? null : e.getAsJsonObject();
    }

    private static String string(JsonObject json, String name) {
        JsonElement e = json == null ? null : json.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static String digits(String s) {
        return s == null ? null : s.replaceAll("[^0-9]", "");
    }

    private static boolean blank(String s) {
        return s == null || s.isBlank();
    }
}
