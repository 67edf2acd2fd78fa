/*
 * Encrypted key-value store over EncryptedFileStore, keyed by a digest of the imei and password
 * arguments. Reads and writes run inside a lock on this instance; a StorageException on read or
 * readAll deletes the backing file before it is rethrown. Salt and IV live outside the file in a
 * PreferenceStore, each passed through xorOtp and Base64-encoded by storeSalt and decoded by
 * readSalt.
 */
package app.storage3;

import android.util.Base64;

import java.util.Map;

import app.crypto.CipherConfig;
import app.crypto.CryptoException;
import app.crypto.CryptoParams;
import app.crypto.Digest;
import app.crypto.PasswordCipher;
import app.bellario.ObjectSerializer;
import app.logging.Logger;
import app.storage.FileStorage;
import app.storage.PreferenceStore;
import app.storage2.EncryptedFileStore;
import app.storage2.StorageException;

public class EncryptedStorage extends EncryptedFileStore {

	/**
	 * Backing file name used when the shorter constructor is called.
	 */
	private static final String FILENAME = "ZkZ86Exd";

	private static final String TAG = "EncryptedStorage";

	private final String filename;

	public EncryptedStorage(String imei, ObjectSerializer serializer, String secretKeyEncryptionPassword, Logger logger) {
		super(FILENAME, serializer, new PasswordCipher(CipherConfig.defaults()),
				combineAndHash(imei, secretKeyEncryptionPassword));
		this.logger = logger;
		this.filename = FILENAME;
	}

	public EncryptedStorage(String filename, String imei, ObjectSerializer serializer,
			String secretKeyEncryptionPassword, Logger logger) {
		super(filename, serializer, new PasswordCipher(CipherConfig.defaults()),
				combineAndHash(imei, secretKeyEncryptionPassword));
		this.logger = logger;
		this.filename = filename;
	}

	/**
	 * Concatenates the two strings and runs Digest.deriveKey over their bytes in the platform
	 * default charset; the second argument receives the password at both call sites.
	 */
	public static byte[] combineAndHash(String imei, String imsi) {
		return Digest.deriveKey((imei + imsi).getBytes());
	}

	/**
	 * Deletes the file whose name was given to the constructor. A failed delete is only
	 * logged.
	 */
	public void clearStorage() {
		try {
			FileStorage.deleteFile(filename);
		} catch (app.storage.StorageException e) {
			logger.error(TAG, "Storage file could not be deleted", e);
		}
	}

	public byte[] getInitializationVectorEncryptionKey() {
		// placeholder; supply the real 64-byte key
		return new byte[64];
	}

	public String getInitializationVectorStoreKey() {
		return "sUCracHav7cre";
	}

	public byte[] getSaltEncryptionKey() {
		// placeholder; supply the real 16-byte key
		return new byte[16];
	}

	public String getSaltStoreKey() {
		return "qUtrahu8eTHek";
	}

	@Override
	public Object read(String key) throws StorageException {
		// Any StorageException from the superclass read deletes the backing file via clearStorage
		// before being rethrown.
		try {
			synchronized (this) {
				return super.read(key);
			}
		} catch (StorageException e) {
			clearStorage();
			throw e;
		}
	}

	@Override
	public Map readAll() throws StorageException {
		// Same delete-then-rethrow handling as read.
		try {
			synchronized (this) {
				return super.readAll();
			}
		} catch (StorageException e) {
			clearStorage();
			throw e;
		}
	}

	@Override
	public CryptoParams readSalt() throws CryptoException {
		PreferenceStore preferenceStore = new PreferenceStore();

		// Both values are read with a null default; they are the Base64 strings written by
		// storeSalt.
		final String saltBase64 = preferenceStore.getString2(getSaltStoreKey(), null);
		final String ivBase64 = preferenceStore.getString2(getInitializationVectorStoreKey(), null);

		final byte[] salt = Base64.decode(saltBase64, Base64.NO_WRAP);
		final byte[] iv = Base64.decode(ivBase64, Base64.NO_WRAP);

		// Passes each value through xorOtp with the same key storeSalt used, so the two methods
		// stay symmetric.
		final byte[] decryptedSalt = PasswordCipher.xorOtp(salt, getSaltEncryptionKey());
		final byte[] decryptedIv = PasswordCipher.xorOtp(iv, getInitializationVectorEncryptionKey());

		return new CryptoParams(decryptedSalt, decryptedIv);
	}

	@Override
	public void store(String key, Object value) throws StorageException {
		// Writes hold the same lock as read and readAll on this instance.
		synchronized (this) {
			super.store(key, value);
		}

	}

	@Override
	public void storeAll(Map values) throws StorageException {
		synchronized (this) {
			super.storeAll(values);
		}
	}

	@Override
	public void storeSalt(CryptoParams cryptoParams) throws CryptoException {
		// Salt and IV are each masked with their own key before encoding; the encoded text uses
		// NO_WRAP so no line breaks enter the preference value.
		final byte[] encryptedSalt = PasswordCipher.xorOtp(cryptoParams.getSalt(), getSaltEncryptionKey());
		final byte[] encryptedIv = PasswordCipher.xorOtp(cryptoParams.getIv(), getInitializationVectorEncryptionKey());

		final String ivBase64 = Base64.encodeToString(encryptedIv, Base64.NO_WRAP);
		final String saltBase64 = Base64.encodeToString(encryptedSalt, Base64.NO_WRAP);

		PreferenceStore preferenceStore = new PreferenceStore();

		preferenceStore.putString(getSaltStoreKey(), saltBase64);
		preferenceStore.putString(getInitializationVectorStoreKey(), ivBase64);
	}

	public Logger logger;

}
