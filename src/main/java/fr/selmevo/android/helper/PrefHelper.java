package fr.selmevo.android.helper;

import android.app.Application;
import android.content.Context;

import com.github.pwittchen.prefser.library.Prefser;

import fr.selmevo.android.util.security.crypto.EncryptionUtil;
import fr.selmevo.android.v3.data.repository.launch.dto.IdentificationForm;
import fr.selmevo.android.v3.data.repository.launch.dto.SavedPreviousSession;
import fr.selmevo.android.v3.util.business.PurchaseArbitrationUtil;

import timber.log.Timber;

/**
 * Static holder for preference access: every method reads the static prefser and application set
 * by init, so init must run before any other call or they throw NullPointerException.
 */
public final class PrefHelper {

    private static Prefser prefser;
    private static Application application;

    /**
     * Constructeur de PrefHelper
     * @param context le contexte de l'application
     */
    private PrefHelper(Context context, Application application) {
        // Création de l'instance de Prefser
        prefser = new Prefser(context);

        // Stored statically because EncryptionUtil needs it for every encrypt and decrypt; a
        // second init replaces both fields for all callers.
        PrefHelper.application = application;
    }

    /**
     * @return la clé B de la session si disponible, null sinon
     */
    public static String getSessionSecretB() {
        // Decrypted read; null when the key is absent or cannot be decrypted.
        return getDecryptedString("pref_key_2024_01_24_B", null);
    }

    /**
     * Compile les informations disponibles sur la session
     * @return les informations disponibles à propos de la session précédente en objet SavedPreviousSession,
     * null si aucun identifiant n'est enregistré
     */
    public static SavedPreviousSession loadPreviousSession() {
        // The identifier decides whether a previous session exists; if it is missing or fails to
        // decrypt, all six session keys are removed so a half-saved session is never loaded later.
        String identifier = PrefHelper.getDecryptedString("pref_key_2023_11_23_B", null);
        if(identifier == null) {
            clearSessionKeys();
            return null;
        }
        // These values may each be null when absent or unreadable; only the identifier is required
        // before the form is built.
        final String birthDate = getDecryptedString("pref_key_2024_01_15_A", null);
        final String birthDepartmentCode = getDecryptedString("pref_key_2024_01_15_B", null);
        final String sessionTokenA = getDecryptedString("pref_key_2023_11_23_A", null);
        final String sessionSecretB = getDecryptedString("pref_key_2024_01_24_B", null);
        final String sessionKeyD = getDecryptedString("pref_key_2024_01_24_D", null);
        IdentificationForm form = IdentificationForm.create(IdentificationForm.Source.PREFERENCES, identifier, birthDate, birthDepartmentCode);
        return new SavedPreviousSession(form, sessionTokenA, sessionSecretB, sessionKeyD);
    }

    /**
     * @param context le contexte de l'application
     * @param application l'application
     */
    public static void init(Context context, Application application) {
        // Constructeur de PrefHelper
        new PrefHelper(context.getApplicationContext(), application);

        // Sans clé A de session enregistrée, on réinitialise également diverses préférences
        if(getSessionTokenA() == null) {
            // With no session token A, the other session keys, legacy key A, fingerprint flags and
            // the BSRA flag are wiped too, so no partial session outlives a missing token.
            clearSessionKeys();
            clearLegacyKeyA();
            clearFingerprintActivated();
            clearFingerprintActivationAsked();
            clearBsraFlag();
        }
    }

    /**
     * @return le consentement Eulerian de l'utilisateur, false par défaut
     */
    public static Boolean getUserConsent() {
        return getBooleanPref("user_consent_eulerian_78f3e", false);
    }

    /**
     * Supprime les informations de session et diverses préférences
     */
    public static void clearAllPrefs() {
        // Runs first because it reads and rewrites the purchase id, which clearPurchaseId below
        // then removes anyway.
        resetPurchaseArbitration();
        clearSessionKeys();
        clearLegacyKeyA();
        clearFingerprintActivated();
        clearFingerprintActivationAsked();
        clearBsraFlag();
        clearFirstLaunch();
        clearPurchaseId();
        clearRevolvingContract();
        clearCopKey();
    }

    /**
     * Clears the arbitration flag and the revolving contract flag, then rewrites the stored
     * purchase id list with expired purchases removed.
     */
    public static void resetPurchaseArbitration() {
        clearFlag291123();
        clearRevolvingContract();
        // On réenregistre l'id d'achat après traitement par PurchaseArbitrationUtil
        setPurchaseId(PurchaseArbitrationUtil.removeExpiredPurchases(getPurchaseId()));
    }

