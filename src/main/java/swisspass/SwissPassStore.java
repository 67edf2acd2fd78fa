/*
 * Reads and writes the registered card and the confirm flag under fixed preference keys, and reads
 * whether the feature is offered from the online configuration. getCard rebuilds a SwissPassCard
 * from the two stored strings, save writes or removes them, and the confirm flag is stored on its
 * own key. The card keys and the confirm key are independent, so removing the card leaves the flag
 * as it was.
 */
package swisspass;

import app.scheduling.OnlineConfigurationService;
import app.storage.PreferenceStore;

/**
 * Keeps the registered SwissPass card and the confirm-before-purchase flag in the preferences.
 * Whether the SwissPass feature is offered at all comes from the online configuration.
 */
public class SwissPassStore {

    private static final String KEY_NAME = "swissPassName";
    private static final String KEY_NUMBER = "swissPassNumber";
    private static final String KEY_CONFIRM = "swissPassConfirmForPurchase";
    private static final String CONFIG_ENABLED = "swissPassEnabled";

    private final PreferenceStore prefs;
    private final OnlineConfigurationService onlineConfig;

    public SwissPassStore(PreferenceStore prefs, OnlineConfigurationService onlineConfig) {
        this.prefs = prefs;
        this.onlineConfig = onlineConfig;
    }

    /**
     * A card number is valid with exactly nine digits (shown as 123-456-789).
     */
    public static boolean isValidNumber(String number) {
        // matches needs the whole string to fit, so "123456789" passes while "123-456-789", eight
        // digits or ten digits fail, and null fails without reaching the regex.
        return number != null && number.matches("[0-9]{9}");
    }

    /**
     * Offered unless the online configuration sets the flag to "false".
     */
    public boolean isSwissPassEnabled() {
        // A missing value (null) leaves the feature on, and so does "FALSE", because only the
        // exact lower-case string switches it off.
        return !"false".equals(onlineConfig.getConfigValue(CONFIG_ENABLED));
    }

    /**
     * The stored card, or null when none is registered.
     */
    public SwissPassCard getCard() {
        // Only the number key decides whether a card exists; a stored name without a number still
        // gives null.
        String number = prefs.getString2(KEY_NUMBER, null);
        if (number == null) {
            return null;
        }
        // A missing name becomes "" rather than null, so the name getters of SwissPassCard can
        // split it.
        return new SwissPassCard(prefs.getString2(KEY_NAME, ""), number);
    }

    /**
     * Stores the card; null removes the stored card.
     */
    public void save(SwissPassCard card) {
        // Both keys are removed so that a later getCard returns null and no stale name is left
        // behind.
        if (card == null) {
            prefs.removePreference(KEY_NAME);
            prefs.removePreference(KEY_NUMBER);
        } else {
            prefs.putString(KEY_NAME, card.getName());
            prefs.putString(KEY_NUMBER, card.getNumber());
        }
    }

    public boolean isConfirmForPurchase() {
        // Defaults to false when the flag has never been set.
        return prefs.getBoolean2(KEY_CONFIRM, false);
    }

    public void setConfirmForPurchase(boolean confirm) {
        prefs.putBoolean(KEY_CONFIRM, confirm);
    }

    /**
     * True when the user asked to confirm the card before each purchase.
     */
    public boolean needsConfirmation() {
        // Gives the same value as isConfirmForPurchase, including its false default.
        return isConfirmForPurchase();
    }
}
