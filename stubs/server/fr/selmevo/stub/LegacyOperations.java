package fr.selmevo.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/**
 * The legacy customer area's operations on a contract (`/SSA_CEC_B2C/remoting/rest/contract/…`):
 * capital gain, payment pauses, expenses distribution, ROUBAIX arbitration of the last and current
 * month, the repayment options of a card purchase, and card activation. Each simulation is computed
 * from the contract the stub holds; each validation changes it (ContractOperations), so the next
 * read shows the change.
 */
final class LegacyOperations {

    private static final String BASE = "/SSA_CEC_B2C/remoting/rest/contract/";
    private static final String IDS = "(?<customerId>[^/]+)/(?<contractId>[^/]+)";
    private static final ZoneId PARIS = ZoneId.of("Europe/Paris");
    private static final DateTimeFormatter WIRE_DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ");
    /** Smallest capital gain, in euros; gains go by steps of 100. */
    static final double MIN_CAPITAL_GAIN = 300;
    /** A statement is drawn this many days before each due date. */
    private static final int STATEMENT_DAYS_BEFORE_DUE = 10;

    private LegacyOperations() {
    }

    interface ContractAnswer {
        Reply get(Request r, StubState.Customer customer, StubState.Contract contract) throws Exception;
    }

    static void register(StubServer server) {
        contractRoute(server, "revolving/capitalGain/context/" + IDS, true, LegacyOperations::capitalGainContext);
        contractRoute(server, "revolving/capitalGain/sendRequest/" + IDS, true, LegacyOperations::capitalGainRequest);
        contractRoute(server, "revolving/paymentPause/simulate/" + IDS, true, (r, c, k) -> pause(k, false));
        contractRoute(server, "revolving/paymentPause/validate/" + IDS, true, (r, c, k) -> pause(k, true));
        contractRoute(server, "loan/paymentPause/simulate/" + IDS, false, (r, c, k) -> pause(k, false));
        contractRoute(server, "loan/paymentPause/validate/" + IDS, false, (r, c, k) -> pause(k, true));
        contractRoute(server, "revolving/expensesDistribution/simulate/" + IDS, true, (r, c, k) -> distribution(r, k, false));
        contractRoute(server, "revolving/expensesDistribution/validate/" + IDS, true, (r, c, k) -> distribution(r, k, true));
        contractRoute(server, "revolving/arbitration/(?<step>context|simulateM1|validateM1|simulateM|validateM)/" + IDS, true,
                LegacyOperations::arbitration);
        contractRoute(server, "revolving/" + IDS + "/creditCard/activate", true, LegacyOperations::activateCard);
        server.route("GET", BASE + "revolving/arbitration/purchases/(?<purchaseId>[^/]+)/options/(?<customerId>[^/]+)",
                r -> LegacyApi.checked(r, () -> purchaseAnswer(r, server.state(), false)));
        server.route("POST", BASE + "revolving/arbitration/purchases/(?<purchaseId>[^/]+)/update/(?<customerId>[^/]+)",
                r -> LegacyApi.checked(r, () -> purchaseAnswer(r, server.state(), true)));
    }

    /** A POST on a customer's contract of the given kind, by the customer's own session. */
    private static void contractRoute(StubServer server, String path, boolean revolving, ContractAnswer answer) {
        server.route("POST", BASE + path, r -> LegacyApi.checked(r, () -> {
            StubState.Customer customer = sessionCustomer(r, server.state());
            if (customer == null) {
                return LegacyApi.error(401, "401_0003", "Session expirée");
            }
            StubState.Contract contract = contract(customer, r.path("contractId"));
            if (contract == null || contract.revolving != revolving) {
                return LegacyApi.error(404, "contract.unknown", "Contrat inconnu");
            }
            synchronized (contract) {
                return answer.get(r, customer, contract);
            }
        }));
    }

