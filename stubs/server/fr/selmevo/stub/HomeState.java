package fr.selmevo.stub;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What the home and contract screens read beyond StubState's contracts (HomeApi serves it): the
 * operations and statements of revolving contracts, the unpaid instalments of loans, and the
 * dossiers still in progress of each customer. Seeds the customers of those screens.
 */
public final class HomeState {

    /** An operation on a revolving contract. A purchase that may be repaid otherwise has a token. */
    public static final class Operation {
        public LocalDate date;
        public double amount;
        public String label;
        public String transactionType = "PURCHASE";
        public String purchaseId;
        /** Token of the arbitrate-purchase link sent for this purchase, or null. */
        public String purchaseToken;
        public boolean arbitrable;
        public boolean arbitrated;
    }

    /** A special operation (a purchase repaid in fixed instalments) on a revolving contract. */
    public static final class SpecialOperation {
        public String label;
        public double initialAmount;
        public int initialDues;
        public double fees;
        public LocalDate startDate;
    }

    /** A credit application not yet turned into a contract. */
    public static final class Dossier {
        public String dossierId;
        public boolean revolving;
        public String productType;
        public String productLabel;
        public LocalDate entryDate;
        public double creditAmount;
        public int dueNumber;
        public double annualRate;
        /** Granting step reached, 1 to STEPS.size(). */
        public int step = 1;
        /** Revolving: path on the stub's origin of the card's benefits page, or null. */
        public String benefitsPath;
    }

    /** The granting steps of a dossier, as the stepper shows them. */
    public static final List<String> STEPS = List.of("Demande reçue", "Dossier en cours d'étude",
            "Crédit accordé", "Fonds en cours de versement");

    /** Operations by revolving contract id. */
    public final Map<String, List<Operation>> operations = new ConcurrentHashMap<>();
    public final Map<String, List<SpecialOperation>> specialOperations = new ConcurrentHashMap<>();
    /** Date of the last statement by revolving contract id; none: no statement yet. */
    public final Map<String, LocalDate> lastStatements = new ConcurrentHashMap<>();
    /** Unpaid instalments by loan contract id (the latest due ones). */
    public final Map<String, Integer> unpaidInstallments = new ConcurrentHashMap<>();
    /** Revolving contracts whose customer may order a credit card. */
    public final Set<String> cardOrderable = ConcurrentHashMap.newKeySet();
    /** Dossiers in progress by customer id. */
    public final Map<String, List<Dossier>> dossiers = new ConcurrentHashMap<>();

    public List<Operation> operations(String contractId) {
        return operations.computeIfAbsent(contractId, k -> Collections.synchronizedList(new ArrayList<>()));
    }

    public List<Dossier> dossiers(String customerId) {
        return dossiers.computeIfAbsent(customerId, k -> Collections.synchronizedList(new ArrayList<>()));
    }

