package fr.selmevo.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.function.Function;

/**
 * The legacy customer area's reads behind the home and contract screens: a revolving contract with
 * its operations, a loan contract with its amortisation plan, the dossiers in progress, the
 * customer, and the revolving statement as a PDF. Also the dossiers and the arbitrate-purchase
 * link of the contract list that follows a login.
 */
final class HomeApi {

    private static final String BASE = "/SSA_CEC_B2C/remoting/rest/";
    static final ZoneId PARIS = ZoneId.of("Europe/Paris");
    private static final DateTimeFormatter STORAGE_DATE = DateTimeFormatter.ofPattern("yyyyMMdd");

    private HomeApi() {
    }

    static void register(StubServer server) {
        server.route("GET", BASE + "contract/revolving/readWithOperations/(?<customerId>[^/]+)/(?<contractId>[^/]+)",
                r -> LegacyApi.checked(r, () -> readRevolving(r, server.state())));
        server.route("GET", BASE + "contract/loan/read/(?<customerId>[^/]+)/(?<contractId>[^/]+)",
                r -> LegacyApi.checked(r, () -> readLoan(r, server.state())));
        server.route("GET", BASE + "contract/(?<kind>loan|revolving)/read/granting/(?<customerId>[^/]+)/(?<dossierId>[^/]+)",
                r -> LegacyApi.checked(r, () -> readDossier(r, server.state())));
        server.route("GET", BASE + "contract/revolving/statement/read/(?<customerId>[^/]+)/(?<contractId>[^/]+)",
                r -> LegacyApi.checked(r, () -> readStatement(r, server.state())));
        server.route("GET", BASE + "customer/read/(?<customerId>[^/]+)",
                r -> LegacyApi.checked(r, () -> readCustomer(r, server.state())));
    }

    /** The customer of the path, if the legacy session headers are those of a session of theirs; else null. */
    private static StubState.Customer customer(Request r, StubState state) {
        String customerId = r.path("customerId");
        StubState.Session session = LoginApi.sessionOfAccessToken(state, r.header("idToken"));
        if (session == null || !session.idToken.equals(r.bearer()) || !session.customerId.equals(customerId)) {
            return null;
        }
        return state.customer(customerId);
    }

    private static Reply expired() {
        return LegacyApi.error(401, "Cec.ticket.sso.null", "Session expirée");
    }

    /**
     * The answer about the contract of the path, of that kind, if it is one of the session's
     * customer; else the legacy refusal (session expired, unknown contract).
     */
    private static Reply onContract(Request r, StubState state, boolean revolving,
            Function<StubState.Contract, Reply> answer) {
        StubState.Customer c = customer(r, state);
        if (c == null) {
            return expired();
        }
        StubState.Contract contract;
        synchronized (c.contracts) {
            contract = c.contracts.stream()
                    .filter(k -> k.revolving == revolving && k.contractId.equals(r.path("contractId")))
                    .findFirst().orElse(null);
        }
        return contract == null ? unknownContract() : answer.apply(contract);
    }

    private static Reply unknownContract() {
        return LegacyApi.error(404, "100004", "Contrat inconnu");
    }

    // ---- revolving contract -------------------------------------------------------------------

    private static Reply readRevolving(Request r, StubState state) {
        return onContract(r, state, true,
                k -> Reply.json(200, LegacyOperations.describe(k, revolvingDetail(state.home, k), r)));
    }

