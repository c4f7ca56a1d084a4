package fr.selmevo.stub;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HexFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * What the stub servers know: customers and their credentials, the sessions they opened, the app
 * versions in service, and a log of the requests. Starts from seed data; a run or a test adds to it.
 */
public final class StubState {

    /** A customer of the customer area. */
    public static final class Customer {
        public String customerId;
        public String email;
        public String phone;
        /** The legacy identifier, asked with the birth date and the birth department. */
        public String legacyId;
        /** dd/MM/yyyy. */
        public String birthDate;
        public String departmentCode;
        /** Salted SHA-256 of the password; see setPassword. */
        private byte[] passwordSalt;
        private String passwordHash;
        /** Wrong passwords in a row; the account locks at MAX_FAILED_ATTEMPTS. */
        public int failedAttempts;
        /** Identification answer: "A" available, "L" locked, "C" several accounts, "N" undefined. */
        public String status = "A";
        /** A file handed to debt recovery: logging in is refused with legacy code 100031. */
        public boolean inRecovery;
        public String titleCode = "MR";
        public String firstName;
        public String lastName;
        public String street;
        public String postCode;
        public String town;
        public String addressComplement;
        /** Landline; phone is the mobile number. */
        public String homePhone;
        public final List<Contract> contracts = Collections.synchronizedList(new ArrayList<>());
        /** Strong-authentication enrolment: every customer has one, activated once a device enrols. */
        public String enrollmentId;
        public String enrollmentInstanceId;
        public boolean enrollmentActivated;
        public boolean enrollmentLocked;
        /** Financial and employer information to update (know-your-customer): the home screen asks once. */
        public boolean kycUpdatable;

        public void setPassword(String password) {
            passwordSalt = UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8);
            passwordHash = hash(passwordSalt, password);
        }

        public boolean passwordMatches(String password) {
            return password != null && passwordHash != null && passwordHash.equals(hash(passwordSalt, password));
        }

