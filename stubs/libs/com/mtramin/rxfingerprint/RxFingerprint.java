/*
 * Stand-in for RxFingerprint 1.x (com.mtramin:rxfingerprint, RxJava 1 line): the registry does not
 * serve it. Same work as the library: the availability checks ask the device's fingerprint
 * manager (androidx FingerprintManagerCompat; under Robolectric there is no sensor unless a test
 * sets one up on the shadow), and encrypt/decrypt run AES/CBC/PKCS7 with a key of the Android
 * keystore that needs the user's fingerprint, the cipher being unlocked by a fingerprint
 * authentication. The encrypted text is "<base64 data>-_-<base64 IV>".
 */
package com.mtramin.rxfingerprint;

import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.core.os.CancellationSignal;

import com.mtramin.rxfingerprint.data.FingerprintAuthenticationException;
import com.mtramin.rxfingerprint.data.FingerprintDecryptionResult;
import com.mtramin.rxfingerprint.data.FingerprintEncryptionResult;
import com.mtramin.rxfingerprint.data.FingerprintResult;

import java.nio.charset.StandardCharsets;
import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

import rx.Emitter;
import rx.Observable;

public final class RxFingerprint {

    private static final String KEY_STORE = "AndroidKeyStore";
    private static final String TRANSFORMATION = KeyProperties.KEY_ALGORITHM_AES + "/"
            + KeyProperties.BLOCK_MODE_CBC + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7;
    private static final String SEPARATOR = "-_-";

    private RxFingerprint() {
    }

    /** A fingerprint sensor is present and at least one fingerprint is enrolled. */
    public static boolean isAvailable(Context context) {
        return isHardwareDetected(context) && hasEnrolledFingerprints(context);
    }

    public static boolean isHardwareDetected(Context context) {
        try {
            return FingerprintManagerCompat.from(context).isHardwareDetected();
        } catch (SecurityException e) {
            return false;
        }
    }

    public static boolean hasEnrolledFingerprints(Context context) {
        try {
            return FingerprintManagerCompat.from(context).hasEnrolledFingerprints();
        } catch (SecurityException e) {
            return false;
        }
    }

    /**
     * The error says the keystore key was invalidated (fingerprints were added or removed, or the
     * key is gone): what it encrypted can no longer be decrypted.
     */
    public static boolean keyInvalidated(Throwable throwable) {
        return throwable instanceof KeyPermanentlyInvalidatedException;
    }

    /** Encrypts the text once the user's fingerprint is recognized. */
    public static Observable<FingerprintEncryptionResult> encrypt(Context context, String toEncrypt) {
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return Observable.create(emitter -> {
            if (toEncrypt == null) {
                emitter.onError(new IllegalArgumentException("String to be encrypted is null. Can only encrypt valid strings"));
                return;
            }
            Cipher cipher;
            try {
                checkAvailable(appContext);
                cipher = Cipher.getInstance(TRANSFORMATION);
                SecretKey key = findOrCreateKey(keyName(appContext), false);
                try {
                    cipher.init(Cipher.ENCRYPT_MODE, key);
                } catch (KeyPermanentlyInvalidatedException e) {
                    // Nothing to keep for encryption: start over with a new key.
                    cipher.init(Cipher.ENCRYPT_MODE, findOrCreateKey(keyName(appContext), true));
                }
            } catch (Exception e) {
                emitter.onError(e);
                return;
            }
            authenticate(appContext, cipher, emitter, new Outcome<FingerprintEncryptionResult>() {
                @Override
                FingerprintEncryptionResult reading(FingerprintResult result, String message) {
                    return new FingerprintEncryptionResult(result, message, null);
                }

                @Override
                FingerprintEncryptionResult success(Cipher unlocked) throws Exception {
                    byte[] data = unlocked.doFinal(toEncrypt.getBytes(StandardCharsets.UTF_8));
                    return new FingerprintEncryptionResult(FingerprintResult.AUTHENTICATED, null,
                            encode(data) + SEPARATOR + encode(unlocked.getIV()));
                }
            });
        }, Emitter.BackpressureMode.LATEST);
    }

