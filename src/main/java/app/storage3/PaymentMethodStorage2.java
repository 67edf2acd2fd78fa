package app.storage3;

import android.util.Base64;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.crypto.Digest;
import app.logging.Logger;
import app.storage.PreferenceStore;
import app.storage2.StorageException;
import com.google.common.base.Strings;
import app.tiles.FavoriteBase;
import app.tiles.FavoriteStationTile;
import app.util.Checks;

/**
 * This class enables storing and retrieving of the payment alias data. Basic alias methods are {@link #storeAlias(FavoriteBase)},
 * {@link #removeAlias(String)}, {@link #clearAliases()}, {@link #getValidAliases()}, {@link #getAliases()}
 */
public class PaymentMethodStorage2 {

	private static final String TAG = "PaymentMethodStorage";

	private static final String PASSWORD_KEY = "password";

	private static final String DEFAULT_ALIAS_ID = "defaultAliasData";

	private static final String PASSWORDS_KEY = "aliasesData";

	private static final String DAP_PREFERENCES_KEY = "da";

	private static final String DASHBOARD_PASS_METHOD = "mp";

	/**
	 * Same string as PREF_ALWAYS_PROMPT_FOR_PAYMENT_METHOD, so syncAliasFlags on an empty map also
	 * resets the always-prompt setting.
	 */
	private static final String PAYMENT_PREFERENCES_KEY = "alwaysPromptForPaymentMethod";

	private static final String PREF_ALWAYS_PROMPT_FOR_PAYMENT_METHOD = "alwaysPromptForPaymentMethod";

	private static final String PREFS_PASSENGER_COUNT_BEFORE_STAMP = "passBeforeStamp";

	public PaymentMethodStorage2(EncryptedStorage encryptedStorage, final PreferenceStore preferenceStore, final Logger logger) {
		this.encryptedStorage = encryptedStorage;
		this.preferences = preferenceStore;
		this.logger = logger;
	}

	/**
	 * Removes default alias data
	 * 
	 * @throws StorageException
	 */
	public void clearDefaultPaymentMethod() throws StorageException {
		logger.debug(TAG, "Remove default alias data.");
		encryptedStorage.delete(DEFAULT_ALIAS_ID);
		preferences.putBoolean(DAP_PREFERENCES_KEY, false);
		logger.debug(TAG, "Default alias data removed.");
	}

	/**
	 * Clears password from store
	 */
	public void clearPassword() throws StorageException {
		encryptedStorage.store(PASSWORD_KEY, null);
	}

	/**
	 * Remove alias by its alias ID
	 * 
	 * @param aliasId Alias id used as identifier
	 * @throws StorageException
	 */
	public void deletePaymentMethod(String aliasId) throws StorageException {
		removeAliases(aliasId);
	}

	/**
	 * Removes selected aliases from storage, if called with no parameters or with empty parameter, all aliases will be removed
	 * 
	 * @param passmethodIds List of alias id's which will be removed
	 * @throws StorageException
	 */
	public final void removeAliases(String... passmethodIds) throws StorageException {
		// The flag is removed before the read, so if readAll or storeAll throws, hasStoredAliases
		// reports false afterwards.
		preferences.removePreference(DASHBOARD_PASS_METHOD);
		Map map = encryptedStorage.readAll();

		Map aliases = (Map) map.get(PASSWORDS_KEY);
		if (aliases == null) {
			aliases = new LinkedHashMap();
		}
		String defaultAlias = (String) map.get(DEFAULT_ALIAS_ID);

		// With no ids, only the alias map is dropped: DEFAULT_ALIAS_ID stays stored and the flag
		// stays removed.
		if (passmethodIds == null || passmethodIds.length < 1) {
			map.remove(PASSWORDS_KEY);
			encryptedStorage.storeAll(map);
		} else {
			for (String paymentId : passmethodIds) {
				if (defaultAlias != null && defaultAlias.equals(paymentId)) {
					map.remove(DEFAULT_ALIAS_ID);
				}
				aliases.remove(paymentId);
			}

			// When no default remains, the first remaining key in iteration order becomes the
			// default.
			if (aliases.size() > 0) {
				if (map.get(DEFAULT_ALIAS_ID) == null) {
					map.put(DEFAULT_ALIAS_ID, aliases.keySet().iterator().next());
				}
				map.put(PASSWORDS_KEY, aliases);
			} else {
				map.remove(PASSWORDS_KEY);
			}

			encryptedStorage.storeAll(map);

			boolean hasAliases = !aliases.isEmpty();
			preferences.putBoolean(DASHBOARD_PASS_METHOD, hasAliases);
		}
	}