    /** The customer of the path, if the request carries that customer's open session. */
    private static StubState.Customer sessionCustomer(Request r, StubState state) {
        StubState.Session session = LoginApi.sessionOfAccessToken(state, r.header("idToken"));
        String customerId = r.path("customerId");
        if (session == null || !session.idToken.equals(r.bearer()) || !session.customerId.equals(customerId)) {
            return null;
        }
        return state.customer(customerId);
    }

    private static StubState.Contract contract(StubState.Customer customer, String contractId) {
        synchronized (customer.contracts) {
            return customer.contracts.stream().filter(k -> k.contractId.equals(contractId)).findFirst().orElse(null);
        }
    }

    // ---- what the contract reads show of these operations ---------------------------------------

    /**
     * Adds to a contract as the contract reads send it what these operations depend on: the
     * management centre, the operations now allowed, the distribution context, the card and the
     * purchases of the last 30 days. The card's page is on the origin the request was sent to.
     */
    static JsonObject describe(StubState.Contract k, JsonObject json, Request r) {
        ContractOperations ops = k.ops;
        json.addProperty("technicalManagementAccount", ops.managementAccount);
        JsonObject authorized = json.getAsJsonObject("authorizedTransactions");
        if (authorized != null) {
            authorized.addProperty("monthlyPaymentPauseAuthorized",
                    authorized.get("monthlyPaymentPauseAuthorized").getAsBoolean() && ops.pausedDueDate == null);
        }
        if (!k.revolving) {
            return json;
        }
        if (authorized != null) {
            authorized.addProperty("capitalGainAuthorized", authorized.get("capitalGainAuthorized").getAsBoolean()
                    && maxCapitalGain(k) >= MIN_CAPITAL_GAIN && ops.capitalGainRequests.isEmpty());
            authorized.addProperty("expensesDistributionAuthorized", authorized.get("expensesDistributionAuthorized").getAsBoolean()
                    || (roubaix(k) ? ops.lastMonthExpenses > 0 || ops.currentMonthExpenses > 0 : ops.expensesTotalAmount > 0));
            if (ops.cardId != null) {
                authorized.addProperty("creditCardActivationAuthorized", !"CARD_ACTIVATED".equals(ops.cardStatus));
            }
        }
        if (ops.expensesTotalAmount > 0 && !roubaix(k)) {
            json.add("expensesDistributionContext", distributionContext(k));
        }
        if (ops.cardId != null) {
            JsonObject card = new JsonObject();
            card.addProperty("cardId", ops.cardId);
            card.addProperty("label", ops.cardLabel);
            card.addProperty("transmitter", ops.cardTransmitter);
            card.addProperty("typeLabel", "Carte de crédit");
            json.add("bankingCardData", card);
            json.addProperty("bankingCardStatus", ops.cardStatus);
        }
        if (ops.benefitsPath != null && r.header("Host") != null) {
            json.addProperty("bankingCardBenefitsUrl", "http://" + r.header("Host") + ops.benefitsPath);
        }
        if (!ops.purchases.isEmpty()) {
            JsonObject read = json.getAsJsonObject("last30daysOperations");
            JsonArray operations = read != null ? read.getAsJsonArray("operations") : new JsonArray();
            synchronized (ops.purchases) {
                for (ContractOperations.Purchase p : ops.purchases) {
                    JsonObject operation = new JsonObject();
                    operation.addProperty("operationDate", wireDate(p.date));
                    operation.addProperty("operationAmount", p.amount);
                    operation.addProperty("operationLabel", p.label);
                    operation.addProperty("arbitrable", p.chosenOptionId == null);
                    operation.addProperty("arbitrated", p.chosenOptionId != null);
                    operation.addProperty("purchaseId", p.purchaseId);
                    operation.addProperty("purchaseType", p.purchaseType);
                    operation.addProperty("transactionType", p.transactionType);
                    operations.add(operation);
                }
            }
            JsonObject range = new JsonObject();
            range.addProperty("startDate", wireDate(today().minusDays(30)));
            range.addProperty("endDate", wireDate(today()));
            range.add("operations", operations);
            json.add("last30daysOperations", range);
        }
        return json;
    }