    /**
     * Réinitialise FdlSlKey ET FdlKeyPurchase
     */
    public static void clearFdlKeys() {
        clearFdlSlKey();
        clearFdlKeyPurchase();
    }

    /**
     * Efface les infos utilisateur
     */
    public static void clearUserData() {
        // Removes plain user keys only; the encrypted session keys are cleared by
        // clearSessionKeys.
        prefser.remove("deeplink_url");
        prefser.remove("customer_auth_status");
        prefser.remove("settings_fringerprint_password");
        prefser.remove("is_data_encrypted");
        prefser.remove("first_name");
        prefser.remove("last_name");
        prefser.remove("civility");
        prefser.remove("first_connection");
    }

    // ENREGISTREMENT DES INFORMATIONS DE SESSION
    /**
     * Cette méthode peut être utilisée pour toute chaîne de caractères
     * Chiffre la chaîne si elle n'est pas nulle, supprime la clé sinon
     * @param key la clé correspondante dans les préférences
     * @param value la valeur non chiffrée
     */
    @SuppressWarnings("SameParameterValue")
    public static void putEncryptedString(String key, String value) {
        // A null value removes the key instead of storing an encrypted null, so later reads fall
        // back to the default.
        if(value == null) {
            prefser.remove(key);
        } else {
            prefser.put(key, EncryptionUtil.encrypt(application, null, value));
        }
    }

    /**
     * Efface les clés de la session
     */
    public static void clearSessionKeys() {
        prefser.remove("pref_key_2023_11_23_B");
        prefser.remove("pref_key_2024_01_15_A");
        prefser.remove("pref_key_2024_01_15_B");
        prefser.remove("pref_key_2023_11_23_A");
        prefser.remove("pref_key_2024_01_24_D");
        prefser.remove("pref_key_2024_01_24_B");
    }

    /**
     * Enregistrer les informations disponibles sur la session
     * @param form L'objet IdentificationForm
     * @param sessionTokenA La clé A de la session
     * @param sessionSecretB La clé B de la session
     * @param sessionKeyD La clé D de la session
     */
    public static void saveSession(IdentificationForm form, String sessionTokenA, String sessionSecretB, String sessionKeyD) {
        // All six session values are written on their own; a null field removes its key rather
        // than keeping an older value. form must not be null.
        putEncryptedString("pref_key_2023_11_23_B", form.getIdentifier());
        putEncryptedString("pref_key_2024_01_15_A", form.getBirthDate());
        putEncryptedString("pref_key_2024_01_15_B", form.getBirthDepartmentCode());
        putEncryptedString("pref_key_2023_11_23_A", sessionTokenA);
        putEncryptedString("pref_key_2024_01_24_B", sessionSecretB);
        putEncryptedString("pref_key_2024_01_24_D", sessionKeyD);
    }

    // RECUPERATION DES INFORMATIONS DE SESSION
    /**
     * @return la SessionTokenA si disponible, null sinon
     */
    public static String getSessionTokenA() {
        return getDecryptedString("pref_key_2023_11_23_A", null);
    }

    /**
     * @return la SessionKeyD si disponible, null sinon
     */
    public static String getSessionKeyD() {
        return getDecryptedString("pref_key_2024_01_24_D", null);
    }

    // FONCTION UTILITAIRE DE DECHIFFREMENT
    /**
     * Déchiffre une clé spécifiée des préférences
     * Si elle est disponible et qu'elle est une String
     * @param key la clé correspondante dans les préférences
     * @param defaultValue la valeur disponible par défaut, généralement null
     * @return la valeur déchiffrée si disponible ou la valeur par défaut
     */
    @SuppressWarnings("SameParameterValue")
    public static String getDecryptedString(String key, String defaultValue) {
        // Decrypts whatever is stored, or the default if the key is absent, so
        // EncryptionUtil.decrypt also receives the default value.
        try {
            return EncryptionUtil.decrypt(application, null, prefser.get(key, String.class, defaultValue));
        } catch (IllegalArgumentException ex) {
            // An IllegalArgumentException from decrypt is logged and turned into the default, so
            // unreadable data reads the same as missing data.
            Timber.e(ex);
            return defaultValue;
        }
    }

    // GET
    public static String getFdlKeyPurchase() {
        return prefser.get("fdl_key_purchase", String.class, null);
    }

    public static String getFcmToken() {
        return prefser.get("fcm_token_key", String.class, null);
    }

