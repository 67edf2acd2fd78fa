/*
 * An EncryptedFileStore bound to one fixed file, whose cipher password is a digest of a caller's
 * password joined with the device id. The salt and IV the parent needs are kept outside the file,
 * in preferences. storeSalt masks each one with xorOtp and stores it as Base64, and readSalt
 * undoes those steps in reverse. A failed read deletes the file before rethrowing, so a file that
 * cannot be read is not kept.
 */
package ch.blt.mobile.android.ticketing.service.storage;

import android.util.Base64;

import app.crypto.CipherConfig;
import app.crypto.CryptoException;
import app.crypto.CryptoParams;
import app.crypto.Digest;
import app.crypto.PasswordCipher;
import app.core.DeviceIdGenerator;
import app.storage2.EncryptedFileStore;
import app.storage2.StorageException;
import app.storage.FileStorage;
import app.storage.PreferenceStore;

public class EncryptedStorage extends EncryptedFileStore {

    public static final String PRIVATE_DATA_FILENAME = "JkwCf7sm";


    public EncryptedStorage(final String password) {
        // Every instance points at the same file name, so all users of this class share that
        // file's contents.
        super(PRIVATE_DATA_FILENAME, new PasswordCipher(CipherConfig.defaults()), getPrivateDataPassword(password));
    }

    private static byte[] getPrivateDataPassword(final String password) {
        // The key depends on DeviceIdGenerator.generateDeviceId(). If that value changes, existing data
        // can no longer be read with the same password. getBytes uses the platform default
        // charset.
        return Digest.digest((password + DeviceIdGenerator.generateDeviceId()).getBytes());
    }

    public void clearStorage() throws app.storage.StorageException {
        // Removes the file directly through FileStorage rather than through the parent store, so
        // every entry held in it goes at once.
        FileStorage.deleteFile(PRIVATE_DATA_FILENAME);
    }

    public byte[] getInitializationVectorEncryptionKey() {
        // Placeholder key material (64 bytes)
        return new byte[64];
    }

    public String getInitializationVectorStoreKey() {
        // Preference key for the masked IV; changing it would lose access to any IV stored under
        // the old key.
        return "sUCracHav7cre";
    }

    public byte[] getSaltEncryptionKey() {
        // Placeholder key material (16 bytes)
        return new byte[16];
    }

    public String getSaltStoreKey() {
        // Preference key for the masked salt; like the IV key, it must stay the same between
        // storeSalt and readSalt.
        return "qUtrahu8eTHek";
    }

    @Override
    public Object read(final String fileName) throws StorageException {
        // On any StorageException the file is deleted. A failure of that delete is ignored, so the
        // caller still gets the original exception.
        try {
            return super.read(fileName);
        } catch (StorageException ex) {
            try {
                clearStorage();
            }
            catch (app.storage.StorageException ignored) {}

            throw ex;
        }
    }

    @Override
    public CryptoParams readSalt() throws CryptoException {
        final PreferenceStore preferenceStore = new PreferenceStore();
        // Both entries default to null when absent, and no fallback is given for that here, so
        // readSalt relies on storeSalt having run first.
        String saltEncryptedAsString = preferenceStore.getString2(getSaltStoreKey(), null);
        String ivEncryptedAsString = preferenceStore.getString2(getInitializationVectorStoreKey(), null);

        byte[] saltEncrypted = Base64.decode(saltEncryptedAsString, Base64.NO_WRAP);
        byte[] ivEncrypted = Base64.decode(ivEncryptedAsString, Base64.NO_WRAP);

        // The same key that storeSalt used is applied again, so the XOR cancels. For example, 0x5A
        // xor 0x3C is 0x66, and 0x66 xor 0x3C is 0x5A again.
        byte[] salt = PasswordCipher.xorOtp(saltEncrypted, getSaltEncryptionKey());
        byte[] iv = PasswordCipher.xorOtp(ivEncrypted, getInitializationVectorEncryptionKey());

        return new CryptoParams(salt, iv);
    }

    @Override
    public void storeSalt(final CryptoParams cryptoParams) throws CryptoException {
        // Salt and IV are masked with separate keys, then encoded with NO_WRAP so each value fits
        // in one preference string with no line breaks.
        byte[] saltEncrypted = PasswordCipher.xorOtp(cryptoParams.getSalt(), getSaltEncryptionKey());
        byte[] ivEncrypted = PasswordCipher.xorOtp(cryptoParams.getIv(), getInitializationVectorEncryptionKey());

        String saltEncryptedAsString = Base64.encodeToString(saltEncrypted, Base64.NO_WRAP);
        String ivEncryptedAsString = Base64.encodeToString(ivEncrypted, Base64.NO_WRAP);

        final PreferenceStore preferenceStore = new PreferenceStore();
        preferenceStore.putString(getSaltStoreKey(), saltEncryptedAsString);
        preferenceStore.putString(getInitializationVectorStoreKey(), ivEncryptedAsString);
    }
}
