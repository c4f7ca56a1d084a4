package fr.selmevo.stub;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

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
        public String password;
        /** Identification answer: "A" available, "L" locked, "C" several accounts, "N" undefined. */
        public String status = "A";
        public String titleCode = "MR";
        public String firstName;
        public String lastName;
    }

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
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    public final CalroviaState calrovia = new CalroviaState();
    public final CloudCardState cloudCard = new CloudCardState();

    /** The state the stub starts with. */
    public static StubState seeded() {
        StubState state = new StubState();
        state.customers.add(customer("100001", "jeanne.martin@example.fr", "0612345678", "12345678901",
                "14/03/1985", "75", "A", "MME", "Jeanne", "Martin"));
        state.customers.add(customer("100002", "paul.durand@example.fr", "0698765432", "10987654321",
                "02/11/1979", "69", "L", "MR", "Paul", "Durand"));
        state.customers.add(customer("100003", "lea.petit@example.fr", "0611223344", "11122233344",
                "25/07/1992", "2A", "N", "MME", "Léa", "Petit"));
        return state;
    }

    private static Customer customer(String id, String email, String phone, String legacyId, String birthDate,
            String department, String status, String title, String firstName, String lastName) {
        Customer c = new Customer();
        c.customerId = id;
        c.email = email;
        c.phone = phone;
        c.legacyId = legacyId;
        c.birthDate = birthDate;
        c.departmentCode = department;
        c.password = "123456";
        c.status = status;
        c.titleCode = title;
        c.firstName = firstName;
        c.lastName = lastName;
        return c;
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
                    case "phone" -> digits(c.phone).equals(digits(identifier));
                    case "legacy" -> digits(c.legacyId).equals(digits(identifier))
                            && birthDate != null && digits(c.birthDate).equals(digits(birthDate))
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

    static String digits(String s) {
        return s == null ? "" : s.replaceAll("[^0-9A-Za-z]", "").toUpperCase(Locale.ROOT);
    }
}