    private static boolean roubaix(StubState.Contract k) {
        return "ROUBAIX".equals(k.ops.managementAccount);
    }

    // ---- capital gain (C-1) ---------------------------------------------------------------------

    /** The largest gain, by steps of 100, that keeps the line within the contract's ceiling. */
    private static double maxCapitalGain(StubState.Contract k) {
        return Math.floor((k.ops.maxCreditAmount - k.creditAmount) / 100) * 100;
    }

    private static Reply capitalGainRefusal(StubState.Contract k) {
        if (!k.ops.capitalGainRequests.isEmpty()) {
            return LegacyApi.error(409, "capitalGain.pending",
                    "Une demande d'augmentation de votre crédit disponible est déjà en cours d'étude.");
        }
        if (maxCapitalGain(k) < MIN_CAPITAL_GAIN) {
            return LegacyApi.error(409, "capitalGain.not.eligible", "Votre crédit ne peut pas être augmenté.");
        }
        return null;
    }

    private static Reply capitalGainContext(Request r, StubState.Customer c, StubState.Contract k) {
        Reply refusal = capitalGainRefusal(k);
        if (refusal != null) {
            return refusal;
        }
        JsonObject context = new JsonObject();
        context.addProperty("minAmount", MIN_CAPITAL_GAIN);
        context.addProperty("maxAmount", maxCapitalGain(k));
        return Reply.json(200, context);
    }

    private static Reply capitalGainRequest(Request r, StubState.Customer c, StubState.Contract k) {
        Reply refusal = capitalGainRefusal(k);
        if (refusal != null) {
            return refusal;
        }
        double amount;
        try {
            amount = Double.parseDouble(r.query("amount"));
        } catch (NullPointerException | NumberFormatException e) {
            return LegacyApi.error(400, "capitalGain.amount.invalid", "Montant absent");
        }
        if (amount < MIN_CAPITAL_GAIN || amount > maxCapitalGain(k)) {
            return LegacyApi.error(400, "capitalGain.amount.invalid", "Le montant doit être compris entre "
                    + (int) MIN_CAPITAL_GAIN + " et " + (int) maxCapitalGain(k) + " euros.");
        }
        k.ops.capitalGainRequests.add(amount);
        return Reply.empty(204);
    }

    // ---- payment pause (C-6, D-1) ---------------------------------------------------------------

    private static Reply pause(StubState.Contract k, boolean validate) {
        ContractOperations ops = k.ops;
        double owed = k.revolving ? k.creditAmount - k.balanceAmount : k.balanceAmount;
        if (ops.pausedDueDate != null) {
            return LegacyApi.error(409, "paymentPause.already", "Une pause de mensualité est déjà enregistrée sur ce contrat.");
        }
        if (k.monthlyPaymentAmount <= 0 || owed <= k.monthlyPaymentAmount) {
            return LegacyApi.error(409, "paymentPause.not.eligible", "Aucune mensualité ne peut être reportée sur ce contrat.");
        }
        LocalDate before = nextDueDate();
        JsonObject pause = new JsonObject();
        pause.addProperty("dueDateBeforePause", wireDate(before));
        pause.addProperty("dueDateAfterPause", wireDate(before.plusMonths(1)));
        pause.addProperty("monthlyPaymentAmount", k.monthlyPaymentAmount);
        if (k.revolving) {
            boolean roubaix = roubaix(k);
            pause.addProperty("remainingDueNumber", roubaix ? (int) Math.ceil(owed / k.monthlyPaymentAmount) : 0);
            pause.addProperty("remainingMonthlyPaymentAmount", roubaix ? round(owed) : 0);
        } else {
            // the interest of the month the capital stays owed
            pause.addProperty("interimInterestAmount", round(k.balanceAmount * k.annualRate / 100 / 12));
        }
        pause.addProperty("sendingMail", validate);
        if (validate) {
            ops.pausedDueDate = before;
        }
        return Reply.json(200, pause);
    }