    /** Decrypts a text made by encrypt once the user's fingerprint is recognized. */
    public static Observable<FingerprintDecryptionResult> decrypt(Context context, String encrypted) {
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return Observable.create(emitter -> {
            Cipher cipher;
            byte[] data;
            try {
                checkAvailable(appContext);
                String[] parts = encrypted == null ? new String[0] : encrypted.split(SEPARATOR);
                if (parts.length != 2) {
                    throw new IllegalArgumentException("Invalid input given for decryption operation. "
                            + "Make sure you provide a string that was previously encrypted by RxFingerprint.");
                }
                data = Base64.decode(parts[0], Base64.NO_WRAP);
                byte[] iv = Base64.decode(parts[1], Base64.NO_WRAP);
                KeyStore keyStore = KeyStore.getInstance(KEY_STORE);
                keyStore.load(null);
                SecretKey key = (SecretKey) keyStore.getKey(keyName(appContext), null);
                if (key == null) {
                    throw new KeyPermanentlyInvalidatedException("The key used for encryption no longer exists");
                }
                cipher = Cipher.getInstance(TRANSFORMATION);
                cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv));
            } catch (Exception e) {
                emitter.onError(e);
                return;
            }
            authenticate(appContext, cipher, emitter, new Outcome<FingerprintDecryptionResult>() {
                @Override
                FingerprintDecryptionResult reading(FingerprintResult result, String message) {
                    return new FingerprintDecryptionResult(result, message, null);
                }

                @Override
                FingerprintDecryptionResult success(Cipher unlocked) throws Exception {
                    return new FingerprintDecryptionResult(FingerprintResult.AUTHENTICATED, null,
                            new String(unlocked.doFinal(data), StandardCharsets.UTF_8));
                }
            });
        }, Emitter.BackpressureMode.LATEST);
    }

    /** How an operation turns sensor readings and the unlocked cipher into its results. */
    private abstract static class Outcome<T> {
        abstract T reading(FingerprintResult result, String message);

        abstract T success(Cipher unlocked) throws Exception;
    }

    /**
     * Starts a fingerprint authentication unlocking the cipher: unrecognized readings and help
     * messages are emitted and the sensor keeps listening; a recognized one emits the operation's
     * result and completes; a sensor error ends with FingerprintAuthenticationException.
     * Unsubscribing cancels the authentication.
     */
    private static <T> void authenticate(Context context, Cipher cipher, Emitter<T> emitter, Outcome<T> outcome) {
        CancellationSignal cancellation = new CancellationSignal();
        emitter.setCancellation(() -> {
            if (!cancellation.isCanceled()) {
                cancellation.cancel();
            }
        });
        FingerprintManagerCompat.from(context).authenticate(new FingerprintManagerCompat.CryptoObject(cipher), 0,
                cancellation, new FingerprintManagerCompat.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationError(int errMsgId, CharSequence errString) {
                        if (!cancellation.isCanceled()) {
                            emitter.onError(new FingerprintAuthenticationException(errString));
                        }
                    }

                    @Override
                    public void onAuthenticationFailed() {
                        emitter.onNext(outcome.reading(FingerprintResult.FAILED, null));
                    }

                    @Override
                    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                        emitter.onNext(outcome.reading(FingerprintResult.HELP,
                                helpString == null ? null : helpString.toString()));
                    }

                    @Override
                    public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                        T value;
                        try {
                            value = outcome.success(result.getCryptoObject().getCipher());
                        } catch (Exception e) {
                            emitter.onError(e);
                            return;
                        }
                        emitter.onNext(value);
                        emitter.onCompleted();
                    }
                }, null);
    }

    private static void checkAvailable(Context context) throws IllegalAccessException {
        if (!isAvailable(context)) {
            throw new IllegalAccessException("Fingerprint authentication is not available on this device! "
                    + "Ensure that the device has a Fingerprint sensor and enrolled Fingerprints.");
        }
    }

    private static String keyName(Context context) {
        return context.getPackageName() + ".rxfingerprint";
    }

    /** The keystore key of that name, made (fingerprint-bound) when missing or when renew is set. */
    private static SecretKey findOrCreateKey(String keyName, boolean renew) throws Exception {
        KeyStore keyStore = KeyStore.getInstance(KEY_STORE);
        keyStore.load(null);
        if (renew) {
            keyStore.deleteEntry(keyName);
        } else {
            SecretKey key = (SecretKey) keyStore.getKey(keyName, null);
            if (key != null) {
                return key;
            }
        }
        KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, KEY_STORE);
        generator.init(new KeyGenParameterSpec.Builder(keyName,
                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                .setUserAuthenticationRequired(true)
                .build());
        return generator.generateKey();
    }

    private static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