	/**
	 * Removes all aliases from storage
	 * 
	 * @throws StorageException
	 */
	public void clearAliases() throws StorageException {
		removeAliases();
	}

	/**
	 * Reads all aliases from storage
	 * 
	 * @return Map of aliases
	 * @throws StorageException
	 */
	public Map getAliases() throws StorageException {
		logger.debug(TAG, "Reading stored data.");
		Map map = encryptedStorage.readAll();
		logger.debug(TAG, "Checking data for aliases...");

		return buildAliasMap(map);
	}

	/**
	 * Returns the stored alias map, plus a "DEFAULT" entry under DEFAULT_ALIAS_ID when a default
	 * id is stored.
	 */
	public final Map buildAliasMap(Map map) {
		Map aliases = (Map) map.get(PASSWORDS_KEY);
		if (aliases == null) {
			aliases = new LinkedHashMap();
		}

		// Runs before the DEFAULT entry is added, so a stored default alone never marks aliases as
		// present.
		syncAliasFlags(aliases);

		String defaultAliasId = (String) map.get(DEFAULT_ALIAS_ID);
		if (defaultAliasId != null) {
			aliases.put(DEFAULT_ALIAS_ID, new FavoriteBase("DEFAULT", defaultAliasId));
		}
		return aliases;
	}

	/**
	 * Loads aliases from storage and selects those for which {@link #isExpired(FavoriteBase, Date)} returns true.
	 * 
	 * @return List of selected aliases
	 * @throws StorageException
	 */
	public List getStoredTickets() throws StorageException {
		List validAliases = new ArrayList(1);

		Map data = encryptedStorage.readAll();
		Map aliases = (Map) data.get(PASSWORDS_KEY);
		if (aliases != null) {
			for (FavoriteBase alias : (Collection<FavoriteBase>) aliases.values()) {
				if (isExpired(alias, new Date())) {
					validAliases.add(alias);
				}
			}
		}
		return validAliases;
	}

	/**
	 * password must not be null. Base64.DEFAULT output contains line breaks, so setPasswordHash
	 * must get a hash encoded the same way or checkPassword fails.
	 */
	public final String hashPassword(String password) {
		final byte[] bytes = Digest.hash(password.getBytes());
		return Base64.encodeToString(bytes, Base64.DEFAULT);
	}

	/**
	 * Returns null both when no password is set and when the read fails; a failed read also wipes
	 * the encrypted file.
	 */
	public final String getPassword() {
		String password = null;
		try {
			password = (String) encryptedStorage.read(PASSWORD_KEY);
		} catch (StorageException ex) {
			logger.error(TAG, "Error reading user password", ex);
		}
		return password;
	}

	/**
	 * Updates the alias flags in the preferences according to the given alias map.
	 * 
	 * @param passmethodMap Map of aliases
	 */
	public final void syncAliasFlags(Map passmethodMap) {
		if (passmethodMap.isEmpty()) {
			preferences.removePreference(DASHBOARD_PASS_METHOD);
			preferences.removePreference(PAYMENT_PREFERENCES_KEY);
		} else {
			preferences.putBoolean(DASHBOARD_PASS_METHOD, true);
		}
	}

	public EncryptedStorage encryptedStorage;
	public Logger logger;
	public final PreferenceStore preferences;

	/**
	 * @return <code>true</code> if there are aliases stored on device
	 */
	public boolean hasStoredAliases() {
		return preferences.getBoolean2(DASHBOARD_PASS_METHOD, false);
	}

	/**
	 * @return true if user has password set
	 */
	public boolean hasPassword() {
		return getPassword() != null;
	}

	/**
	 * Simple method for checking if given alias has expired
	 * 
	 * @param alias Alias which will be checked
	 * @param date Current date
	 * @return True if date is past the alias expiration month
	 */
	public boolean isExpired(FavoriteBase alias, Date date) {
		// Only FavoriteStationTile aliases can expire; getPassengerCount is the year and getZone
		// the 1-based month. Calendar.MONTH is 0-based, hence the minus one: zone 3 in year Y
		// expires from month index 3 of Y onwards, or in any later year.
		if (alias instanceof FavoriteStationTile) {
			FavoriteStationTile station = (FavoriteStationTile) alias;
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			boolean yearExpired = calendar.get(Calendar.YEAR) > station.getPassengerCount();
			boolean monthExpired = calendar.get(Calendar.YEAR) == station.getPassengerCount()
					&& calendar.get(Calendar.MONTH) > station.getZone() - 1;
			return yearExpired || monthExpired;
		}
		return false;
	}