    // ---- expenses distribution (C-4) ------------------------------------------------------------

    /** The cut-off of the current settlement: the statement drawn before the next due date. */
    private static LocalDate currentSettlement() {
        return nextDueDate().minusDays(STATEMENT_DAYS_BEFORE_DUE);
    }

    private static JsonObject distributionContext(StubState.Contract k) {
        ContractOperations ops = k.ops;
        JsonObject context = new JsonObject();
        context.addProperty("expensesTotalAmount", ops.expensesTotalAmount);
        context.addProperty("cashCollectAvailable", true);
        context.addProperty("cashCollectDefaultMode", true);
        context.addProperty("nTimesPaymentAvailable", !ops.dueNumbers.isEmpty());
        context.addProperty("nTimesPaymentDefaultMode", false);
        context.addProperty("smallMonthlyPaymentAmountAvailable", true);
        context.addProperty("smallMonthlyPaymentDefaultMode", false);
        context.addProperty("theoreticalNextMonthlyPaymentDate", wireDate(nextDueDate()));
        context.addProperty("currentAccountSettlementDate", wireDate(currentSettlement()));
        context.addProperty("lastAccountSettlementDate", wireDate(currentSettlement().minusMonths(1)));
        context.addProperty("nextAccountSettlementDate", wireDate(currentSettlement().plusMonths(1)));
        context.addProperty("currentExpensesAmount", ops.expensesTotalAmount);
        JsonArray dueNumbers = new JsonArray();
        ops.dueNumbers.forEach(dueNumbers::add);
        context.add("dueNumberList", dueNumbers);
        if (ops.distributionChoice != null) {
            context.add("revolvingExpensesDistributionChoice", ops.distributionChoice.deepCopy());
            context.addProperty("dueNumber", ops.distributionChoice.get("dueNumber").getAsInt());
        }
        return context;
    }

    private static double number(JsonObject json, String name) {
        JsonElement value = json.get(name);
        return value == null || value.isJsonNull() ? 0 : value.getAsDouble();
    }

    private static Reply distribution(Request r, StubState.Contract k, boolean validate) {
        ContractOperations ops = k.ops;
        if (roubaix(k) || ops.expensesTotalAmount <= 0) {
            return LegacyApi.error(409, "expensesDistribution.not.allowed", "Aucune dépense ne peut être répartie sur ce contrat.");
        }
        JsonObject body = r.json();
        double cash = number(body, "cashCollectPaymentAmount");
        double nTimes = number(body, "nTimesPaymentAmount");
        double small = number(body, "smallMonthlyPaymentAmount");
        int dueNumber = (int) number(body, "dueNumber");
        double total = number(body, "previousSettlmentExpensesTotalAmount");
        boolean valid = cash >= 0 && nTimes >= 0 && small >= 0 && !(nTimes > 0 && small > 0)
                && Math.abs(total - ops.expensesTotalAmount) < 0.005
                && Math.abs(cash + nTimes + small - total) < 0.015
                && (nTimes == 0 || ops.dueNumbers.contains(dueNumber));
        if (!valid) {
            return LegacyApi.error(400, "expensesDistribution.invalid",
                    "La répartition ne correspond pas au montant de vos dépenses.");
        }
        double distributed = nTimes > 0 ? round(nTimes / dueNumber) : small > 0 ? round(Math.max(15, small * 0.05)) : 0;
        JsonObject choice = new JsonObject();
        choice.addProperty("cashCollectPaymentAmount", cash);
        choice.addProperty("dueNumber", nTimes > 0 ? dueNumber : 0);
        choice.addProperty("nTimesPaymentAmount", nTimes);
        choice.addProperty("previousSettlmentExpensesTotalAmount", total);
        choice.addProperty("smallMonthlyPaymentAmount", small);
        JsonObject answer = new JsonObject();
        answer.addProperty("distributedExpensesMonthlyPaymentAmount", distributed);
        answer.addProperty("expensesTotalAmount", total);
        answer.addProperty("lastAccountSettlementDate", wireDate(currentSettlement().minusMonths(1)));
        answer.addProperty("currentAccountSettlementDate", wireDate(currentSettlement()));
        answer.addProperty("nextAccountSettlementDate", wireDate(currentSettlement().plusMonths(1)));
        answer.addProperty("previousMonthlyPaymentAmount", k.monthlyPaymentAmount);
        answer.addProperty("nextMonthlyPaymentAmount", round(k.monthlyPaymentAmount + cash + distributed));
        answer.addProperty("paymentRestartedDate", wireDate(nextDueDate().plusMonths(nTimes > 0 ? dueNumber : 1)));
        answer.addProperty("theoreticalNextMonthlyPaymentDate", wireDate(nextDueDate()));
        answer.add("revolvingExpensesDistributionChoice", choice);
        if (validate) {
            ops.distributionChoice = choice;
        }
        return Reply.json(200, answer);
    }