        /** The birth date sent by the app (yyyy-MM-dd) names this customer's birth date. */
        public boolean bornOn(String date) {
            LocalDate sent = parseDate(date);
            return sent != null && sent.equals(parseDate(birthDate));
        }
    }

    /** A credit contract of a customer: a revolving credit line or an instalment loan. */
    public static final class Contract {
        public String contractId;
        public boolean revolving;
        public String productCode;
        public String productLabel;
        public String productType;
        public LocalDate openingDate;
        /** Line granted (revolving) or amount lent (loan). */
        public double creditAmount;
        /** Revolving: still available to draw. Loan: capital still owed. */
        public double balanceAmount;
        public double monthlyPaymentAmount;
        public int dueNumber;
        public double annualRate;
        /** E-documents: statements sent by e-mail to dematEmail instead of by post. */
        public boolean dematSubscribed;
        public String dematEmail;
        /** Its operations on the legacy screens (capital gain, pauses, distribution, card, purchases). */
        public final ContractOperations ops = new ContractOperations();
    }

    /** An access-code reset under way, from its first step to the new password. */
    public static final class Reset {
        public final String requestId = UUID.randomUUID().toString();
        public final String signature = UUID.randomUUID().toString();
        public final String customerId;
        /** Set by the trigger step: the code sent and where. */
        public String transactionId;
        public String token;
        public String otp;
        public String channel;
        public long otpExpiresAt;
        public int wrongOtps;
        /** Set by an accepted code: the token that allows the password update. */
        public String updateToken;
        public boolean done;

        Reset(String customerId) {
            this.customerId = customerId;
        }
    }

    /** A message the stub "sent": a one-time code by SMS or e-mail. */
    public record Message(String customerId, String channel, String to, String text, String code) {
    }

    public static final int MAX_FAILED_ATTEMPTS = 3;

    /** The tokens of one login. */
    public static final class Session {
        public final String customerId;
        public final String accessToken = UUID.randomUUID().toString();
        public final String idToken = UUID.randomUUID().toString();
        public final String refreshToken = UUID.randomUUID().toString();
        public boolean revoked;

        Session(String customerId) {
            this.customerId = customerId;
        }
    }

    public final List<Customer> customers = Collections.synchronizedList(new ArrayList<>());
    public final Map<String, Session> sessionsByRefreshToken = new ConcurrentHashMap<>();
    /** Lowest app version still allowed; older ones must update. */
    public volatile int minimumAppVersion = 11900;
    /** Newest app version published. */
    public volatile int latestAppVersion = 11900;
    public volatile String updateMessage = "Une nouvelle version de l'application est disponible.";
    public final List<String> requests = new CopyOnWriteArrayList<>();
    public final CalroviaState calrovia = new CalroviaState();
    public final CloudCardState cloudCard = new CloudCardState();
    public final TransferState transfer = TransferState.seeded();
    public final AdvancedAuthApi.State advancedAuth = new AdvancedAuthApi.State();
    public final Map<String, Reset> resets = new ConcurrentHashMap<>();
    /** Every SMS and e-mail the stub sent, oldest first. */
    public final List<Message> outbox = Collections.synchronizedList(new ArrayList<>());
    /** How long a reset code may be used. */
    public volatile long otpValidityMillis = 10 * 60 * 1000;
    /** Operations, statements, loan instalments and dossiers of the home screens. */
    public final HomeState home = new HomeState();
    public final CustomerDataApi.State customerData = new CustomerDataApi.State();
    /** Web-subscription tickets handed out (ProjectApi), to the customer they were made for. */
    public final Map<String, String> subscriptionTokens = new ConcurrentHashMap<>();

    /** The state the stub starts with. */
    public static StubState seeded() {
        StubState state = new StubState();
        state.customers.add(customer("100001", "jeanne.martin@example.fr", "0612345678", "12345678901",
                "14/03/1985", "75", "A", "MME", "Jeanne", "Martin"));
        state.customers.add(customer("100002", "paul.durand@example.fr", "0698765432", "10987654321",
                "02/11/1979", "69", "L", "MR", "Paul", "Durand"));
        state.customers.add(customer("100003", "lea.petit@example.fr", "0611223344", "11122233344",
                "25/07/1992", "2A", "N", "MME", "Léa", "Petit"));
        Customer jeanne = state.customer("100001");
        jeanne.contracts.add(contract("4000100001", true, "CRAGILE", "Crédit renouvelable", 3000, 1850, 75, 0, 19.5,
                LocalDate.of(2019, 5, 2)));
        // A loan in its 21st month: its instalment and capital owed follow its schedule.
        LocalDate today = LocalDate.now(HomeApi.PARIS);
        Contract loan = contract("5000100001", false, "PBAUTO", "Prêt auto", 12000, 0, 0, 48, 4.9,
                today.minusMonths(20));
        loan.monthlyPaymentAmount = HomeApi.instalment(loan);
        loan.balanceAmount = HomeApi.remainingCapital(loan, today);
        jeanne.contracts.add(loan);
        jeanne.contracts.get(0).dematSubscribed = true;
        jeanne.contracts.get(0).dematEmail = jeanne.email;
        state.customer("100002").contracts.add(contract("4000100002", true, "CRAGILE", "Crédit renouvelable", 1500,
                1500, 0, 0, 19.5, LocalDate.of(2021, 1, 20)));
        HomeState.seed(state);
        seedCardHolder(state);
        return state;
    }

    /**
     * A ROUBAIX card holder: a revolving contract with a card to activate, its advantages page, a
     * purchase to arbitrate and expenses of the last and current month; and an EVRY revolving
     * contract with expenses to distribute.
     */
    private static void seedCardHolder(StubState state) {
        state.customers.add(customer("100004", "marc.lefebvre@example.fr", "0622334455", "13579246801",
                "09/09/1988", "59", "A", "MR", "Marc", "Lefebvre"));
        Contract card = contract("4000100004", true, "CRAGILE", "Carte Selmevo", 2000, 1200, 60, 0, 19.5,
                LocalDate.of(2020, 3, 10));
        card.ops.managementAccount = "ROUBAIX";
        card.ops.lastMonthExpenses = 240.5;
        card.ops.currentMonthExpenses = 85.2;
        card.ops.cardId = "XXXXXXXXXXXX4821";
        card.ops.cardLabel = "CBI SELMEVO";
        card.ops.cardTransmitter = "VISA";
        card.ops.cardStatus = "CARD_SENT";
        card.ops.benefitsPath = "/fr/sites/mobile-app/avantages-carte-selmevo";
        ContractOperations.Purchase purchase = new ContractOperations.Purchase();
        purchase.purchaseId = "P4821-0001";
        purchase.date = LocalDate.now().minusDays(3);
        purchase.amount = 480;
        purchase.label = "ELECTROMENAGER LUMEN";
        card.ops.purchases.add(purchase);
        Contract evry = contract("4000100005", true, "CRAGILE", "Crédit renouvelable", 2500, 1500, 70, 0, 19.5,
                LocalDate.of(2021, 6, 1));
        evry.ops.expensesTotalAmount = 420.6;
        Customer marc = state.customer("100004");
        marc.contracts.add(card);
        marc.contracts.add(evry);
    }

    static Customer customer(String id, String email, String phone, String legacyId, String birthDate,
            String department, String status, String title, String firstName, String lastName) {
        Customer c = new Customer();
        c.customerId = id;
        c.email = email;
        c.phone = phone;
        c.legacyId = legacyId;
        c.birthDate = birthDate;
        c.departmentCode = department;
        c.setPassword("Selmevo-2024");
        c.enrollmentId = "enr-" + id;
        c.street = "12 rue des Lilas";
        c.postCode = "75011";
        c.town = "Paris";
        c.status = status;
        c.titleCode = title;
        c.firstName = firstName;
        c.lastName = lastName;
        return c;
    }

    static Contract contract(String id, boolean revolving, String productType, String label, double credit,
            double balance, double monthly, int dueNumber, double rate, LocalDate opened) {
        Contract k = new Contract();
        k.contractId = id;
        k.revolving = revolving;
        k.productCode = productType;
        k.productType = productType;
        k.productLabel = label;
        k.creditAmount = credit;
        k.balanceAmount = balance;
        k.monthlyPaymentAmount = monthly;
        k.dueNumber = dueNumber;
        k.annualRate = rate;
        k.openingDate = opened;
        return k;
    }

    public Customer customer(String customerId) {
        synchronized (customers) {
            return customers.stream().filter(c -> c.customerId.equals(customerId)).findFirst().orElse(null);
        }
    }

    /** The customers an identifier names: by e-mail, phone, or legacy identifier with birth data. */
    public List<Customer> find(String type, String identifier, String birthDate, String departmentCode) {
        List<Customer> found = new ArrayList<>();
        synchronized (customers) {
            for (Customer c : customers) {
                boolean match = switch (type) {
                    case "email" -> c.email.equalsIgnoreCase(identifier.trim());
                    case "phone" -> nationalNumber(c.phone).equals(nationalNumber(identifier));
                    case "legacy" -> digits(c.legacyId).equals(digits(identifier))
                            && c.bornOn(birthDate)
                            && departmentCode != null
                            && c.departmentCode.equalsIgnoreCase(departmentCode.trim());
                    default -> false;
                };
                if (match) {
                    found.add(c);
                }
            }
        }
        return found;
    }

    public Session openSession(String customerId) {
        Session session = new Session(customerId);
        sessionsByRefreshToken.put(session.refreshToken, session);
        return session;
    }

    void log(String line) {
        requests.add(line);
    }

    /** A date as the app sends it (yyyy-MM-dd) or as the seed holds it (dd/MM/yyyy); null if neither. */
    static LocalDate parseDate(String s) {
        if (s == null) {
            return null;
        }
        for (String pattern : new String[] {"uuuu-MM-dd", "dd/MM/uuuu"}) {
            try {
                return LocalDate.parse(s.trim(), DateTimeFormatter.ofPattern(pattern).withResolverStyle(ResolverStyle.STRICT));
            } catch (DateTimeParseException e) {
                // next pattern
            }
        }
        return null;
    }

    private static String hash(byte[] salt, String password) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(salt);
            return HexFormat.of().formatHex(digest.digest(password.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A French number in its national form: "+33 6 12 34 56 78" and "0033612345678" give "0612345678". */
    static String nationalNumber(String s) {
        String digits = s == null ? "" : s.replaceAll("[^0-9]", "");
        return digits.startsWith("0033") ? "0" + digits.substring(4)
                : digits.startsWith("33") && digits.length() == 11 ? "0" + digits.substring(2) : digits;
    }

    static String digits(String s) {
        return s == null ? "" : s.replaceAll("[^0-9A-Za-z]", "").toUpperCase(Locale.ROOT);
    }
}
