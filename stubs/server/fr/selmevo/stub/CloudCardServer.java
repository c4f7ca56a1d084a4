package fr.selmevo.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import fr.selmevo.stub.CloudCardCrypto.DeviceKeys;
import fr.selmevo.stub.CloudCardCrypto.Srp;
import fr.selmevo.stub.CloudCardState.ActivationCode;
import fr.selmevo.stub.CloudCardState.AppInstance;
import fr.selmevo.stub.CloudCardState.Factor;
import fr.selmevo.stub.CloudCardState.Keyring;
import fr.selmevo.stub.CloudCardState.KeyringFactor;
import fr.selmevo.stub.CloudCardState.Registration;
import fr.selmevo.stub.CloudCardState.Session;
import fr.selmevo.stub.CloudCardState.Transaction;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.spongycastle.crypto.InvalidCipherTextException;

/**
 * The CloudCard (CCMID) server under {@code /ccmid/} (servers.md §7): activation-code SRP,
 * device registration and terminal login (SRP on the terminal key plus the device
 * authenticator), PIN and finger factors, keyrings, authentication and update transactions, and
 * licences for live verified sessions. The protocol choices are written down in
 * {@link CloudCardCrypto}. Errors are {"code", "message", "detail"} with the SDK's ErrorCode names.
 */
final class CloudCardServer {