    static JsonObject revolvingDetail(HomeState home, StubState.Contract k) {
        LocalDate today = LocalDate.now(PARIS);
        JsonObject json = LoginApi.revolvingJson(k);
        json.getAsJsonObject("authorizedTransactions").addProperty("creditCardOrderAuthorized", home.cardOrderable.contains(k.contractId));
        LocalDate statement = home.lastStatements.get(k.contractId);
        if (statement != null) {
            json.addProperty("lastStatementDate", LoginApi.wireDate(statement));
            json.addProperty("lastStatementStorageId", storageId(k, statement));
        }
        json.addProperty("previousDueDate", LoginApi.wireDate(LoginApi.nextPaymentDate().minusMonths(1)));
        json.addProperty("nextCutOffDate", LoginApi.wireDate(LoginApi.nextPaymentDate().minusDays(10)));
        JsonArray operations = new JsonArray();
        synchronized (home.operations(k.contractId)) {
            for (HomeState.Operation o : home.operations(k.contractId)) {
                if (o.date.isAfter(today.minusDays(30))) {
                    JsonObject op = new JsonObject();
                    op.addProperty("operationDate", LoginApi.wireDate(o.date));
                    op.addProperty("operationAmount", o.amount);
                    op.addProperty("operationLabel", o.label);
                    op.addProperty("arbitrable", o.arbitrable && !o.arbitrated);
                    op.addProperty("arbitrated", o.arbitrated);
                    op.addProperty("purchaseId", o.purchaseId);
                    op.add("purchaseType", null);
                    op.addProperty("transactionType", o.transactionType);
                    operations.add(op);
                }
            }
        }
        JsonObject range = new JsonObject();
        range.addProperty("startDate", LoginApi.wireDate(today.minusDays(30)));
        range.addProperty("endDate", LoginApi.wireDate(today));
        range.add("operations", operations);
        json.add("last30daysOperations", range);
        List<HomeState.SpecialOperation> specials = home.specialOperations.get(k.contractId);
        if (specials != null && !specials.isEmpty()) {
            JsonArray list = new JsonArray();
            double special = 0;
            for (HomeState.SpecialOperation s : specials) {
                JsonObject op = new JsonObject();
                double monthly = round(s.initialAmount / s.initialDues);
                op.addProperty("label", s.label);
                op.addProperty("fees", s.fees);
                op.addProperty("endDate", LoginApi.wireDate(s.startDate.plusMonths(s.initialDues)));
                op.addProperty("specialOperationInitialAmount", s.initialAmount);
                op.addProperty("specialOperationInitialDuesNumber", s.initialDues);
                op.addProperty("specialOperationMonthlyAmount", monthly);
                op.addProperty("specialOperationLastMonthAmount", round(s.initialAmount - monthly * (s.initialDues - 1)));
                list.add(op);
                special += specialRemaining(s, today);
            }
            double used = k.creditAmount - k.balanceAmount;
            JsonObject block = new JsonObject();
            block.add("specialOperations", list);
            block.addProperty("balanceAmount", round(used));
            block.addProperty("specialOperationTotalAmount", round(special));
            block.addProperty("excludingSpecialOperationTotalAmount", round(used - special));
            block.addProperty("maxAvailableCapitalAmount", k.creditAmount);
            json.add("specialOperations", block);
        }
        JsonObject domiciliation = new JsonObject();
        domiciliation.addProperty("domiciliationLabel", "BANQUE DU SUD OUEST");
        domiciliation.addProperty("accountId", "FR76 ···· ···· ···· ···· " + k.contractId.substring(k.contractId.length() - 4));
        domiciliation.addProperty("holderLabel", "TITULAIRE");
        json.add("bankingDomiciliation", domiciliation);
        return json;
    }

    /** The storage id of a statement: its contract and its date. */
    static String storageId(StubState.Contract k, LocalDate date) {
        return "RLV/" + k.contractId + "/" + date.format(STORAGE_DATE);
    }

    /** What a special operation still owes: the instalments not yet due. */
    private static double specialRemaining(HomeState.SpecialOperation s, LocalDate today) {
        long paid = Math.min(s.initialDues, Math.max(0, ChronoUnit.MONTHS.between(s.startDate, today)));
        return round(s.initialAmount * (s.initialDues - paid) / s.initialDues);
    }

    /** The capital a revolving contract uses: the operations not yet repaid and the special operations' rest. */
    static double usedCapital(HomeState home, StubState.Contract k, LocalDate today) {
        double used = 0;
        synchronized (home.operations(k.contractId)) {
            for (HomeState.Operation o : home.operations(k.contractId)) {
                used += o.amount;
            }
        }
        for (HomeState.SpecialOperation s : home.specialOperations.getOrDefault(k.contractId, List.of())) {
            used += specialRemaining(s, today);
        }
        return round(used);
    }

    private static Reply readStatement(Request r, StubState state) {
        return onContract(r, state, true, k -> {
            LocalDate date = state.home.lastStatements.get(k.contractId);
            // The app sends the storage id URL-encoded, as a query value.
            if (date == null || !storageId(k, date).equals(r.query("storageId"))) {
                return LegacyApi.error(404, "100057", "Aucun relevé ne correspond");
            }
            String title = "Releve " + k.contractId + " au " + date.format(DateTimeFormatter.ofPattern("dd/MM/yyyy"))
                    + " - disponible " + String.format(java.util.Locale.FRANCE, "%.2f", k.balanceAmount) + " EUR";
            return Reply.bytes(200, "application/pdf", WebPages.pdf(title));
        });
    }

    // ---- loan contract ------------------------------------------------------------------------

    private static Reply readLoan(Request r, StubState state) {
        return onContract(r, state, false, k -> {
            JsonObject json = loanDetail(state.home, k);
            // An uninsured loan is offered the borrower insurance, whose page is one of the web pages.
            JsonObject offer = new JsonObject();
            offer.addProperty("available", true);
            offer.addProperty("impactOfferCode", "ADE");
            offer.addProperty("url", "http://" + r.header("Host") + "/fr/sites/mobile-lender/assurance-emprunteur.html");
            json.add("insuranceSuggestedAvailable", offer);
            return Reply.json(200, LegacyOperations.describe(k, json, r));
        });
    }

