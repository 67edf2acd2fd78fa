/*
 * Keeps the user's payment alias and a hash of the user's password in the shared EncryptedStorage,
 * under the keys alias and password. A plain preference flag records whether an alias was stored,
 * so hasAlias can answer without decrypting. storeAlias and deleteAlias change the encrypted entry
 * and that flag together. The password is only stored and compared as a Base64 digest, and any
 * read error turns into null, which hasPasswordStored and isPasswordCorrect treat as no password.
 */
package ch.blt.mobile.android.ticketing.service.storage;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import ch.blt.mobile.android.ticketing.App;
import ch.blt.mobile.android.ticketing.service.payment.model.AliasPaymentMethodData;

import app.crypto.Digest;
import app.storage2.StorageException;
import app.storage.PreferenceStore;

import com.google.common.base.Preconditions;

public class PaymentMethodStorage {
    private static final String LOG_TAG = "PaymentMethodStorage";

    private static final String HAS_ALIAS = "mp";
    private static final String PASSWORD_KEY = "password";
    private static final String ALIAS_KEY = "alias";

    /**
     * Built with the app id, so it uses the same file and key as PurchasesStorage.
     */
    private final EncryptedStorage encryptedStorage = new EncryptedStorage(App.getInstance().getAppId());
    private final PreferenceStore sharedPreferencesStorage = new PreferenceStore();

    /**
     * Returns a base64 encoded version of the hash of the {@code password}
     */
    private String getPasswordHash(final String password) {
        final byte[] passwordDigest = Digest.hash(password.getBytes());
        // Stored and fresh hashes both come from this method with the same flags, which keeps the
        // two strings comparable with equals.
        return Base64.encodeToString(passwordDigest, Base64.DEFAULT);
    }

    /**
     * Returns a hash of user password or null if password was not stored yet or could not be read.
     */
    private String getStoredPassword() {
        String passwordHash = null;
        try {
            passwordHash = (String) encryptedStorage.read(PASSWORD_KEY);
        } catch (final StorageException ex) {
            // The error is logged only when the app has no legacy id; null is returned either way.
            // Because EncryptedStorage.read deletes its file on this error, the alias and other
            // entries in that file are lost too.
            if (!App.getInstance().hasLegacyId()) {
                Log.e(LOG_TAG, "Error reading user password", ex);
            }

            passwordHash = null;
        }

        return passwordHash;
    }

    public void deleteAlias() throws app.storage.StorageException, StorageException {
        encryptedStorage.delete(ALIAS_KEY);
        // If the encrypted delete throws, this line is skipped and the flag stays set, so hasAlias
        // can still report true.
        sharedPreferencesStorage.removePreference(HAS_ALIAS);
    }

    public AliasPaymentMethodData getAlias() throws StorageException {
        App.getInstance().hasLegacyId();
        // A failed read throws StorageException instead of returning null, and the cast throws if
        // the entry holds another type.
        AliasPaymentMethodData alias = (AliasPaymentMethodData) encryptedStorage.read(ALIAS_KEY);
        App.getInstance().hasLegacyId();
        return alias;
    }

    public String getPasswordHashForMigration() {
        return getStoredPassword();
    }

    /**
     * Reads only the preference flag, so it can still be true after a failed read has deleted the
     * encrypted file.
     */
    public boolean hasAlias() {
        return sharedPreferencesStorage.getBoolean2(HAS_ALIAS, false);
    }

    public boolean hasPasswordStored() {
        return getStoredPassword() != null;
    }

    public boolean isPasswordCorrect(final String password) {
        final String hashForComparison = getStoredPassword();
        final String currentHash = getPasswordHash(password);

        // A missing stored hash makes the result false for any input, so no password matches when
        // none was stored.
        return hashForComparison != null && hashForComparison.equals(currentHash);
    }

    public void storeAlias(final AliasPaymentMethodData paymentData) throws StorageException {
        // Null is rejected up front; removal goes through deleteAlias so that the flag is cleared
        // as well.
        Preconditions.checkNotNull(paymentData, "Alias can not be null, use deleteAlias() to remove alias from storage");

        App.getInstance().hasLegacyId();
        encryptedStorage.store(ALIAS_KEY, paymentData);
        // The flag is set only after store returns, so a failed store leaves hasAlias unchanged.
        sharedPreferencesStorage.putBoolean(HAS_ALIAS, true);
        App.getInstance().hasLegacyId();
    }

    public void storePassword(final String password) throws StorageException {
        Preconditions.checkArgument(!TextUtils.isEmpty(password), "Password can not be null or empty");

        final String passwordHash = getPasswordHash(password);
        encryptedStorage.store(PASSWORD_KEY, passwordHash);
    }
}