    private static final String API = "/ccmid/api/v(?<v>\\d+)/";
    private static final String STATIC_ID = "deviceAuthenticator.deviceStaticId";
    private static final String ENVIRONMENT = "deviceAuthenticator.deviceEnvironmentData";
    private static final String TOKEN = "deviceAuthenticator.deviceToken";
    private static final String ENVIRONMENT_SIGNATURE = "deviceAuthenticator.deviceEnvironmentDataSignature";
    private static final List<String> METADATA = List.of("manufacturer", "model", "os", "friendlyName",
            "pushNotificationId", "pushNotificationProvider", "appId", "clientVersion");
    private static final DateTimeFormatter DATE =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);

    private CloudCardServer() {
    }

    private interface Answer {
        Reply get(CloudCardState state, Request r, int level) throws Exception;
    }

    static void register(StubServer server) {
        server.route("GET", "/ccmid/api/version/?", r -> version(server.state().cloudCard));
        route(server, "POST", "transactions/registrations/(?<id>[^/]+)/events", CloudCardServer::registrationEvent);
        route(server, "GET", "transactions/registrations/(?<id>[^/]+)", CloudCardServer::registration);
        route(server, "POST", "appInstances/(?<tid>[^/]+)/events", CloudCardServer::appInstanceEvent);
        route(server, "GET", "appInstances/(?<tid>[^/]+)/keyrings", CloudCardServer::keyrings);
        route(server, "GET", "appInstances/(?<tid>[^/]+)/keyrings/(?<kid>[^/]+)/pendingTransactions", CloudCardServer::pending);
        route(server, "GET", "transactions/authentications/(?<id>[^/]+)",
                (s, r, level) -> authentication(s, r, level, authorization(r, "AppInstanceSession"), false));
        route(server, "POST", "transactions/authentications/(?<id>[^/]+)/events",
                (s, r, level) -> authentication(s, r, level, r.field("appInstanceSessionId"), true));
        route(server, "POST", "transactions/updateAfs", CloudCardServer::createUpdate);
        route(server, "POST", "transactions/updateAfs/(?<id>[^/]+)/events", CloudCardServer::updateEvent);
        route(server, "POST", "licenses/requests", (s, r, level) -> licence(s, r, false));
        route(server, "POST", "licenses/requests/data", (s, r, level) -> licence(s, r, true));
    }

    /** A route under api/v{level}/, served only at an advertised level, with the state locked. */
    private static void route(StubServer server, String method, String path, Answer answer) {
        server.route(method, API + path + "/?", r -> {
            CloudCardState state = server.state().cloudCard;
            int level = Integer.parseInt(r.path("v"));
            if (!state.apiVersions.contains("v" + level)) {
                return error(404, "REQUEST_VALIDATION_FAILURE", "API level not served: v" + level);
            }
            synchronized (state) {
                try {
                    return answer.get(state, r, level);
                } catch (InvalidCipherTextException | IllegalArgumentException | NullPointerException e) {
                    return error(400, "REQUEST_VALIDATION_FAILURE", "Invalid request data: " + e.getMessage());
                }
            }
        });
    }

    static Reply error(int status, String code, String message) {
        return error(status, code, message, message);
    }

    static Reply error(int status, String code, String message, String detail) {
        Map<String, String> body = new LinkedHashMap<>();
        body.put("code", code);
        body.put("message", message);
        body.put("detail", detail);
        return Reply.json(status, body);
    }

    private static Reply noSession() {
        return error(401, "INVALID_APP_INSTANCE_SESSION", "Invalid application instance session");
    }

    private static Reply ok(JsonObject body) {
        return Reply.json(200, body);
    }

    private static Reply version(CloudCardState state) {
        JsonObject body = new JsonObject();
        JsonArray api = new JsonArray();
        state.apiVersions.forEach(api::add);
        body.add("api", api);
        return ok(body);
    }

    // ---- registrations ----

    private static Reply registrationEvent(CloudCardState s, Request r, int level) throws Exception {
        String type = String.valueOf(r.field("type"));
        if (type.equals("INIT_ACTIVATION_CODE")) {
            return initActivationCode(s, r, r.path("id"));
        }
        if (type.equals("VERIFY_ACTIVATION_CODE")) {
            return verifyActivationCode(s, r, r.path("id"));
        }
        Registration reg = s.registrations.get(r.path("id"));
        if (reg == null) {
            return error(404, "TRANSACTION_NOT_FOUND", "Registration not found");
        }
        if (!reg.sessionId.equals(r.field("registrationSessionId")) || reg.status.equals("CREATED")) {
            return error(401, "INVALID_REGISTRATION_SESSION", "Invalid registration session");
        }
        if (reg.status.equals("KEYRING_ACTIVATED") || reg.status.equals("CANCELED") || Instant.now().isAfter(reg.expiration)) {
            return error(403, "UNAUTHORIZED_STATE", "Registration closed or expired");
        }
        boolean kdf = level >= 5;
        switch (type) {
            case "GENERATE_APP_INSTANCE_KEYPAIR":
                return generateKeyPair(s, r, level, reg);
            case "CREATE_APP_INSTANCE":
                return createAppInstance(s, r, level, reg);
            case "CHECK_DEVICE_ROOTED": {
                Session session = liveSession(s, r.field("appInstanceSessionId"), null);
                if (session == null) {
                    return noSession();
                }
                if (reg.appInstanceId != null && !reg.appInstanceId.equals(session.appInstanceId)) {
                    return error(403, "UNAUTHORIZED_OPERATION", "Registration bound to another application instance");
                }
                reg.appInstanceId = session.appInstanceId;
                reg.status = "APP_INSTANCE_CREATED";
                return ok(new JsonObject());
            }
            case "CANCEL_TRANSACTION":
                reg.status = "CANCELED";
                return ok(new JsonObject());
            default:
                break;
        }
        // the factor and activation steps need the enrolled device's live session
        Session session = liveSession(s, r.field("appInstanceSessionId"), null);
        if (session == null || reg.appInstanceId == null || !reg.appInstanceId.equals(session.appInstanceId)) {
            return noSession();
        }
        switch (type) {
            case "CREATE_PIN_SRP": {
                KeyringFactor pin = new KeyringFactor(Factor.PIN_SRP, reg.appInstanceId);
                pin.group = s.appInstances.get(reg.appInstanceId).group;
                pin.salt = CloudCardCrypto.unbase64(r.field("zkPinSalt"));
                pin.verifier = new BigInteger(1, CloudCardCrypto.openCcm(reg.srp.K, kdf, CloudCardCrypto.unbase64(r.field("encryptedZkPin"))));
                pin.kdfAppKeyPin = CloudCardCrypto.openCcm(reg.srp.K, kdf, CloudCardCrypto.unbase64(r.field("encryptedKdfAppKeyPin")));
                CloudCardCrypto.openCcm(reg.srp.K, kdf, CloudCardCrypto.unbase64(r.field("encryptedKdfActivationCodePin")));
                pin.remainingAttempts = s.maxAttempts;
                reg.pin = pin;
                return ok(new JsonObject());
            }
            case "CREATE_FINGER_DEVICE": {
                KeyringFactor finger = new KeyringFactor(Factor.FINGER_DEVICE, reg.appInstanceId);
                finger.publicKey = CloudCardCrypto.rsaPublicKey(CloudCardCrypto.unbase64(r.field("devicePublicKey")));
                finger.kdfAppKey = CloudCardCrypto.openCcm(reg.srp.K, kdf, CloudCardCrypto.unbase64(r.field("encryptedKdfAppKey")));
                finger.remainingAttempts = s.maxAttempts;
                reg.finger = finger;
                return ok(new JsonObject());
            }
            case "ACTIVATE_KEYRING": {
                if (reg.pin == null) {
                    return error(403, "UNAUTHORIZED_STATE", "No PIN enrolled on this registration");
                }
                byte[] proof = CloudCardCrypto.openCcm(reg.srp.K, kdf, CloudCardCrypto.unbase64(r.field("encryptedKdfAppKeyPin")));
                if (!MessageDigest.isEqual(proof, reg.pin.kdfAppKeyPin)) {
                    return error(401, "INVALID_CREDENTIALS", "PIN proof does not match the enrolled PIN");
                }
                Keyring keyring = s.keyrings.get(reg.activationCode.keyringId);
                keyring.factors.removeIf(f -> f.appInstanceId.equals(reg.appInstanceId));
                keyring.factors.add(reg.pin);
                if (reg.finger != null) {
                    keyring.factors.add(reg.finger);
                }
                keyring.status = "ACTIVE";
                keyring.update = Instant.now();
                reg.status = "KEYRING_ACTIVATED";
                reg.activationCode.used = true;
                return ok(new JsonObject());
            }
            default:
                return error(400, "REQUEST_VALIDATION_FAILURE", "Unsupported registration event: " + type);
        }
    }

    private static Reply initActivationCode(CloudCardState s, Request r, String identity) throws Exception {
        ActivationCode code = s.activationCodes.get(identity);
        if (code == null) {
            return error(404, "TRANSACTION_NOT_FOUND", "Unknown activation code");
        }
        if (code.used || Instant.now().isAfter(code.expiration)) {
            return error(403, "UNAUTHORIZED_STATE", code.used ? "Activation code already used" : "Activation code expired");
        }
        String group = group(r);
        byte[] salt = CloudCardCrypto.random(16);
        Srp srp = new Srp(group, CloudCardCrypto.verifier(group, identity, code.code.getBytes(StandardCharsets.UTF_8), salt),
                salt, new BigInteger(r.field("clientPublicKey"), 16));
        Registration reg = new Registration(code, Instant.now().plus(s.codeLifetime), srp);
        s.registrations.put(reg.id, reg);
        JsonObject body = new JsonObject();
        body.addProperty("salt", CloudCardCrypto.base64(salt));
        body.addProperty("serverPublicKey", srp.serverPublicKey());
        body.addProperty("registrationSessionId", reg.sessionId);
        return ok(body);
    }

    private static Reply verifyActivationCode(CloudCardState s, Request r, String identity) {
        Registration reg = registrationBySession(s, r.field("registrationSessionId"));
        if (reg == null || !reg.activationCode.identity.equals(identity)) {
            return error(401, "INVALID_REGISTRATION_SESSION", "Invalid registration session");
        }
        if (!reg.status.equals("CREATED")) {
            return error(403, "UNAUTHORIZED_STATE", "Activation code already verified");
        }
        byte[] m2 = reg.srp.check(CloudCardCrypto.unbase64(r.field("clientChallenge")));
        if (m2 == null) {
            return error(401, "INVALID_CREDENTIALS", "Invalid activation code");
        }
        reg.status = "ACTIVATION_CODE_VERIFIED";
        JsonObject body = new JsonObject();
        body.addProperty("serverChallenge", CloudCardCrypto.base64(m2));
        return ok(body);
    }

    private static Reply registration(CloudCardState s, Request r, int level) {
        Registration reg = registrationBySession(s, authorization(r, "RegistrationSession"));
        if (reg == null || !reg.activationCode.identity.equals(r.path("id")) || reg.status.equals("CREATED")) {
            return error(401, "INVALID_REGISTRATION_SESSION", "Invalid registration session");
        }
        Keyring keyring = s.keyrings.get(reg.activationCode.keyringId);
        JsonObject body = new JsonObject();
        body.addProperty("id", reg.id);
        body.addProperty("status", "CREATED");
        body.addProperty("registrationTransactionStatus", reg.status);
        body.addProperty("creation", date(keyring.creation));
        body.addProperty("expiration", date(reg.expiration));
        body.addProperty("currentDate", date(Instant.now()));
        body.addProperty("requiresOtp", false);
        body.addProperty("otpSize", 0);
        body.add("keyring", keyringJson(s, keyring));
        return ok(body);
    }

    /** Device registration, step 1: the server's random and login-key certificate, signed. */
    private static Reply generateKeyPair(CloudCardState s, Request r, int level, Registration reg) throws GeneralSecurityException {
        String tid = r.field("appInstanceId");
        byte[] clientRandom = CloudCardCrypto.unbase64(r.field("clientRandom"));
        byte[] devicePublicKey = CloudCardCrypto.unbase64(r.field("devicePublicKey"));
        if (tid == null || clientRandom == null || devicePublicKey == null) {
            return error(400, "REQUEST_VALIDATION_FAILURE", "appInstanceId, clientRandom and devicePublicKey are required");
        }
        if (s.appInstances.containsKey(tid)) {
            return error(403, "UNAUTHORIZED_OPERATION", "The operation is not authorized.", "appInstanceId already exists");
        }
        CloudCardCrypto.rsaPublicKey(devicePublicKey);
        byte[] serverRandom = CloudCardCrypto.random(32);
        byte[] certificate = s.loginCertificate.getEncoded();
        byte[] signature = CloudCardCrypto.sign(level, s.loginKey, CloudCardCrypto.concat(
                tid.getBytes(StandardCharsets.UTF_8), clientRandom, devicePublicKey, serverRandom, certificate));
        reg.keygenAppInstanceId = tid;
        reg.keygenClientRandom = clientRandom;
        reg.keygenDevicePublicKey = devicePublicKey;
        reg.keygenServerRandom = serverRandom;
        reg.keygenSignature = signature;
        JsonObject body = new JsonObject();
        body.addProperty("serverRandom", CloudCardCrypto.base64(serverRandom));
        body.addProperty("serverCertificate", CloudCardCrypto.base64(certificate));
        body.addProperty("signature", CloudCardCrypto.base64(signature));
        return ok(body);
    }

    /**
     * Device registration, step 2: checks the device's signature over the exchange, opens its
     * static id and environment data and the terminal-key verifier (under the activation-code
     * session), and answers a device token and the signed environment data.
     */
    private static Reply createAppInstance(CloudCardState s, Request r, int level, Registration reg) throws Exception {
        String tid = r.field("appInstanceId");
        if (tid == null || !tid.equals(reg.keygenAppInstanceId)) {
            return error(403, "UNAUTHORIZED_STATE", "No key pair generated for this application instance");
        }
        if (s.appInstances.containsKey(tid)) {
            return error(403, "UNAUTHORIZED_OPERATION", "The operation is not authorized.", "appInstanceId already exists");
        }
        byte[] wrapped = CloudCardCrypto.unbase64(r.field("encryptedMasterSecret"));
        byte[] transcript = CloudCardCrypto.concat(tid.getBytes(StandardCharsets.UTF_8), reg.keygenClientRandom,
                reg.keygenDevicePublicKey, reg.keygenServerRandom, s.loginCertificate.getEncoded(), reg.keygenSignature, wrapped);
        java.security.PublicKey device = CloudCardCrypto.rsaPublicKey(reg.keygenDevicePublicKey);
        if (!CloudCardCrypto.verify(level, device, transcript, CloudCardCrypto.unbase64(r.field("signature")))) {
            return error(401, "UNAUTHORIZED_OPERATION", "Invalid device signature");
        }
        DeviceKeys keys;
        try {
            keys = new DeviceKeys(CloudCardCrypto.unwrap(level, s.loginKey, wrapped), reg.keygenClientRandom, reg.keygenServerRandom);
        } catch (GeneralSecurityException e) {
            return error(400, "REQUEST_VALIDATION_FAILURE", "Master secret not readable");
        }
        byte[] staticId = keys.open(CloudCardCrypto.unbase64(r.field("encryptedDeviceStaticId")), STATIC_ID);
        byte[] environment = keys.open(CloudCardCrypto.unbase64(r.field("encryptedDeviceEnvironmentData")), ENVIRONMENT);
        if (staticId == null || environment == null) {
            return error(400, "REQUEST_VALIDATION_FAILURE", "Device data not authentic");
        }
        boolean kdf = level >= 5;
        String group = group(r);
        BigInteger terminalKeyVerifier = new BigInteger(1,
                CloudCardCrypto.openCcm(reg.srp.K, kdf, CloudCardCrypto.unbase64(r.field("encryptedZkAppKey"))));
        CloudCardCrypto.openCcm(reg.srp.K, kdf, CloudCardCrypto.unbase64(r.field("encryptedKdfActivationCodeAppKey")));
        byte[] token = CloudCardCrypto.random(32);
        AppInstance instance = new AppInstance(tid, level, device, staticId, environment, token, group,
                terminalKeyVerifier, CloudCardCrypto.unbase64(r.field("zkAppKeySalt")));
        s.appInstances.put(tid, instance);
        reg.keygenAppInstanceId = null;
        JsonObject body = new JsonObject();
        body.addProperty("encryptedDeviceToken", CloudCardCrypto.base64(keys.seal(token, TOKEN)));
        body.addProperty("encryptedDeviceEnvironmentDataSignature", CloudCardCrypto.base64(
                keys.seal(CloudCardCrypto.sign(level, s.loginKey, environment), ENVIRONMENT_SIGNATURE)));
        return ok(body);
    }

    // ---- application instances: terminal login and metadata ----

    private static Reply appInstanceEvent(CloudCardState s, Request r, int level) throws Exception {
        String tid = r.path("tid");
        String type = String.valueOf(r.field("type"));
        AppInstance instance = s.appInstances.get(tid);
        if (type.equals("INIT_APP_INSTANCE")) {
            if (instance == null) {
                return error(404, "DEVICE_AUTHENTICATOR_DATA_NOT_FOUND", "Unknown application instance");
            }
            if ("true".equals(r.field("deviceRooted")) && s.refuseRootedDevices) {
                return error(403, "UNAUTHORIZED_OPERATION", "Rooted devices are refused");
            }
            byte[] keyId = CloudCardCrypto.unbase64(r.field("keyId"));
            if (!Arrays.equals(keyId, CloudCardCrypto.keyId(instance.level, s.loginCertificate))) {
                return error(404, "DEVICE_AUTHENTICATOR_DATA_NOT_FOUND", "Unknown server key id");
            }
            if (!group(r).equals(instance.group)) {
                return error(400, "REQUEST_VALIDATION_FAILURE", "SRP group differs from the enrolled one");
            }
            Srp srp = new Srp(instance.group, instance.terminalKeyVerifier, instance.terminalKeySalt,
                    new BigInteger(r.field("clientPublicKey"), 16));
            byte[] clientRandom = CloudCardCrypto.unbase64(r.field("clientRandom"));
            byte[] serverRandom = CloudCardCrypto.random(32);
            byte[] signature = CloudCardCrypto.sign(instance.level, s.loginKey,
                    CloudCardCrypto.concat(tid.getBytes(StandardCharsets.UTF_8), clientRandom, keyId, serverRandom));
            Session session = new Session(tid, Instant.now().plus(s.sessionLifetime), srp, clientRandom, keyId, serverRandom, signature);
            s.sessions.put(session.id, session);
            JsonObject body = new JsonObject();
            body.addProperty("salt", CloudCardCrypto.base64(instance.terminalKeySalt));
            body.addProperty("serverPublicKey", srp.serverPublicKey());
            body.addProperty("appInstanceSessionId", session.id);
            body.addProperty("serverRandom", CloudCardCrypto.base64(serverRandom));
            body.addProperty("signature", CloudCardCrypto.base64(signature));
            return ok(body);
        }
        if (type.equals("VERIFY_APP_INSTANCE")) {
            Session session = s.sessions.get(String.valueOf(r.field("appInstanceSessionId")));
            if (instance == null || session == null || session.verified || !session.appInstanceId.equals(tid)
                    || Instant.now().isAfter(session.expiration)) {
                return noSession();
            }
            return verifyAppInstance(s, r, instance, session);
        }
        Session session = liveSession(s, r.field("appInstanceSessionId"), tid);
        if (session == null) {
            return noSession();
        }
        if (type.equals("UPDATE_METADATA")) {
            for (String key : METADATA) {
                if (r.field(key) != null) {
                    instance.metadata.put(key, r.field(key));
                }
            }
            return ok(new JsonObject());
        }
        return error(400, "REQUEST_VALIDATION_FAILURE", "Unsupported application instance event: " + type);
    }

    /** Terminal login, step 2: SRP proof, device signature, static id and device token. */
    private static Reply verifyAppInstance(CloudCardState s, Request r, AppInstance instance, Session session) {
        byte[] m2 = session.srp.check(CloudCardCrypto.unbase64(r.field("clientChallenge")));
        if (m2 == null) {
            session.expiration = Instant.now();
            return error(401, "INVALID_CREDENTIALS", "Invalid terminal key");
        }
        byte[] wrapped = CloudCardCrypto.unbase64(r.field("encryptedMasterSecret"));
        byte[] transcript = CloudCardCrypto.concat(instance.id.getBytes(StandardCharsets.UTF_8), session.clientRandom,
                session.keyId, session.serverRandom, session.serverSignature, wrapped);
        DeviceKeys keys = null;
        if (CloudCardCrypto.verify(instance.level, instance.devicePublicKey, transcript, CloudCardCrypto.unbase64(r.field("signature")))) {
            try {
                keys = new DeviceKeys(CloudCardCrypto.unwrap(instance.level, s.loginKey, wrapped), session.clientRandom, session.serverRandom);
            } catch (GeneralSecurityException e) {
                keys = null;
            }
        }
        byte[] staticId = keys == null ? null : keys.open(CloudCardCrypto.unbase64(r.field("encryptedDeviceStaticId")), STATIC_ID);
        byte[] token = keys == null ? null : keys.open(CloudCardCrypto.unbase64(r.field("encryptedDeviceToken")), TOKEN);
        if (staticId == null || token == null || !Arrays.equals(staticId, instance.staticId)
                || !MessageDigest.isEqual(token, instance.deviceToken)) {
            session.expiration = Instant.now();
            return error(401, "UNAUTHORIZED_OPERATION", "Device authentication failed");
        }
        session.verified = true;
        session.deviceKeys = keys;
        JsonObject body = new JsonObject();
        body.addProperty("serverChallenge", CloudCardCrypto.base64(m2));
        return ok(body);
    }

    private static Reply keyrings(CloudCardState s, Request r, int level) {
        String tid = r.path("tid");
        if (liveSession(s, authorization(r, "AppInstanceSession"), tid) == null) {
            return noSession();
        }
        JsonArray body = new JsonArray();
        for (Keyring keyring : s.keyrings.values()) {
            if (keyring.hasAppInstance(tid)) {
                body.add(keyringJson(s, keyring));
            }
        }
        return Reply.json(200, body);
    }

    private static Reply pending(CloudCardState s, Request r, int level) {
        String tid = r.path("tid");
        if (liveSession(s, authorization(r, "AppInstanceSession"), tid) == null) {
            return noSession();
        }
        Keyring keyring = s.keyrings.get(r.path("kid"));
        if (keyring == null || !keyring.hasAppInstance(tid)) {
            return error(404, "KEYRING_NOT_FOUND", "Keyring not found");
        }
        if (!keyring.status.equals("ACTIVE")) {
            return error(403, "KEYRING_NOT_ACTIVE", "Keyring not active");
        }
        JsonArray authentications = new JsonArray();
        for (Transaction tx : s.transactions.values()) {
            if (tx.keyringId.equals(keyring.id) && tx.status.equals("CREATED") && !tx.expired()) {
                authentications.add(transactionJson(s, tx, keyring, tid));
            }
        }
        JsonObject body = new JsonObject();
        body.add("authenticationTransactions", authentications);
        body.add("signatureTransactions", new JsonArray());
        return ok(body);
    }

    // ---- authentication and update transactions ----

    /** GET of an operation (a pushed one), or an event on it. */
    private static Reply authentication(CloudCardState s, Request r, int level, String sessionId, boolean event) throws Exception {
        Session session = liveSession(s, sessionId, null);
        if (session == null) {
            return noSession();
        }
        Transaction tx = s.transactions.get(r.path("id"));
        Keyring keyring = tx == null ? null : s.keyrings.get(tx.keyringId);
        if (keyring == null || !keyring.hasAppInstance(session.appInstanceId)) {
            return error(404, "TRANSACTION_NOT_FOUND", "Transaction not found");
        }
        return event ? transactionEvent(s, r, level, session, tx, keyring, false) : ok(transactionJson(s, tx, keyring, session.appInstanceId));
    }

    private static Reply createUpdate(CloudCardState s, Request r, int level) {
        Session session = liveSession(s, r.field("appInstanceSessionId"), null);
        if (session == null) {
            return noSession();
        }
        Keyring keyring = s.keyrings.get(String.valueOf(r.field("keyringId")));
        if (keyring == null || !keyring.hasAppInstance(session.appInstanceId)) {
            return error(404, "KEYRING_NOT_FOUND", "Keyring not found");
        }
        if (!keyring.status.equals("ACTIVE")) {
            return error(403, "KEYRING_NOT_ACTIVE", "Keyring not active");
        }
        Transaction tx = new Transaction(keyring.id, null, Instant.now().plus(s.transactionLifetime), session.appInstanceId);
        s.updateTransactions.put(tx.id, tx);
        return ok(transactionJson(s, tx, keyring, session.appInstanceId));
    }

    private static Reply updateEvent(CloudCardState s, Request r, int level) throws Exception {
        Session session = liveSession(s, r.field("appInstanceSessionId"), null);
        if (session == null) {
            return noSession();
        }
        Transaction tx = s.updateTransactions.get(r.path("id"));
        if (tx == null || !tx.appInstanceId.equals(session.appInstanceId)) {
            return error(404, "TRANSACTION_NOT_FOUND", "Transaction not found");
        }
        return transactionEvent(s, r, level, session, tx, s.keyrings.get(tx.keyringId), true);
    }

    /** The events on an authentication or update transaction: factor proofs, cancel, updates. */
    private static Reply transactionEvent(CloudCardState s, Request r, int level, Session session, Transaction tx,
            Keyring keyring, boolean update) throws Exception {
        String type = String.valueOf(r.field("type"));
        String tid = session.appInstanceId;
        boolean kdf = level >= 5;
        if (!tx.status.equals("CREATED") || tx.expired()) {
            return error(403, "UNAUTHORIZED_STATE", tx.status.equals("CREATED") ? "Transaction expired" : "Transaction " + tx.status);
        }
        if (!keyring.status.equals("ACTIVE")) {
            return error(403, "KEYRING_NOT_ACTIVE", "Keyring not active");
        }
        switch (type) {
            case "CANCEL_TRANSACTION":
                tx.status = "CANCELED";
                return ok(new JsonObject());
            case "INIT_PIN_SRP": {
                KeyringFactor pin = keyring.factor(Factor.PIN_SRP, tid);
                Reply refused = unusable(pin);
                if (refused != null) {
                    return refused;
                }
                String clientPublicKey = r.field("clientPublicKey");
                if (!chainedProof(session, kdf, keyring, clientPublicKey).equals(r.field("hmac"))) {
                    return error(400, "REQUEST_VALIDATION_FAILURE", "Invalid hmac");
                }
                Srp srp = new Srp(pin.group, pin.verifier, pin.salt, new BigInteger(clientPublicKey, 16));
                tx.pinHandshakes.put(session.id, srp);
                JsonObject body = new JsonObject();
                body.addProperty("salt", CloudCardCrypto.base64(pin.salt));
                body.addProperty("serverPublicKey", srp.serverPublicKey());
                return ok(body);
            }
            case "VERIFY_PIN_SRP": {
                Srp srp = tx.pinHandshakes.remove(session.id);
                if (srp == null) {
                    return error(403, "UNAUTHORIZED_STATE", "No PIN handshake in progress");
                }
                byte[] m1 = CloudCardCrypto.unbase64(r.field("clientChallenge"));
                if (!chainedProof(session, kdf, keyring, CloudCardCrypto.hex(m1)).equals(r.field("hmac"))) {
                    return error(400, "REQUEST_VALIDATION_FAILURE", "Invalid hmac");
                }
                KeyringFactor pin = keyring.factor(Factor.PIN_SRP, tid);
                Reply refused = unusable(pin);
                if (refused != null) {
                    return refused;
                }
                byte[] m2 = srp.check(m1);
                if (m2 == null) {
                    return failedAttempt(pin);
                }
                JsonObject body = proven(s, session, tx, pin, update);
                body.addProperty("serverChallenge", CloudCardCrypto.base64(m2));
                return ok(body);
            }
            case "VERIFY_FINGER_DEVICE": {
                KeyringFactor finger = keyring.factor(Factor.FINGER_DEVICE, tid);
                Reply refused = unusable(finger);
                if (refused != null) {
                    return refused;
                }
                byte[] sealed = CloudCardCrypto.unbase64(r.field("encryptedKdfAppKey"));
                byte[] kdfAppKey;
                try {
                    kdfAppKey = CloudCardCrypto.openCcm(session.srp.K, kdf, sealed);
                } catch (InvalidCipherTextException e) {
                    kdfAppKey = null;
                }
                // the sensor-unlocked key signs the sealed KDF (PKCS#1 v1.5, as below level 5)
                if (kdfAppKey == null || !MessageDigest.isEqual(kdfAppKey, finger.kdfAppKey)
                        || !CloudCardCrypto.verify(4, finger.publicKey, sealed, CloudCardCrypto.unbase64(r.field("clientChallenge")))) {
                    return failedAttempt(finger);
                }
                return ok(proven(s, session, tx, finger, update));
            }
            default:
                break;
        }
        if (!update) {
            return error(400, "REQUEST_VALIDATION_FAILURE", "Unsupported transaction event: " + type);
        }
        if (!tx.completed.contains(Factor.PIN_SRP)) {
            return error(403, "UNAUTHORIZED_STATE", "The update transaction is not authenticated");
        }
        switch (type) {
            case "UPDATE_AF_STATUS": {
                KeyringFactor factor = keyring.factor(Factor.valueOf(r.field("authFactorType")), tid);
                String status = r.field("authFactorStatus");
                if (factor == null || factor.status.equals("LOCKED")) {
                    return error(403, "NOT_VALID_AUTHENTICATOR_FACTOR", "No usable factor of this type");
                }
                if (!"VALID".equals(status) && !"SUSPENDED".equals(status)) {
                    return error(400, "REQUEST_VALIDATION_FAILURE", "Status must be VALID or SUSPENDED");
                }
                factor.status = status;
                return ok(new JsonObject());
            }
            case "UPDATE_FINGER_DEVICE": {
                KeyringFactor finger = new KeyringFactor(Factor.FINGER_DEVICE, tid);
                finger.publicKey = CloudCardCrypto.rsaPublicKey(CloudCardCrypto.unbase64(r.field("devicePublicKey")));
                finger.kdfAppKey = CloudCardCrypto.openCcm(session.srp.K, kdf, CloudCardCrypto.unbase64(r.field("encryptedKdfAppKey")));
                finger.remainingAttempts = s.maxAttempts;
                keyring.factors.removeIf(f -> f.type == Factor.FINGER_DEVICE && f.appInstanceId.equals(tid));
                keyring.factors.add(finger);
                keyring.update = Instant.now();
                return ok(new JsonObject());
            }
            default:
                return error(400, "REQUEST_VALIDATION_FAILURE", "Unsupported update event: " + type);
        }
    }

    /** The proof a PIN context chained on the terminal session gives of that session's key. */
    private static String chainedProof(Session session, boolean kdf, Keyring keyring, String value) {
        return CloudCardCrypto.hmac(session.srp.K, kdf, "PIN" + keyring.id + "TK" + session.appInstanceId + value);
    }

    private static Reply unusable(KeyringFactor factor) {
        if (factor == null || factor.status.equals("SUSPENDED")) {
            return error(403, "NOT_VALID_AUTHENTICATOR_FACTOR", "No valid authenticator factor of this type");
        }
        if (factor.status.equals("LOCKED")) {
            return error(403, "CREDENTIALS_LOCKED", "Credentials locked");
        }
        return null;
    }

    /** One wrong proof: counts down; the last allowed one locks the factor. */
    private static Reply failedAttempt(KeyringFactor factor) {
        factor.remainingAttempts = Math.max(0, factor.remainingAttempts - 1);
        if (factor.remainingAttempts == 0) {
            factor.status = "LOCKED";
            return error(403, "CREDENTIALS_LOCKED", "Credentials locked");
        }
        return error(401, "INVALID_CREDENTIALS", "Invalid credentials", "remainingAttempts=" + factor.remainingAttempts);
    }

    /**
     * A factor proven: its attempts are restored, an authentication transaction is finished, and
     * the device gets a new token under the session's device keys.
     */
    private static JsonObject proven(CloudCardState s, Session session, Transaction tx, KeyringFactor factor, boolean update)
            throws GeneralSecurityException {
        factor.remainingAttempts = s.maxAttempts;
        tx.completed.add(factor.type);
        if (!update) {
            tx.status = "FINISHED";
            tx.validatedWith = factor.type;
        }
        AppInstance instance = s.appInstances.get(session.appInstanceId);
        instance.deviceToken = CloudCardCrypto.random(32);
        JsonObject body = new JsonObject();
        body.addProperty("encryptedDeviceToken", CloudCardCrypto.base64(session.deviceKeys.seal(instance.deviceToken, TOKEN)));
        return body;
    }

    // ---- licences ----

    /**
     * A licence for the live, verified session only: "tid;sessionId;expiry" and the login key's
     * SHA256withRSA signature over it, on two lines. Binary, or as {data, licenseServerUri}.
     */
    private static Reply licence(CloudCardState s, Request r, boolean asData) throws GeneralSecurityException {
        Session session = liveSession(s, r.field("appInstanceSessionId"), null);
        if (session == null) {
            return error(401, "INVALID_APP_INSTANCE_SESSION", "Licences are issued to verified sessions only");
        }
        String payload = session.appInstanceId + ";" + session.id + ";" + date(session.expiration);
        byte[] signature = CloudCardCrypto.sign(4, s.loginKey, payload.getBytes(StandardCharsets.UTF_8));
        byte[] content = (payload + "\n" + CloudCardCrypto.base64(signature)).getBytes(StandardCharsets.UTF_8);
        s.licences.add(new CloudCardState.Licence(session.appInstanceId, session.id, content));
        if (!asData) {
            return Reply.bytes(200, "application/octet-stream", content);
        }
        JsonObject body = new JsonObject();
        body.addProperty("data", CloudCardCrypto.base64(content));
        body.addProperty("licenseServerUri", "http://" + r.header("Host") + "/ccmid/lkms");
        return ok(body);
    }

    // ---- helpers ----

    private static String group(Request r) {
        String group = r.field("srpKey");
        if (group == null) {
            return CloudCardCrypto.DEFAULT_GROUP;
        }
        if (!CloudCardCrypto.knownGroup(group)) {
            throw new IllegalArgumentException("unknown SRP group " + group);
        }
        return group;
    }

    private static Registration registrationBySession(CloudCardState s, String sessionId) {
        for (Registration reg : s.registrations.values()) {
            if (reg.sessionId.equals(sessionId)) {
                return reg;
            }
        }
        return null;
    }

    /** A verified, unexpired session (of the given application instance when tid is not null), or null. */
    private static Session liveSession(CloudCardState s, String sessionId, String tid) {
        Session session = sessionId == null ? null : s.sessions.get(sessionId);
        if (session == null || !session.verified || Instant.now().isAfter(session.expiration)
                || (tid != null && !tid.equals(session.appInstanceId)) || !s.appInstances.containsKey(session.appInstanceId)) {
            return null;
        }
        return session;
    }

    /** The id of an "Authorization: &lt;scheme&gt; id=&lt;id&gt;" header, or null. */
    private static String authorization(Request r, String scheme) {
        String header = r.header("Authorization");
        String prefix = scheme + " id=";
        return header != null && header.startsWith(prefix) ? header.substring(prefix.length()) : null;
    }

    private static String date(Instant instant) {
        return DATE.format(instant);
    }

    private static JsonObject keyringJson(CloudCardState s, Keyring keyring) {
        JsonObject json = new JsonObject();
        json.addProperty("id", keyring.id);
        json.addProperty("status", keyring.status);
        json.addProperty("creation", date(keyring.creation));
        json.addProperty("update", date(keyring.update));
        json.add("policy", policyJson(s));
        JsonArray factors = new JsonArray();
        Map<String, JsonObject> instances = new LinkedHashMap<>();
        for (KeyringFactor factor : keyring.factors) {
            JsonObject f = new JsonObject();
            f.addProperty("type", factor.type.name());
            f.addProperty("status", factor.status);
            f.addProperty("appInstanceId", factor.appInstanceId);
            f.addProperty("remainingAttempts", factor.remainingAttempts);
            factors.add(f);
            if (!instances.containsKey(factor.appInstanceId)) {
                JsonObject metadata = new JsonObject();
                metadata.addProperty("id", factor.appInstanceId);
                AppInstance instance = s.appInstances.get(factor.appInstanceId);
                if (instance != null) {
                    instance.metadata.forEach(metadata::addProperty);
                }
                instances.put(factor.appInstanceId, metadata);
            }
        }
        json.add("authenticationFactors", factors);
        json.addProperty("appInstanceCount", instances.size());
        JsonArray metadatas = new JsonArray();
        instances.values().forEach(metadatas::add);
        json.add("appInstanceMetadatas", metadatas);
        return json;
    }

    /** One PIN and one finger factor per device, each allowed maxAttempts tries in a row. */
    private static JsonObject policyJson(CloudCardState s) {
        JsonObject settings = new JsonObject();
        for (Factor type : Factor.values()) {
            JsonObject factor = new JsonObject();
            JsonArray delays = new JsonArray();
            for (int i = 1; i < s.maxAttempts; i++) {
                delays.add(0);
            }
            factor.add("authenticationAttemptDelays", delays);
            factor.addProperty("updateAllowed", true);
            factor.addProperty("registrationRequired", type == Factor.PIN_SRP);
            JsonArray updaters = new JsonArray();
            updaters.add(Factor.PIN_SRP.name());
            factor.add("updateAuthenticationFactors", updaters);
            settings.add(type.name(), factor);
        }
        JsonObject policy = new JsonObject();
        policy.addProperty("id", "selmevo-scad");
        policy.addProperty("providerName", "Selmevo");
        policy.addProperty("keyringDeletionAllowed", false);
        policy.add("authenticationFactorSettings", settings);
        return policy;
    }

    /**
     * An authentication transaction (approved by the PIN or a valid finger factor of the device)
     * or an update transaction (approved by the PIN).
     */
    private static JsonObject transactionJson(CloudCardState s, Transaction tx, Keyring keyring, String tid) {
        JsonObject json = new JsonObject();
        json.addProperty("id", tx.id);
        json.addProperty("status", tx.status);
        if (tx.description != null) {
            json.addProperty("description", tx.description);
        }
        json.addProperty("senderName", "Selmevo");
        json.addProperty("creation", date(tx.creation));
        json.addProperty("expiration", date(tx.expiration));
        json.addProperty("currentDate", date(Instant.now()));
        json.add("keyring", keyringJson(s, keyring));
        JsonArray combinations = new JsonArray();
        combinations.add(single(Factor.PIN_SRP));
        KeyringFactor finger = keyring.factor(Factor.FINGER_DEVICE, tid);
        if (tx.appInstanceId == null && finger != null && finger.status.equals("VALID")) {
            combinations.add(single(Factor.FINGER_DEVICE));
        }
        json.add("authenticationFactorCombinations", combinations);
        json.addProperty("requiresOtp", false);
        json.addProperty("requiresConfirmation", false);
        return json;
    }

    private static JsonArray single(Factor factor) {
        JsonArray combination = new JsonArray();
        combination.add(factor.name());
        return combination;
    }
}