    static JsonObject loanDetail(HomeState home, StubState.Contract k) {
        LocalDate today = LocalDate.now(PARIS);
        JsonObject json = LoginApi.loanJson(k);
        int unpaid = home.unpaidInstallments.getOrDefault(k.contractId, 0);
        json.addProperty("unpaidInstallmentNumber", unpaid);
        JsonArray lines = new JsonArray();
        double rate = k.annualRate / 1200;
        double remaining = k.creditAmount;
        int past = duesPast(k, today);
        for (int n = 1; n <= k.dueNumber; n++) {
            LocalDate due = firstDue(k).plusMonths(n - 1);
            double interest = round(remaining * rate);
            double funding = n == k.dueNumber ? remaining : round(k.monthlyPaymentAmount - interest);
            remaining = round(remaining - funding);
            JsonObject line = new JsonObject();
            line.addProperty("dueDate", LoginApi.wireDate(due));
            line.addProperty("dueNumber", n);
            line.addProperty("interestAmount", interest);
            line.addProperty("fundingAmount", funding);
            line.addProperty("monthlyPaymentAmount", round(funding + interest));
            line.addProperty("remainingCapitalAmount", remaining);
            boolean lineUnpaid = n <= past && n > past - unpaid;
            line.addProperty("unpaid", lineUnpaid);
            if (n <= past && !lineUnpaid) {
                line.addProperty("settlementDate", LoginApi.wireDate(due));
            }
            line.addProperty("totalPrepaymentRefundAmount", round(remaining * 1.01));
            lines.add(line);
        }
        JsonObject plan = new JsonObject();
        plan.add("amortizationPlanDetails", lines);
        json.add("amortizationPlan", plan);
        return json;
    }

    private static LocalDate firstDue(StubState.Contract k) {
        return k.openingDate.plusMonths(1).withDayOfMonth(5);
    }

    static int duesPast(StubState.Contract k, LocalDate today) {
        int past = 0;
        while (past < k.dueNumber && !firstDue(k).plusMonths(past).isAfter(today)) {
            past++;
        }
        return past;
    }

    /** The constant instalment of a loan's amount, rate and duration. */
    static double instalment(StubState.Contract k) {
        double rate = k.annualRate / 1200;
        return round(rate == 0 ? k.creditAmount / k.dueNumber
                : k.creditAmount * rate / (1 - Math.pow(1 + rate, -k.dueNumber)));
    }

    /** The capital still owed after the dues past, the unpaid ones included. */
    static double remainingCapital(StubState.Contract k, LocalDate today) {
        double rate = k.annualRate / 1200;
        double remaining = k.creditAmount;
        int past = duesPast(k, today);
        for (int n = 1; n <= past; n++) {
            remaining = round(remaining - (n == k.dueNumber ? remaining : k.monthlyPaymentAmount - round(remaining * rate)));
        }
        return remaining;
    }

    // ---- dossiers -----------------------------------------------------------------------------

    private static Reply readDossier(Request r, StubState state) {
        StubState.Customer c = customer(r, state);
        if (c == null) {
            return expired();
        }
        boolean revolving = "revolving".equals(r.path("kind"));
        HomeState.Dossier d = state.home.dossiers(c.customerId).stream()
                .filter(x -> x.revolving == revolving && x.dossierId.equals(r.path("dossierId"))).findFirst().orElse(null);
        if (d == null) {
            return LegacyApi.error(404, "100005", "Dossier inconnu");
        }
        return Reply.json(200, dossierJson(d, r));
    }

