package morpho.ccmid.android.sdk.util;

import android.annotation.TargetApi;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Log;

import java.security.Key;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.Signature;
import java.util.Collection;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.spongycastle.crypto.digests.SHA256Digest;
import org.spongycastle.crypto.prng.SP800SecureRandomBuilder;

import morpho.etis.android.sdk.deviceauthenticator.client.utils.SP800SecureRandomHelper;

/**
 * Call initKeystore or initializeCrypto first: mKeyStore starts null, and createRSAKeys and
 * getPublicKey use it directly.
 */
@TargetApi(23)
public class EncryptionUtil {

	// SpongyCastle
	public static final String SPONGYCASTLE_PROVIDER = "SC";

	// Asymmetric encryption algorithm
	private static final String ASYMMETRIC_ENCRYPTION_ALGORITHM = "RSA/NONE/PKCS1Padding";

	// Symmetric key for AES encryption
	private byte[] symmetricKey;

	// Symmetric encryption algorithm
	private static final String SYMMETRIC_ENCRYPTION_ALGORITHM = "AES/CBC/PKCS5Padding";

	private static final String TAG = "EncryptionUtil";

	//////////////////////////////////////////////////////////////////////////////////
	// MEMBERS

	private KeyStore mKeyStore;
	private KeyPairGenerator mKeyPairGenerator;
	private Signature mSignature;

	//////////////////////////////////////////////////////////////////////////////////
	// INSTANCE METHODS

	/**
	 * Creates both public and private keys and stores them in the
	 * persistent KeyStore.
	 * @throws Exception
	 */
	public void createRSAKeys( String keyAlias, boolean userAuthenticationRequired )  throws Exception {

		// Uses mKeyStore without a null check, so initKeystore must have run.
		mKeyStore.load(null);
		KeyPairGenerator kpg = KeyPairGenerator.getInstance( KeyProperties.KEY_ALGORITHM_RSA, "AndroidKeyStore" );

		mKeyPairGenerator = kpg;
		// The key pair can only sign and verify, with SHA-256 and PKCS1 or PSS padding. With user
		// authentication required, signing needs a recent user authentication.
		mKeyPairGenerator.initialize(
				new KeyGenParameterSpec.Builder(keyAlias, KeyProperties.PURPOSE_SIGN | KeyProperties.PURPOSE_VERIFY )
						.setDigests( KeyProperties.DIGEST_SHA256 )
						.setSignaturePaddings( KeyProperties.SIGNATURE_PADDING_RSA_PKCS1, KeyProperties.SIGNATURE_PADDING_RSA_PSS )
						.setUserAuthenticationRequired( userAuthenticationRequired )
						.build() );

		mKeyPairGenerator.generateKeyPair();

	}

	/**
	 * Uses the key created for this instance and the IV stored in front of the data. The key lives
	 * only in memory, so data encrypted by another instance cannot be decrypted here.
	 */
	public byte[] decryptAES(byte[] dataToDecrypt) throws Exception {
		// Make sure an AES symmetric key has been created
		initSymmetricKey();

		// Create spec from symmetric key
		SecretKeySpec sKeySpec = new SecretKeySpec(symmetricKey, "AES");

		// Decryption
		Cipher cipher = Cipher.getInstance(SYMMETRIC_ENCRYPTION_ALGORITHM);
		cipher.init(Cipher.DECRYPT_MODE, sKeySpec, new IvParameterSpec(dataToDecrypt, 0, 16));
		// Return decrypted data
		return cipher.doFinal(dataToDecrypt, 16, dataToDecrypt.length - 16);
	}