    // ---- ROUBAIX arbitration of the last (M-1) and current (M) month (C-5) ---------------------

    /** The last statement drawn on or before today. */
    private static LocalDate lastStatement() {
        LocalDate statement = currentSettlement();
        return statement.isAfter(today()) ? statement.minusMonths(1) : statement;
    }

    private static Reply arbitration(Request r, StubState.Customer c, StubState.Contract k) {
        ContractOperations ops = k.ops;
        if (!roubaix(k)) {
            return LegacyApi.error(409, "arbitration.not.allowed", "Cette opération n'est pas disponible pour votre contrat.");
        }
        String step = r.path("step");
        boolean lastMonth = step.endsWith("M1");
        if (!"context".equals(step)) {
            boolean done = lastMonth ? ops.lastMonthArbitrated : ops.currentMonthArbitrated;
            double expenses = lastMonth ? ops.lastMonthExpenses : ops.currentMonthExpenses;
            if (done || expenses <= 0) {
                String reason = arbitrationReason(done, lastMonth);
                return LegacyApi.error(409, "arbitration.not.eligible",
                        reason != null ? reason : "Aucun achat ne peut être réparti sur cette période.");
            }
            if (step.startsWith("validate")) {
                if (lastMonth) {
                    ops.lastMonthArbitrated = true;
                } else {
                    ops.currentMonthArbitrated = true;
                }
            }
        }
        JsonObject context = new JsonObject();
        double amount = "context".equals(step) ? ops.lastMonthExpenses + ops.currentMonthExpenses
                : lastMonth ? ops.lastMonthExpenses : ops.currentMonthExpenses;
        context.addProperty("expensesAmountToAccountSettlement", amount);
        context.addProperty("purchasesAmountSinceAccountSettlement", ops.currentMonthExpenses);
        context.addProperty("lastMonthArbitrationEligibility", !ops.lastMonthArbitrated && ops.lastMonthExpenses > 0);
        context.addProperty("lastMonthArbitrationInProgress", ops.lastMonthArbitrated);
        context.addProperty("lastMonthArbitrationNonEligibilityReason", arbitrationReason(ops.lastMonthArbitrated, true));
        context.addProperty("monthArbitrationEligibility", !ops.currentMonthArbitrated && ops.currentMonthExpenses > 0);
        context.addProperty("monthArbitrationInProgress", ops.currentMonthArbitrated);
        context.addProperty("monthArbitrationNonEligibilityReason", arbitrationReason(ops.currentMonthArbitrated, false));
        context.addProperty("lastStatementDate", wireDate(lastStatement()));
        return Reply.json(200, context);
    }