    static JsonObject dossierJson(HomeState.Dossier d, Request r) {
        JsonObject json = new JsonObject();
        json.addProperty("dossierId", d.dossierId);
        json.addProperty("applicationCode", d.revolving ? "REV" : "PP");
        json.addProperty("entryDate", LoginApi.wireDate(d.entryDate));
        JsonObject product = new JsonObject();
        product.addProperty("productCode", d.productType);
        product.addProperty("productLabel", d.productLabel);
        product.addProperty("productType", d.productType);
        json.add("product", product);
        json.addProperty("creditAmount", d.creditAmount);
        json.addProperty("creditDuration", d.dueNumber);
        json.addProperty("dueNumber", d.dueNumber);
        double monthly = d.revolving || d.dueNumber == 0 ? 0 : instalmentOf(d);
        json.addProperty("monthlyPaymentAmount", monthly);
        json.addProperty("annualGlobalEffectiveRate", d.annualRate);
        String waiting = d.step < HomeState.STEPS.size() ? "ATT" : "FIN";
        JsonObject folder = new JsonObject();
        folder.addProperty("step", d.step);
        folder.addProperty("stepMessage", HomeState.STEPS.get(d.step - 1));
        JsonObject status = new JsonObject();
        status.addProperty("globalStatusCode", d.step >= 3 ? "ACC" : "ETU");
        status.addProperty("waitingStatusCode", waiting);
        status.addProperty("dossierId", d.dossierId);
        status.add("folderStatus", folder);
        json.add("grantingDossierStatus", status);
        json.addProperty("productionStatusCode", d.step >= 3 ? "ACC" : "ETU");
        json.addProperty("waitingStatusCode", waiting);
        json.addProperty("waitingStatusLabel", HomeState.STEPS.get(d.step - 1));
        if (d.revolving) {
            json.addProperty("availableCapitalAmount", d.step >= 3 ? d.creditAmount : 0);
            json.addProperty("bankingCardStatus", d.step >= 3 ? "CARD_SENT" : "CARD_ORDERED");
            if (d.benefitsPath != null && r.header("Host") != null) {
                json.addProperty("bankingCardBenefitsUrl", "http://" + r.header("Host") + d.benefitsPath);
            }
        }
        return json;
    }

    private static double instalmentOf(HomeState.Dossier d) {
        StubState.Contract k = new StubState.Contract();
        k.creditAmount = d.creditAmount;
        k.annualRate = d.annualRate;
        k.dueNumber = d.dueNumber;
        return instalment(k);
    }

    /** The dossiers of one kind of a customer, for the contract list. */
    static JsonArray dossiers(StubState state, StubState.Customer c, boolean revolving, Request r) {
        JsonArray list = new JsonArray();
        for (HomeState.Dossier d : state.home.dossiers(c.customerId)) {
            if (d.revolving == revolving) {
                list.add(dossierJson(d, r));
            }
        }
        return list;
    }

    /**
     * The arbitrate-purchase link the app sends back with the contract list: the purchase it names,
     * or the reason it cannot be repaid otherwise; null without a token.
     */
    static JsonElement arbitrateDeepLink(StubState state, StubState.Customer c, String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        JsonObject link = new JsonObject();
        synchronized (c.contracts) {
            for (StubState.Contract k : c.contracts) {
                for (HomeState.Operation o : k.revolving ? state.home.operations(k.contractId) : List.<HomeState.Operation>of()) {
                    if (token.equals(o.purchaseToken)) {
                        link.addProperty("contractId", k.contractId);
                        if (o.arbitrated || !o.arbitrable) {
                            link.addProperty("notArbitrableReason", "Cet achat a déjà été étalé.");
                        } else {
                            JsonObject purchase = new JsonObject();
                            purchase.addProperty("operationDate", LoginApi.wireDate(o.date));
                            purchase.addProperty("operationAmount", o.amount);
                            purchase.addProperty("operationLabel", o.label);
                            purchase.addProperty("arbitrable", true);
                            purchase.addProperty("arbitrated", false);
                            purchase.addProperty("purchaseId", o.purchaseId);
                            purchase.addProperty("transactionType", o.transactionType);
                            link.add("purchaseToArbitrate", purchase);
                        }
                        return link;
                    }
                }
            }
        }
        link.addProperty("notArbitrableReason", "Cet achat n'est plus disponible.");
        return link;
    }

    // ---- customer -----------------------------------------------------------------------------

    private static Reply readCustomer(Request r, StubState state) {
        StubState.Customer c = customer(r, state);
        if (c == null) {
            return expired();
        }
        JsonObject json = new JsonObject();
        json.addProperty("customerId", c.customerId);
        json.addProperty("civility", c.titleCode);
        json.addProperty("firstName", c.firstName);
        json.addProperty("lastName", c.lastName);
        json.addProperty("birthDate", c.birthDate);
        JsonArray revolving = new JsonArray();
        JsonArray loans = new JsonArray();
        synchronized (c.contracts) {
            for (StubState.Contract k : c.contracts) {
                if (k.revolving) {
                    revolving.add(LegacyOperations.describe(k, LoginApi.revolvingJson(k), r));
                } else {
                    loans.add(LegacyOperations.describe(k, LoginApi.loanJson(k), r));
                }
            }
        }
        json.add("revolvingContracts", revolving);
        json.add("loanContracts", loans);
        json.add("revolvingDossiers", dossiers(state, c, true, r));
        json.add("loanDossiers", dossiers(state, c, false, r));
        return Reply.json(200, json);
    }

    static double round(double amount) {
        return Math.round(amount * 100) / 100.0;
    }
}