	public byte[] encryptAES(byte[] dataToEncrypt) throws Exception {
		// Make sure an AES symmetric key has been created
		initSymmetricKey();

		// Create spec from symmetric key
		SecretKeySpec sKeySpec = new SecretKeySpec(symmetricKey, "AES");

		// Encryption
		Cipher cipher = Cipher.getInstance(SYMMETRIC_ENCRYPTION_ALGORITHM);
		final byte[] iv = new byte[16];
		new SecureRandom().nextBytes(iv);
		cipher.init(Cipher.ENCRYPT_MODE, sKeySpec, new IvParameterSpec(iv));
		final byte[] encrypted = cipher.doFinal(dataToEncrypt);
		// Return encrypted data, preceded by its IV
		final byte[] result = new byte[iv.length + encrypted.length];
		System.arraycopy(iv, 0, result, 0, iv.length);
		System.arraycopy(encrypted, 0, result, iv.length, encrypted.length);
		return result;
	}

	public PublicKey getPublicKey(String publicKeyAlias) {
		PublicKey publicKey = null;
		try {
			publicKey = mKeyStore.getCertificate(publicKeyAlias).getPublicKey();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return publicKey;
	}

	public byte[] getPublicKeyAsBytes(String publicKeyAlias) {
		Key publicKey = getPublicKey(publicKeyAlias);
		return publicKey != null? publicKey.getEncoded() : null;
	}

	public void initKeystore() throws Exception {
		if( mKeyStore == null) {
			try {
				mKeyStore = KeyStore.getInstance("AndroidKeyStore");
				mKeyStore.load(null);

			} catch (Exception e) {
				LogUtil.log(Log.ERROR, TAG, "Error trying to instantiate AndroidKeyStore", null);
				throw e;
			}
		}
	}

	public void initializeCrypto( String alias, boolean userAuthenticationRequired) throws Exception {
		// Removes the "SC" provider for the whole process, not just this object, before keystore
		// work.
		java.security.Security.removeProvider(SPONGYCASTLE_PROVIDER);

		initKeystore();
		createRSAKeys( alias, userAuthenticationRequired );
		initializeSignature(alias);
	}

	public void initializeSignature(String alias) throws Exception {
		mSignature = Signature.getInstance("SHA256withRSA");

		initKeystore();
		mKeyStore.load(null);

		// AndroidKeyStore entries take no password, so null is passed. The alias must already hold
		// a key pair.
		PrivateKey keyEntry = (PrivateKey) mKeyStore.getKey(alias, null);
		mSignature.initSign (keyEntry);
	}

	/**
	 * initializeSignature must run first. Each call signs the data passed since the last sign,
	 * because sign() resets the Signature.
	 */
	public byte[] signData( byte[] data ) throws Exception {
		mSignature.update(data);
		byte[] signatureBytes = mSignature.sign();
		return signatureBytes;
	}

	//////////////////////////////////////////////////////////////////////////////////
	// PRIVATE METHODS

	private void initSymmetricKey() throws Exception {
		// Created once per instance; each encryption draws its own IV.
		if (symmetricKey == null) {
			// Hash of a 128 random bytes
			final MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
			final byte[] hash = messageDigest.digest(SP800SecureRandomHelper.generateRandomBytes(128));
			// Generation of the symmetric key from the hash
			final KeyGenerator keyGen = KeyGenerator.getInstance("AES");
			final SecureRandom random = new SP800SecureRandomBuilder().buildHash( new SHA256Digest(), null, true);
			random.setSeed(hash);
			// A 128-bit AES key.
			keyGen.init(128, random);
			final SecretKey key = keyGen.generateKey();
			symmetricKey = key.getEncoded();
		}
	}

	//////////////////////////////////////////////////////////////////////////////////
	// STATIC METHODS

	public static void cleanByteArrayCollection( Collection<byte[]> collection ) {
		// Zeroes each array in place; the arrays stay in the collection.
		for (byte[] byteArray : collection) {
			cleanByteArrayCollection(byteArray);
		}
	}

	public static void cleanByteArrayCollection( byte[] byteArray ) {
		for( int i = 0; i < byteArray.length; i++ ) {
			byteArray[i] = 0;
		}
	}

	public static void cleanCharArrayCollection( char[] charArray ) {
		for( int i = 0; i < charArray.length; i++ ) {
			charArray[i] = 0;
		}
	}

	public Signature getSignature() {
		return mSignature;
	}
}