	public Boolean passBeforeStampCache;

	/**
	 * The preference is read once and cached, default true; later changes made outside
	 * setPassBeforeStamp go unseen.
	 */
	public boolean isPassBeforeStamp() {
		if (passBeforeStampCache == null) {
			passBeforeStampCache = preferences.getBoolean2(PREFS_PASSENGER_COUNT_BEFORE_STAMP, true);
		}
		return passBeforeStampCache;
	}

	/**
	 * Checks if given password is correct user password.
	 * 
	 * @param password Entered password
	 * @return True if given password is correct
	 */
	public boolean checkPassword(String password) {
		// Compares stored and entered hashes; with no stored password this is always false.
		String pw = getPassword();
		String hashedEnteredPw = hashPassword(password);
		return (pw != null && pw.equals(hashedEnteredPw));
	}

	/**
	 * The preference and the cache are updated together so isPassBeforeStamp stays consistent.
	 */
	public void setPassBeforeStamp(boolean passBefore) {
		preferences.putBoolean(PREFS_PASSENGER_COUNT_BEFORE_STAMP, passBefore);
		passBeforeStampCache = passBefore;
	}

	/**
	 * Sets/Replaces existing default alias by the given one.
	 * 
	 * @param aliasId The id of the alias to use as default; must not be null
	 * @throws StorageException
	 */
	public void setDefaultAlias(String aliasId) throws StorageException {
		Checks.notNull(aliasId, "Alias ID must not be null for the default alias. " + "Use clearDefaultAlias() to unset the default alias.");

		logger.debug(TAG, "Storing default alias ID.");
		encryptedStorage.store(DEFAULT_ALIAS_ID, aliasId);
		preferences.putBoolean(DAP_PREFERENCES_KEY, true);
		logger.debug(TAG, "Default alias set.");
	}

	public void setAlwaysPromptForPaymentMethod(boolean promptForPaymentMethod) {
		preferences.putBoolean(PREF_ALWAYS_PROMPT_FOR_PAYMENT_METHOD, promptForPaymentMethod);
	}

	public boolean isAlwaysPromptForPaymentMethod() {
		return preferences.getBoolean2(PREF_ALWAYS_PROMPT_FOR_PAYMENT_METHOD, false);
	}

	/**
	 * Store payment alias data into available usable store for this device. When store is successful you can always get its data with
	 * {@link #getAliases()} or {@link #getValidAliases()}
	 * 
	 * @param alias FavoriteBase which will be stored
	 * @throws StorageException When data store is not successful
	 */
	public void saveAlias(FavoriteBase alias) throws StorageException {
		// Aliases are keyed by station name, so a second alias with the same name replaces the
		// first.
		Checks.notNull(alias, "Alias can not be null, use deleteAlias() to remove alias from storage");
		logger.debug(TAG, "Storing payment alias");
		Map map = encryptedStorage.readAll();
		Map aliases = (Map) map.get(PASSWORDS_KEY);
		if (aliases == null) {
			aliases = new LinkedHashMap();
		}
		aliases.put(alias.getStationName(), alias);

		map.put(PASSWORDS_KEY, aliases);

		// The first alias becomes default only when the preference flag says none are stored, not
		// by inspecting the map.
		if (!hasStoredAliases()) {
			map.put(DEFAULT_ALIAS_ID, alias.getStationName());
		}

		encryptedStorage.storeAll(map);

		// The flag is set only after storeAll succeeds, so a failed write leaves it unchanged.
		preferences.putBoolean(DASHBOARD_PASS_METHOD, true);
		logger.debug(TAG, "Payment alias stored");
	}

	/**
	 * Hashes and stores new user password
	 * 
	 * @param password New user password entered by user
	 * @throws StorageException
	 */
	public void setPassword(String password) throws StorageException {
		Checks.isTrue(!Strings.isNullOrEmpty(password), "Password can not be null or empty");
		password = hashPassword(password);
		encryptedStorage.store(PASSWORD_KEY, password);
	}

	/**
	 * Stored as given without hashing; it must match the hashPassword format.
	 */
	public void setPasswordHash(String hashedPassword) throws StorageException {
		Checks.isTrue(!Strings.isNullOrEmpty(hashedPassword), "Password hash can not be null or empty");
		encryptedStorage.store(PASSWORD_KEY, hashedPassword);
	}
}
