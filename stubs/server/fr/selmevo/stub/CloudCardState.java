package fr.selmevo.stub;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * What the CloudCard (CCMID) server knows (servers.md §7.4): activation codes, registrations,
 * application instances and their sessions, keyrings with their factors, and the authentication
 * and update transactions on them. Held by {@link StubState}; every server call and every control
 * method locks this object.
 */
public final class CloudCardState {

    public enum Factor { PIN_SRP, FINGER_DEVICE }

    /** An activation code given to a customer for one device enrolment. */
    public static final class ActivationCode {
        public final String code;
        /** The SRP identity the SDK derives from a plain code: hex(SHA-256(code)). */
        public final String identity;
        public final String customerId;
        public final String keyringId;
        public Instant expiration;
        public boolean used;

        ActivationCode(String code, String customerId, String keyringId, Instant expiration) {
            this.code = code;
            this.identity = CloudCardCrypto.hex(CloudCardCrypto.sha256(code.getBytes(StandardCharsets.UTF_8)));
            this.customerId = customerId;
            this.keyringId = keyringId;
            this.expiration = expiration;
        }
    }

    /** One authenticator factor of an application instance on a keyring. */
    public static final class KeyringFactor {
        public final Factor type;
        public final String appInstanceId;
        /** VALID, SUSPENDED or LOCKED. */
        public String status = "VALID";
        public int remainingAttempts;
        // PIN: SRP verifier of (keyring id, PIN) and the KDF(TK | PIN) sent at creation
        String group;
        BigInteger verifier;
        byte[] salt;
        byte[] kdfAppKeyPin;
        // finger: the key the sensor unlocks, and KDF(TK | appInstanceId)
        PublicKey publicKey;
        byte[] kdfAppKey;

        KeyringFactor(Factor type, String appInstanceId) {
            this.type = type;
            this.appInstanceId = appInstanceId;
        }
    }

    public static final class Keyring {
        public final String id;
        public final String customerId;
        /** SUSPENDED until a registration activates it, then ACTIVE. */
        public String status = "SUSPENDED";
        public final Instant creation = Instant.now();
        public Instant update = creation;
        public final List<KeyringFactor> factors = new ArrayList<>();

        Keyring(String id, String customerId) {
            this.id = id;
            this.customerId = customerId;
        }

        public KeyringFactor factor(Factor type, String appInstanceId) {
            for (KeyringFactor f : factors) {
                if (f.type == type && f.appInstanceId.equals(appInstanceId)) {
                    return f;
                }
            }
            return null;
        }

        public boolean hasAppInstance(String appInstanceId) {
            return factors.stream().anyMatch(f -> f.appInstanceId.equals(appInstanceId));
        }
    }

    /** A device registered by a registration (its terminal id, keys and device-authenticator data). */
    public static final class AppInstance {
        public final String id;
        final int level;
        final PublicKey devicePublicKey;
        final byte[] staticId;
        final byte[] environmentData;
        /** The token the device must present at its next terminal login; renewed at each factor proof. */
        public byte[] deviceToken;
        final String group;
        final BigInteger terminalKeyVerifier;
        final byte[] terminalKeySalt;
        public final Map<String, String> metadata = new LinkedHashMap<>();

        AppInstance(String id, int level, PublicKey devicePublicKey, byte[] staticId, byte[] environmentData,
                byte[] deviceToken, String group, BigInteger terminalKeyVerifier, byte[] terminalKeySalt) {
            this.id = id;
            this.level = level;
            this.devicePublicKey = devicePublicKey;
            this.staticId = staticId;
            this.environmentData = environmentData;
            this.deviceToken = deviceToken;
            this.group = group;
            this.terminalKeyVerifier = terminalKeyVerifier;
            this.terminalKeySalt = terminalKeySalt;
        }
    }

    /** A terminal login (SRP on the terminal key plus device authentication). */
    public static final class Session {
        public final String id = UUID.randomUUID().toString();
        public final String appInstanceId;
        public Instant expiration;
        /** True once the SRP proof, the device signature and the device token were checked. */
        public boolean verified;
        final CloudCardCrypto.Srp srp;
        final byte[] clientRandom;
        final byte[] keyId;
        final byte[] serverRandom;
        final byte[] serverSignature;
        CloudCardCrypto.DeviceKeys deviceKeys;

        Session(String appInstanceId, Instant expiration, CloudCardCrypto.Srp srp, byte[] clientRandom, byte[] keyId,
                byte[] serverRandom, byte[] serverSignature) {
            this.appInstanceId = appInstanceId;
            this.expiration = expiration;
            this.srp = srp;
            this.clientRandom = clientRandom;
            this.keyId = keyId;
            this.serverRandom = serverRandom;
            this.serverSignature = serverSignature;
        }
    }

    /** A registration opened with an activation code. */
    public static final class Registration {
        public final String id = UUID.randomUUID().toString();
        public final String sessionId = UUID.randomUUID().toString();
        public final ActivationCode activationCode;
        /** As RegistrationTransactionStatus: CREATED, ACTIVATION_CODE_VERIFIED, APP_INSTANCE_CREATED, KEYRING_ACTIVATED, CANCELED. */
        public String status = "CREATED";
        public final Instant expiration;
        final CloudCardCrypto.Srp srp;
        /** The application instance the registration enrols, known from CHECK_DEVICE_ROOTED on. */
        public String appInstanceId;
        // pending device registration (GENERATE_APP_INSTANCE_KEYPAIR)
        String keygenAppInstanceId;
        byte[] keygenClientRandom;
        byte[] keygenDevicePublicKey;
        byte[] keygenServerRandom;
        byte[] keygenSignature;
        // factors created, waiting for ACTIVATE_KEYRING
        KeyringFactor pin;
        KeyringFactor finger;

