/*
 * Exposes the customer's registration email through RegistrationPrefs, reading from the preference
 * store passed in.
 */
package settings;

import app.payment3.RegistrationPrefs;
import app.storage.PreferenceStore;

/**
 * The customer's registration settings, kept in the application's preference store.
 */
public class SettingsRepository extends RegistrationPrefs {

    public SettingsRepository(PreferenceStore prefs) {
        // Assigns the prefs field inherited from RegistrationPrefs, which the inherited getters
        // read from.
        this.prefs = prefs;
    }

    public String getEmail() {
        return getRegistrationEmail();
    }
}