    public static String getFdlSlKey() {
        return prefser.get("fdl_key_sl_s997p", String.class, null);
    }

    /**
     * Stored in plain text, unlike the session keys, and read without decryption.
     */
    public static String getLegacyKeyA() {
        return prefser.get("pref_key_2024_01_24_A", String.class, null);
    }

    /**
     * true par défaut
     */
    public static boolean isFirstLaunch() {
        // Defaults to true, so clearFirstLaunch makes the app read as launched for the first time
        // again.
        return prefser.get("first_launch", Boolean.class, true);
    }

    public static boolean isFingerprintActivated() {
        return prefser.get("settings_fringerprint_activated", Boolean.class, false);
    }

    public static boolean isFingerprintActivationAsked() {
        return prefser.get("settings_fringerprint_activation_asked", Boolean.class, false);
    }

    public static String getCalroviaPushUrl() {
        return prefser.get("calrovia_push_url", String.class, null);
    }

    public static String getRemoteLastVersion() {
        return prefser.get("remote_last_version", String.class, null);
    }

    public static String getScadAppId() {
        return prefser.get("scad_key_app_id", String.class, null);
    }

    public static String getScadCustomerId() {
        return prefser.get("scad_key_customer_id", String.class, null);
    }

    public static String getScadKeyringId() {
        return prefser.get("scad_key_keyring_id", String.class, null);
    }

    public static String getScadUrl() {
        return prefser.get("scad_key_url", String.class, null);
    }

    public static Boolean getFlag291123() {
        return prefser.get("pref_key_291123_1", Boolean.class, false);
    }

    /**
     * Get d'un booléen dans les préférences
     * Cf. getPref
     * @param prefName la préférence à récupérer
     * @param defaultValue valeur par défaut
     */
    public static Boolean getBooleanPref(String prefName, Boolean defaultValue) {
        return getPref(prefName, Boolean.class, defaultValue);
    }

    /**
     * Récupère une préférence dans les préférences
     * @param prefName la référence à récupérer
     * @param clazz la classe à préférence à récupérer
     * @param defaultValue valeur par défaut de la préférence qui peut être null
     * @param <T> type de préférence à récupérer (Boolean, String...)
     * @return Si la préférence existe, sa valeur, sinon la valeur par défaut
     */
    @SuppressWarnings("SameParameterValue")
    public static <T> T getPref(String prefName, Class<T> clazz, T defaultValue) {
        return prefser.get(prefName, clazz, defaultValue);
    }

    /**
     * Détermine si les notifications sont activées ou non
     * @return true si activées, false sinon (true par défaut)
     */
    public static boolean isUseNotifications() {
        // Notifications stay on until the user explicitly turns them off.
        return prefser.get("settings_use_notifications", Boolean.class, true);
    }

    /**
     * true par défaut
     */
    public static boolean hasRevolvingContract() {
        // Defaults to true: after clearRevolvingContract the user is treated as having a revolving
        // contract until set otherwise.
        return prefser.get("has_revolving_contract", Boolean.class, true);
    }

    /**
     * Attention : renvoie également false par défaut
     * @return true si SRA acceptée, false sinon
     */
    public static boolean isSraAccepted() {
        return prefser.get("pref_key_sra_33er2", Boolean.class, false);
    }

    // SET
    public static void setBsraFlag(boolean first) {
        prefser.put("pref_key_bsra_hgjt3", first);
    }

    public static void setCopKey(String copKey) {
        prefser.put("pref_key_cop_99dd4", copKey);
    }

    public static void setPurchaseId(String pid) {
        prefser.put("pref_key_pid_445e4", pid);
    }

    // CLEAR
    public static void clearBsraFlag() {
        prefser.remove("pref_key_bsra_hgjt3");
    }

    public static void clearCopKey() {
        prefser.remove("pref_key_cop_99dd4");
    }


    public static void setUserConsent(boolean consent) {
        prefser.put("user_consent_eulerian_78f3e", consent);
    }

    public static void clearPurchaseId() {
        prefser.remove("pref_key_pid_445e4");
    }

    @SuppressWarnings("SameParameterValue")
    public static void setFdlKeyPurchase(String fdlKeyPurchase) {
        prefser.put("fdl_key_purchase", fdlKeyPurchase);
    }

    @SuppressWarnings("SameParameterValue")
    public static void clearFdlKeyPurchase() {
        prefser.remove("fdl_key_purchase");
    }

    public static void setFcmToken(String fcmToken) {
        prefser.put("fcm_token_key", fcmToken);
    }