    /** Why a month cannot be arbitrated once done; null otherwise (the app has its own text). */
    private static String arbitrationReason(boolean done, boolean lastMonth) {
        return done ? "La répartition de vos achats du mois " + (lastMonth ? "dernier" : "en cours") + " est déjà enregistrée." : null;
    }

    // ---- repayment options of a card purchase (C-7) ---------------------------------------------

    private static Reply purchaseAnswer(Request r, StubState state, boolean update) {
        StubState.Customer customer = sessionCustomer(r, state);
        if (customer == null) {
            return LegacyApi.error(401, "401_0003", "Session expirée");
        }
        String purchaseId = r.path("purchaseId");
        synchronized (customer.contracts) {
            for (StubState.Contract k : customer.contracts) {
                synchronized (k.ops.purchases) {
                    for (ContractOperations.Purchase p : k.ops.purchases) {
                        if (p.purchaseId.equals(purchaseId)) {
                            synchronized (k) {
                                return update ? choosePaymentOption(r, k, p) : paymentOptions(k, p);
                            }
                        }
                    }
                }
                // the purchases of the contract reads (HomeState) that may be arbitrated
                synchronized (state.home.operations(k.contractId)) {
                    for (HomeState.Operation o : state.home.operations(k.contractId)) {
                        if (o.arbitrable && purchaseId.equals(o.purchaseId)) {
                            ContractOperations.Purchase p = new ContractOperations.Purchase();
                            p.purchaseId = o.purchaseId;
                            p.amount = o.amount;
                            p.chosenOptionId = o.arbitrated ? 0 : null;
                            Reply reply = update ? choosePaymentOption(r, k, p) : paymentOptions(k, p);
                            o.arbitrated = p.chosenOptionId != null;
                            return reply;
                        }
                    }
                }
            }
        }
        return LegacyApi.error(404, "purchase.unknown", "Achat inconnu");
    }

    private static Reply alreadyArbitrated() {
        return LegacyApi.error(409, "100061", "Le mode de remboursement de cet achat a déjà été choisi.");
    }

    private static Reply paymentOptions(StubState.Contract k, ContractOperations.Purchase p) {
        if (p.chosenOptionId != null) {
            return alreadyArbitrated();
        }
        JsonArray options = new JsonArray();
        options(k, p).forEach(options::add);
        return Reply.json(200, options);
    }

    /** The ways this purchase may be repaid: revolving, deferred 3 months, in 3 times, in 10 times. */
    private static List<JsonObject> options(StubState.Contract k, ContractOperations.Purchase p) {
        List<JsonObject> options = new ArrayList<>();
        double revolvingMonthly = round(Math.min(p.amount, Math.max(15, p.amount * 0.05)));
        options.add(option(k, p, 1, "R", "REV", "Crédit renouvelable", 0, (int) Math.ceil(p.amount / revolvingMonthly),
                k.annualRate, nextDueDate()));
        options.add(option(k, p, 2, "P", "DIF3", "Paiement différé de 3 mois", 3, 1, 0, nextDueDate().plusMonths(3)));
        options.add(option(k, p, 3, "C", "X3", "Paiement en 3 fois sans frais", 0, 3, 0, nextDueDate()));
        options.add(option(k, p, 4, "C", "X10", "Paiement en 10 fois", 0, 10, k.annualRate, nextDueDate()));
        return options;
    }

