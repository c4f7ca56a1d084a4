/*
 * Drives fingerprint authentication bound to an RSA signing key in the Android key store.
 * authenticate loads the key store and creates the key pair when asked or when the alias is
 * missing. It then arms a SHA256withRSA signature with the private key. startListening checks the
 * device and starts a scan with that signature, and the platform callbacks are forwarded to the
 * listener. authenticate must run before startListening and getPublicKey, since the key store and
 * crypto object are set up only there.
 */
package fr.selmevo.android.ui.fragment.impl.scad;

import android.app.KeyguardManager;
import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.core.os.CancellationSignal;

import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.PrivateKey;
import java.security.Signature;

import timber.log.Timber;

public class FingerprintHandler extends FingerprintManagerCompat.AuthenticationCallback {

    /**
     * Lists the reasons a device cannot scan. checkAvailability returns the first one that
     * applies, or null.
     */
    public enum COMPAT_ERROR { HW_NOT_FOUND, FINGERPRINT_NOT_ENROLLED, ANDROID_VERSION_ERROR, LOCK_SCREEN_NOT_ENABLED }

    public interface FingerprintListener {
        void onFingerprintError(int errorCode, CharSequence errString);

        void onFingerprintFailed();

        void onFingerprintSucceeded(FingerprintManagerCompat.AuthenticationResult result);

        void onCompatError(COMPAT_ERROR error);

        void onFingerprintAuthError(int errorCode, CharSequence errString);

        void onKeyInvalidated();

        void onGeneralError();
    }


    private KeyStore keyStore;
    private KeyPairGenerator keyGenerator;
    private KeyguardManager keyguardManager;
    private FingerprintManagerCompat fingerprintManager;
    private Signature signature;
    /**
     * Set when a scan starts and cleared by stopListening.
     */
    private CancellationSignal cancellationSignal;
    private FingerprintManagerCompat.CryptoObject cryptoObject;

    private final Context context;
    private final FingerprintListener listener;

    private void initKeyStore() throws Exception
    {
        keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyGenerator = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");
    }

    private void initSignature() throws Exception {
        signature = Signature.getInstance("SHA256withRSA");
    }

    private void initCipher(String keyName) throws Exception {
        initSignature();

        // A KeyStore must be loaded before containsAlias or getKey. For AndroidKeyStore the
        // argument is null.
        keyStore.load(null);

        if (!keyStore.containsAlias(keyName)) {
            createKey(keyName);
        }

        // A key the platform has invalidated makes initSign throw
        // KeyPermanentlyInvalidatedException, which authenticate reports through onKeyInvalidated.
        PrivateKey key = (PrivateKey)keyStore.getKey(keyName, null);
        signature.initSign(key);
        cryptoObject = new FingerprintManagerCompat.CryptoObject(signature);
    }

    private void createKey(String keyName) throws Exception {
        keyStore.load(null);

        // purposes 12 = sign | verify
        keyGenerator.initialize(new KeyGenParameterSpec.Builder(keyName, 12)
                .setDigests("SHA-256")
                .setSignaturePaddings("PKCS1", "PSS")
                .setUserAuthenticationRequired(true)
                .build());

        // When called from authenticate with increaseAlias, this generates a pair even if the
        // alias already exists.
        keyGenerator.generateKeyPair();
    }

    public FingerprintHandler(Context context, FingerprintListener listener) {
        this.listener = listener;
        this.context = context;
    }

    /**
     * Fetches each manager once, then checks for hardware, enrolled fingerprints and a secure lock
     * screen in that order. Null means a scan can start.
     */
    public COMPAT_ERROR checkAvailability()
    {
        if (fingerprintManager == null) {
            fingerprintManager = FingerprintManagerCompat.from(context);
        }
        if (keyguardManager == null) {
            keyguardManager = context.getSystemService(KeyguardManager.class);
        }

        // HW not available
        if (!fingerprintManager.isHardwareDetected()) {
            return COMPAT_ERROR.HW_NOT_FOUND;
        }

        // No Fingerprint
        if (!fingerprintManager.hasEnrolledFingerprints()) {
            return COMPAT_ERROR.FINGERPRINT_NOT_ENROLLED;
        }

        // Not locked
        if (!keyguardManager.isKeyguardSecure()) {
            return COMPAT_ERROR.LOCK_SCREEN_NOT_ENABLED;
        }

        return null;
    }

    /**
     * Needs keyStore set and loaded by an earlier authenticate call. Returns null when the key
     * store reports an error.
     */
    public byte[] getPublicKey(String alias) {
        try {
            return keyStore.getCertificate(alias).getPublicKey().getEncoded();
        } catch (KeyStoreException e) {
            Timber.e(e);
            return null;
        }
    }

    /**
     * Never throws: every failure is reported to the listener.
     */
    public void authenticate(String alias, boolean increaseAlias) {

        try {
            initKeyStore();

            if (increaseAlias) {
                createKey(alias);
            }

            initCipher(alias);
        } catch (KeyPermanentlyInvalidatedException e) {
            Timber.w(e);
            listener.onKeyInvalidated();
        } catch (Exception e) {
            Timber.e(e);
            listener.onGeneralError();
        }
    }

    public void startListening() {
        COMPAT_ERROR compatError = checkAvailability();
        if (compatError != null) {
            listener.onCompatError(compatError);
        } else {
            // A new signal for each scan lets stopListening cancel exactly this one. The flags are
            // 0 and no handler is given.
            cancellationSignal = new CancellationSignal();
            fingerprintManager.authenticate(cryptoObject, 0, cancellationSignal, this, null);
        }
    }

    /**
     * The key-backed signature armed for the scan that is listening now, or null when no scan is
     * running (never started, or stopped by stopListening); lets a caller avoid a second scan.
     */
    public Signature getExistingKey() {
        return cancellationSignal == null || cryptoObject == null ? null : cryptoObject.getSignature();
    }

    public void stopListening() {
        // Clearing the signal makes repeated calls do nothing and makes getExistingKey return
        // null.
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }

    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {

        // Error code 5 is not forwarded; every other code reaches onFingerprintAuthError with its
        // text.
        if (errorCode != 5) {
            listener.onFingerprintAuthError(errorCode, errString);
        }
    }

    @Override
    public void onAuthenticationFailed() {
        listener.onFingerprintFailed();
    }

    @Override
    public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
        // Help events are reported through onFingerprintError, not onFingerprintAuthError.
        listener.onFingerprintError(helpCode, helpString);
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
        listener.onFingerprintSucceeded(result);
    }
}