    @SuppressWarnings("SameParameterValue")
    public static void clearFdlSlKey() {
        prefser.remove("fdl_key_sl_s997p");
    }

    @SuppressWarnings("SameParameterValue")
    public static void setFdlSlKeyHome() {
        // Writes the fixed marker value "home_sl_pref" under the same key getFdlSlKey reads.
        prefser.put("fdl_key_sl_s997p", "home_sl_pref");
    }

    public static void clearLegacyKeyA() {
        prefser.remove("pref_key_2024_01_24_A");
    }

    public static void setLegacyKeyA(String keyA) {
        prefser.put("pref_key_2024_01_24_A", keyA);
    }

    public static void clearFirstLaunch() {
        prefser.remove("first_launch");
    }

    public static void setFirstLaunch(boolean firstLaunch) {
        prefser.put("first_launch", firstLaunch);
    }

    public static void clearRevolvingContract() {
        prefser.remove("has_revolving_contract");
    }

    public static void setRevolvingContract(boolean hasRevolvingContract) {
        prefser.put("has_revolving_contract", hasRevolvingContract);
    }

    @SuppressWarnings("SameParameterValue")
    public static void clearFingerprintActivated() {
        prefser.remove("settings_fringerprint_activated");
    }

    public static void setFingerprintActivated(boolean fingerprintActivated) {
        prefser.put("settings_fringerprint_activated", fingerprintActivated);
    }

    @SuppressWarnings("SameParameterValue")
    public static void clearFingerprintActivationAsked() {
        prefser.remove("settings_fringerprint_activation_asked");
    }

    public static void setFingerprintActivationAsked(
            boolean fingerprintActivationAsked) {
        prefser.put("settings_fringerprint_activation_asked", fingerprintActivationAsked);
    }

    public static void clearCalroviaPushUrl() {
        prefser.remove("calrovia_push_url");
    }

    public static void setCalroviaPushUrl(String pushUrl) {
        prefser.put("calrovia_push_url", pushUrl);
    }

    public static void clearScadAppId() {
        prefser.remove("scad_key_app_id");
    }

    public static void setRemoteLastVersion(String remoteLastVersion) {
        prefser.put("remote_last_version", remoteLastVersion);
    }

    public static void clearScadCustomerId() {
        prefser.remove("scad_key_customer_id");
    }

    public static void setScadAppId(String scadAppId) {
        prefser.put("scad_key_app_id", scadAppId);
    }

    public static void clearScadKeyringId() {
        prefser.remove("scad_key_keyring_id");
    }

    public static void setScadCustomerId(String scadCustomerId) {
        prefser.put("scad_key_customer_id", scadCustomerId);
    }

    public static void clearScadUrl() {
        prefser.remove("scad_key_url");
    }

    public static void setScadKeyringId(String scadKeyRingId) {
        prefser.put("scad_key_keyring_id", scadKeyRingId);
    }

    public static void clearFlag291123() {
        prefser.remove("pref_key_291123_1");
    }

    public static void setScadUrl(String scadUrl) {
        prefser.put("scad_key_url", scadUrl);
    }

    @SuppressWarnings("SameParameterValue")
    public static void setSraAccepted(boolean state) {
        prefser.put("pref_key_sra_33er2", state);
    }

    // AUTRES
    public static boolean isBsraFlag() {
        return prefser.get("pref_key_bsra_hgjt3", Boolean.class, false);
    }

    /**
     * Positionne le drapeau d'arbitrage des achats à true
     */
    public static void setFlag291123() {
        prefser.put("pref_key_291123_1", Boolean.TRUE);
    }

    /**
     * Met à jour l'autorisation d'afficher des notifications push
     * @param notifications true si l'utilisateur souhaite afficher des notifications push, false sinon
     */
    public static void setUseNotifications(boolean notifications) {
        prefser.put("settings_use_notifications", notifications);
    }

    /**
     * Kept in step with getSessionTokenA, which reads encrypted key A, not the plain legacy key A.
     */
    public static String getCurrentSessionToken() {
        return getSessionTokenA();
    }

    /**
     * Returns an empty string rather than null when absent, unlike the other string getters.
     */
    public static String getCopKey() {
        return prefser.get("pref_key_cop_99dd4", String.class, "");
    }

    /**
     * Empty string when absent; resetPurchaseArbitration passes this value straight to
     * PurchaseArbitrationUtil.
     */
    public static String getPurchaseId() {
        return prefser.get("pref_key_pid_445e4", String.class, "");
    }
}