    private static JsonObject option(StubState.Contract k, ContractOperations.Purchase p, int id, String plan, String scale,
            String label, int deferral, int dueNumber, double rate, LocalDate first) {
        double monthlyRate = rate / 100 / 12;
        double monthly = round(monthlyRate == 0 ? p.amount / dueNumber
                : p.amount * monthlyRate / (1 - Math.pow(1 + monthlyRate, -dueNumber)));
        double last = round(monthlyRate == 0 ? p.amount - monthly * (dueNumber - 1) : monthly);
        double total = round(monthly * (dueNumber - 1) + last);
        JsonObject option = new JsonObject();
        option.addProperty("id", id);
        option.addProperty("priceCodePlan", plan);
        option.addProperty("scaleCode", scale);
        option.addProperty("tpeLabel", label);
        option.addProperty("deferralMonthNumber", deferral);
        option.addProperty("dueNumber", dueNumber);
        option.addProperty("annualDebitRate", rate == 0 ? 0 : round(rate - 1.2));
        option.addProperty("annualGlobalEffectiveRate", rate);
        option.addProperty("fixedRate", !"R".equals(plan));
        option.addProperty("monthlyPaymentAmount", monthly);
        option.addProperty("firstDueDateWithInsuranceAmount", monthly);
        option.addProperty("lastDueDateWithInsuranceAmount", last);
        option.addProperty("nextPaymentAmount", monthly);
        option.addProperty("nextPaymentDate", wireDate(first));
        option.addProperty("newGlobalMonthlyPaymentAmount", round(k.monthlyPaymentAmount + monthly));
        option.addProperty("withInsurance", false);
        option.addProperty("totalCostInsuranceAmount", 0);
        option.addProperty("totalCostWithoutInsuranceAmount", round(total - p.amount));
        option.addProperty("totalCostWithInsuranceAmount", round(total - p.amount));
        option.addProperty("totalCostT1WithInsuranceAmount", round(total - p.amount));
        option.addProperty("totalDueWithInsuranceAmount", total);
        return option;
    }

    private static Reply choosePaymentOption(Request r, StubState.Contract k, ContractOperations.Purchase p) {
        if (p.chosenOptionId != null) {
            return alreadyArbitrated();
        }
        JsonObject chosen = r.json();
        for (JsonObject option : options(k, p)) {
            boolean same = option.get("id").equals(chosen.get("id"))
                    && option.get("priceCodePlan").equals(chosen.get("priceCodePlan"))
                    && option.get("scaleCode").equals(chosen.get("scaleCode"))
                    && option.get("dueNumber").getAsInt() == (int) number(chosen, "dueNumber")
                    && option.get("deferralMonthNumber").getAsInt() == (int) number(chosen, "deferralMonthNumber");
            if (same) {
                p.chosenOptionId = option.get("id").getAsInt();
                return Reply.empty(204);
            }
        }
        return LegacyApi.error(400, "arbitration.option.unknown", "Ce mode de remboursement n'est pas proposé pour cet achat.");
    }

    // ---- card activation (C-8) ------------------------------------------------------------------

    private static Reply activateCard(Request r, StubState.Customer c, StubState.Contract k) {
        ContractOperations ops = k.ops;
        if (ops.cardId == null || !ops.cardId.equals(r.field("cardId"))) {
            return LegacyApi.error(400, "card.unknown", "Cette carte n'est pas celle de votre contrat.");
        }
        if ("CARD_ACTIVATED".equals(ops.cardStatus)) {
            return LegacyApi.error(409, "card.already.activated", "Votre carte est déjà activée.");
        }
        ops.cardStatus = "CARD_ACTIVATED";
        return Reply.empty(204);
    }

    // ---- dates and amounts ----------------------------------------------------------------------

    private static LocalDate today() {
        return LocalDate.now(PARIS);
    }

    /** The next 5th of a month: every contract's monthly payment date. */
    static LocalDate nextDueDate() {
        LocalDate fifth = today().withDayOfMonth(5);
        return fifth.isAfter(today()) ? fifth : fifth.plusMonths(1);
    }

    /** A day as the app's Gson reads dates: noon in Paris, the same day in any of the device's time zones. */
    private static String wireDate(LocalDate date) {
        return date.atTime(12, 0).atZone(PARIS).format(WIRE_DATE);
    }

    private static double round(double amount) {
        return Math.round(amount * 100) / 100.0;
    }
}