    /**
     * The customers of the home screens: one with every kind of contract and dossier, one with
     * none, one in debt recovery, one with only a card being opened.
     */
    static void seed(StubState state) {
        HomeState home = state.home;
        LocalDate today = LocalDate.now(HomeApi.PARIS);
        StubState.Customer all = customer(state, "100010", "nicolas.girard@example.fr", "0633445566", "14725836901",
                "21/06/1980", "33", "MR", "Nicolas", "Girard");
        StubState.Contract card = contract(all, "4000100010", true, "CRAGILE", "Crédit renouvelable",
                4000, 0, 95, 0, 18.9, LocalDate.of(2018, 2, 12));
        home.cardOrderable.add(card.contractId);
        home.lastStatements.put(card.contractId, today.minusMonths(1).withDayOfMonth(28));
        home.operations(card.contractId).add(operation(today.minusDays(2), 129.9, "LIBRAIRIE DU CENTRE", null));
        home.operations(card.contractId).add(operation(today.minusDays(9), 480, "ELECTROMENAGER LUMEN", "PA-100010-1"));
        Operation payment = operation(today.minusDays(20), -95, "PRELEVEMENT MENSUALITE", null);
        payment.transactionType = "PAYMENT";
        home.operations(card.contractId).add(payment);
        home.operations(card.contractId).add(operation(today.minusDays(45), 60, "STATION SERVICE", null));
        SpecialOperation tv = new SpecialOperation();
        tv.label = "TELEVISEUR EN 10 FOIS";
        tv.initialAmount = 600;
        tv.initialDues = 10;
        tv.fees = 0;
        tv.startDate = today.minusMonths(3);
        home.specialOperations.computeIfAbsent(card.contractId, k -> Collections.synchronizedList(new ArrayList<>())).add(tv);
        card.balanceAmount = card.creditAmount - HomeApi.usedCapital(home, card, today);
        StubState.Contract car = contract(all, "5000100010", false, "PBAUTO", "Prêt auto",
                15000, 0, 0, 60, 4.5, LocalDate.of(2023, 4, 3));
        car.monthlyPaymentAmount = HomeApi.instalment(car);
        car.balanceAmount = HomeApi.remainingCapital(car, today);
        StubState.Contract nxcb = contract(all, "5000100011", false, "NXCB", "Paiement en 4 fois",
                800, 0, 0, 4, 0, today.minusMonths(3).withDayOfMonth(1));
        nxcb.monthlyPaymentAmount = HomeApi.instalment(nxcb);
        home.unpaidInstallments.put(nxcb.contractId, 1);
        nxcb.balanceAmount = HomeApi.remainingCapital(nxcb, today);
        home.dossiers(all.customerId).add(dossier("RD100010", true, "CRAGILE", "Carte Selmevo", today.minusDays(4), 2000,
                0, 18.9, 1, "/fr/sites/mobile-app/avantages-carte-selmevo"));
        home.dossiers(all.customerId).add(dossier("LD100010", false, "PBPERSO", "Prêt personnel", today.minusDays(6),
                8000, 48, 5.2, 2, null));

        customer(state, "100011", "sophie.moreau@example.fr", "0644556677", "25836914702", "03/12/1990", "44", "MME",
                "Sophie", "Moreau");

        StubState.Customer recovery = customer(state, "100012", "luc.garnier@example.fr", "0655667788", "36914725803",
                "17/01/1975", "13", "MR", "Luc", "Garnier");
        recovery.inRecovery = true;
        contract(recovery, "4000100012", true, "CRAGILE", "Crédit renouvelable", 2000, 0, 80, 0, 19.5,
                LocalDate.of(2017, 10, 2));

        StubState.Customer newcomer = customer(state, "100013", "chloe.roux@example.fr", "0666778899", "47025836904",
                "30/08/1995", "31", "MME", "Chloé", "Roux");
        home.dossiers(newcomer.customerId).add(dossier("RD100013", true, "CRAGILE", "Carte Selmevo", today.minusDays(1),
                1500, 0, 18.9, 1, "/fr/sites/mobile-app/avantages-carte-selmevo"));
    }

    private static StubState.Customer customer(StubState state, String id, String email, String phone,
            String legacyId, String birthDate, String department, String title, String firstName, String lastName) {
        StubState.Customer c = StubState.customer(id, email, phone, legacyId, birthDate, department, "A", title,
                firstName, lastName);
        c.street = "3 place de la Gare";
        c.postCode = "33000";
        c.town = "Bordeaux";
        state.customers.add(c);
        return c;
    }

    private static StubState.Contract contract(StubState.Customer owner, String id, boolean revolving, String type,
            String label, double credit, double balance, double monthly, int dues, double rate, LocalDate opened) {
        StubState.Contract k = StubState.contract(id, revolving, type, label, credit, balance, monthly, dues, rate, opened);
        owner.contracts.add(k);
        return k;
    }

    private static Operation operation(LocalDate date, double amount, String label, String purchaseToken) {
        Operation o = new Operation();
        o.date = date;
        o.amount = amount;
        o.label = label;
        o.purchaseToken = purchaseToken;
        o.arbitrable = purchaseToken != null;
        if (purchaseToken != null) {
            o.purchaseId = "P" + purchaseToken.substring(3);
        }
        return o;
    }

    private static Dossier dossier(String id, boolean revolving, String type, String label, LocalDate entry,
            double amount, int dues, double rate, int step, String benefitsPath) {
        Dossier d = new Dossier();
        d.dossierId = id;
        d.revolving = revolving;
        d.productType = type;
        d.productLabel = label;
        d.entryDate = entry;
        d.creditAmount = amount;
        d.dueNumber = dues;
        d.annualRate = rate;
        d.step = step;
        d.benefitsPath = benefitsPath;
        return d;
    }
}
