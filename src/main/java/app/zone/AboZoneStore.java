/*
 * Stores at most one zone set under a single preference key as a semicolon-joined string and
 * parses it back on load. Saving null removes the key, and a missing key loads as null.
 */
package app.zone;

import app.core.AppContext;
import app.storage.PreferenceStore;

import app.ticket.model.TicketZoneSet2;

public class AboZoneStore {
    public PreferenceStore prefs;

    public AboZoneStore() {
        // The no-argument constructor uses the application-wide preference store.
        this(AppContext.getInstance().getPreferences());
    }

    public AboZoneStore(PreferenceStore prefs) {
        this.prefs = prefs;
    }

    public AboZone loadZone() {
        String encoded = this.prefs.getString2("aboZones", null);
        if (encoded != null) {
            return new AboZone(TicketZoneSet2.parse(encoded));
        }
        return null;
    }

    public void saveZone(AboZone zone) {
        if (zone == null) {
            this.prefs.removePreference("aboZones");
        } else {
            this.prefs.putString("aboZones", zone.getZone().toSemicolonString());
        }
    }
}