        Registration(ActivationCode activationCode, Instant expiration, CloudCardCrypto.Srp srp) {
            this.activationCode = activationCode;
            this.expiration = expiration;
            this.srp = srp;
        }
    }

    /** An operation waiting for the customer's approval on the device, or one the device updates. */
    public static final class Transaction {
        public final String id = UUID.randomUUID().toString();
        public final String keyringId;
        public final String description;
        /** CREATED, FINISHED or CANCELED. */
        public String status = "CREATED";
        public final Instant creation = Instant.now();
        public Instant expiration;
        /** Factors proven on this transaction, and the one that finished it. */
        public final Set<Factor> completed = EnumSet.noneOf(Factor.class);
        public Factor validatedWith;
        /** For update transactions: the application instance that opened it. */
        public final String appInstanceId;
        final Map<String, CloudCardCrypto.Srp> pinHandshakes = new LinkedHashMap<>();

        Transaction(String keyringId, String description, Instant expiration, String appInstanceId) {
            this.keyringId = keyringId;
            this.description = description;
            this.expiration = expiration;
            this.appInstanceId = appInstanceId;
        }

        public boolean expired() {
            return Instant.now().isAfter(expiration);
        }
    }

    /** A licence the server issued, with the session it was issued to. */
    public record Licence(String appInstanceId, String sessionId, byte[] content) {
    }

    /** API levels offered by GET api/version; the SDK takes the highest it knows. */
    public volatile List<String> apiVersions = List.of("v4", "v5");
    /** Wrong-PIN (or finger) attempts allowed before the factor locks. */
    public volatile int maxAttempts = 3;
    public volatile Duration codeLifetime = Duration.ofMinutes(30);
    public volatile Duration sessionLifetime = Duration.ofMinutes(10);
    public volatile Duration transactionLifetime = Duration.ofMinutes(5);
    /** Refuse terminal logins from devices that report themselves rooted. */
    public volatile boolean refuseRootedDevices = true;
    /** The key the server signs device-authenticator messages and licences with, and its certificate. */
    public volatile PrivateKey loginKey = CloudCardCrypto.LOGIN_KEY;
    public volatile X509Certificate loginCertificate = CloudCardCrypto.LOGIN_CERTIFICATE;

    public final Map<String, ActivationCode> activationCodes = new LinkedHashMap<>();
    public final Map<String, Keyring> keyrings = new LinkedHashMap<>();
    public final Map<String, Registration> registrations = new LinkedHashMap<>();
    public final Map<String, AppInstance> appInstances = new LinkedHashMap<>();
    public final Map<String, Session> sessions = new LinkedHashMap<>();
    public final Map<String, Transaction> transactions = new LinkedHashMap<>();
    public final Map<String, Transaction> updateTransactions = new LinkedHashMap<>();
    public final List<Licence> licences = Collections.synchronizedList(new ArrayList<>());

    /** The CloudCard base URL the app is given with an activation code. */
    public static String activationUrl(String origin) {
        return origin + "/ccmid/";
    }

    /**
     * Issues an activation code for the customer, with the keyring it will activate; advanced
     * authentication's e-mail step hands it to the app.
     */
    public synchronized ActivationCode issueActivationCode(String customerId) {
        Keyring keyring = new Keyring("kr-" + UUID.randomUUID().toString().substring(0, 8), customerId);
        keyrings.put(keyring.id, keyring);
        String code = CloudCardCrypto.hex(CloudCardCrypto.random(8)).toUpperCase(Locale.ROOT);
        ActivationCode activationCode = new ActivationCode(code, customerId, keyring.id, Instant.now().plus(codeLifetime));
        activationCodes.put(activationCode.identity, activationCode);
        return activationCode;
    }

    /** The customer's most recently created active keyring, or null. */
    public synchronized Keyring activeKeyring(String customerId) {
        Keyring found = null;
        for (Keyring keyring : keyrings.values()) {
            if (keyring.customerId.equals(customerId) && "ACTIVE".equals(keyring.status)) {
                found = keyring;
            }
        }
        return found;
    }

    /**
     * Creates an operation for the customer to approve on the device (what the bank's site or
     * advanced authentication would create): pending on the customer's active keyring.
     *
     * @param description the text the app parses, e.g. {"context_displayed_message":"…"}
     * @throws IllegalStateException when the customer has no active keyring
     */
    public synchronized Transaction createAuthenticationTransaction(String customerId, String description) {
        Keyring keyring = activeKeyring(customerId);
        if (keyring == null) {
            throw new IllegalStateException("No active keyring for customer " + customerId);
        }
        Transaction transaction = new Transaction(keyring.id, description, Instant.now().plus(transactionLifetime), null);
        transactions.put(transaction.id, transaction);
        return transaction;
    }

    /** The id of the last authentication transaction created, as a push would carry it; or null. */
    public synchronized String latestTransactionId() {
        String id = null;
        for (String key : transactions.keySet()) {
            id = key;
        }
        return id;
    }
}
