/*
 * Encrypts and decrypts strings with AES-GCM, using a keystore key first and a key saved in
 * private preferences second. encrypt records which source it used in the output and lets the
 * cipher draw a fresh IV on each call. decrypt reads that record back and picks the key from it,
 * whichever stores exist at that point. Both public methods lock on the class, so looking up or
 * creating an alias's key never runs twice at once.
 */
package fr.selmevo.android.util.security.crypto;

import android.content.Context;
import android.content.SharedPreferences;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import androidx.annotation.Nullable;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-GCM encryption of the strings PrefHelper stores. The AES key lives in the Android keystore
 * where the device has one; otherwise (no keystore provider, as on a JVM) a random key is kept in
 * the app's private preferences. The result is Base64 of: key source (1 byte), IV length (1 byte),
 * IV, cipher text with its tag.
 */
public final class EncryptionUtil {

    private static final String DEFAULT_ALIAS = "selmevo_preferences_key";
    private static final String ANDROID_KEY_STORE = "AndroidKeyStore";
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    private static final String KEY_PREFERENCES = "fr.selmevo.android.crypto";
    /**
     * The cipher appends a tag of this many bits to the cipher text on encryption, and decrypt
     * must name the same length.
     */
    private static final int TAG_BITS = 128;
    /**
     * Written as the first byte of every value so decrypt knows which store holds the key;
     * changing these numbers makes stored values unreadable.
     */
    private static final byte SOURCE_KEY_STORE = 1;
    private static final byte SOURCE_PRIVATE_KEY = 2;

    private EncryptionUtil() {
    }

    /**
     * Encrypts the text with the key of the alias (a default alias when null).
     *
     * @return the Base64 encrypted form, or null for a null text
     * @throws IllegalStateException when no key can be used
     */
    @Nullable
    public static synchronized String encrypt(Context context, @Nullable String alias, @Nullable String plainText) {
        if (plainText == null) {
            return null;
        }
        String keyAlias = alias == null ? DEFAULT_ALIAS : alias;
        try {
            byte source = SOURCE_KEY_STORE;
            // With create set to true the key is made on first use. This returns null only when
            // the keystore yields no key, and the preferences key is then used instead.
            SecretKey key = getKeyStoreKey(keyAlias, true);
            if (key == null) {
                source = SOURCE_PRIVATE_KEY;
                key = getPrivateKey(context, keyAlias, true);
            }
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // No IV is given, so the cipher generates a random one. It is read back just below and
            // stored in the value.
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] iv = cipher.getIV();
            byte[] encrypted = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
            // E.g. a 12-byte IV and the 3-byte text "abc": doFinal gives 3 bytes plus the 16-byte
            // tag, so the buffer holds 2 + 12 + 19 = 33 bytes, which is 44 Base64 characters.
            ByteBuffer buffer = ByteBuffer.allocate(2 + iv.length + encrypted.length);
            buffer.put(source).put((byte) iv.length).put(iv).put(encrypted);
            return Base64.encodeToString(buffer.array(), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("Encryption failed", e);
        }
    }

    /**
     * Decrypts a value made by {@link #encrypt}.
     *
     * @return the clear text, or null for a null value
     * @throws IllegalArgumentException when the value is not readable with this device's key
     */
    @Nullable
    public static synchronized String decrypt(Context context, @Nullable String alias, @Nullable String encryptedText) {
        if (encryptedText == null) {
            return null;
        }
        String keyAlias = alias == null ? DEFAULT_ALIAS : alias;
        try {
            // Malformed input ends in the catch below as an IllegalArgumentException: bad Base64,
            // a negative IV length byte, or an IV length past the end.
            ByteBuffer buffer = ByteBuffer.wrap(Base64.decode(encryptedText, Base64.NO_WRAP));
            byte source = buffer.get();
            byte[] iv = new byte[buffer.get()];
            buffer.get(iv);
            byte[] encrypted = new byte[buffer.remaining()];
            buffer.get(encrypted);
            // create is false here, so decrypting never makes a key, since a new key could not
            // read an old value. An unknown source byte also gives null.
            SecretKey key = source == SOURCE_KEY_STORE ? getKeyStoreKey(keyAlias, false)
                    : source == SOURCE_PRIVATE_KEY ? getPrivateKey(context, keyAlias, false) : null;
            if (key == null) {
                throw new IllegalArgumentException("No key to decrypt this value");
            }
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // The stored IV must be passed back. If the tag does not match, doFinal throws a
            // GeneralSecurityException, which is wrapped below.
            cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(TAG_BITS, iv));
            return new String(cipher.doFinal(encrypted), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | RuntimeException e) {
            // Rethrown as it is, so the no-key case and Base64 errors keep their own message
            // instead of being wrapped again.
            if (e instanceof IllegalArgumentException) {
                throw (IllegalArgumentException) e;
            }
            throw new IllegalArgumentException("Unreadable encrypted value", e);
        }
    }

    /**
     * The keystore key of the alias, created when asked; null when the device has no Android
     * keystore.
     */
    @Nullable
    private static SecretKey getKeyStoreKey(String alias, boolean create) {
        try {
            KeyStore keyStore = KeyStore.getInstance(ANDROID_KEY_STORE);
            keyStore.load(null);
            if (keyStore.containsAlias(alias)) {
                return (SecretKey) keyStore.getKey(alias, null);
            }
            if (!create) {
                return null;
            }
            KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, ANDROID_KEY_STORE);
            // The key is bound to GCM with no padding, the same mode as TRANSFORMATION, and is 256
            // bits long.
            generator.init(new KeyGenParameterSpec.Builder(alias,
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                    .setKeySize(256)
                    .build());
            return generator.generateKey();
        } catch (Exception noKeyStore) {
            // KeyStoreException or NoSuchProviderException: no Android keystore here.
            return null;
        }
    }

    /**
     * The random key of the alias kept in the app's private preferences, created when asked.
     */
    @Nullable
    private static SecretKey getPrivateKey(Context context, String alias, boolean create) {
        SharedPreferences preferences = context.getSharedPreferences(KEY_PREFERENCES, Context.MODE_PRIVATE);
        String stored = preferences.getString(alias, null);
        if (stored == null) {
            if (!create) {
                return null;
            }
            byte[] keyBytes = new byte[32];
            new SecureRandom().nextBytes(keyBytes);
            stored = Base64.encodeToString(keyBytes, Base64.NO_WRAP);
            // commit rather than apply, so the key is stored before any value encrypted with it is
            // returned.
            preferences.edit().putString(alias, stored).commit();
        }
        return new SecretKeySpec(Base64.decode(stored, Base64.NO_WRAP), KeyProperties.KEY_ALGORITHM_AES);
    }
}
