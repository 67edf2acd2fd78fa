/*
 * Caches four registration settings held in a PreferenceStore and loads each one lazily. Each
 * getter reads the store only while its field is null, using an empty string or false as the
 * default, and keeps the value it got. Each setter writes the store first and then the cache, so
 * later reads come from memory.
 */
package app.payment3;

import app.storage.PreferenceStore;

/**
 * Preferences for customer registration
 * <p>
 */
public class RegistrationPrefs {

    /**
     * The fields are public, so assigning one directly changes what its getter returns without
     * writing to the store.
     */
    public PreferenceStore prefs = new PreferenceStore();

    /**
     * Boxed types let null mean not yet loaded. A stored value is read at most once per instance,
     * unless its field is set back to null.
     */
    public String registrationEmail;
    public Boolean sendMonthly;
    public Boolean usesRegistrationEmail;
    public Boolean registrationAccept;

    public String getRegistrationEmail() {
        if (registrationEmail == null) registrationEmail = prefs.getString2("registrationEmail", "");
        return registrationEmail;
    }

    public boolean isSendMonthly() {
        if (sendMonthly == null) sendMonthly = prefs.getBoolean2("sendMonthly", false);
        return sendMonthly;
    }

    public boolean isUsesRegistrationEmail() {
        if (usesRegistrationEmail == null) usesRegistrationEmail = prefs.getBoolean2("usesRegistrationEmail", false);
        return usesRegistrationEmail;
    }

    public boolean isRegistrationAccept() {
        if (registrationAccept == null) registrationAccept = prefs.getBoolean2("registrationAccept", false);
        return registrationAccept;
    }

    public void setRegistrationEmail(final String registrationEmail) {
        prefs.putString("registrationEmail", registrationEmail);
        this.registrationEmail = registrationEmail;
    }

    public void setSendMonthly(final boolean sendMonthly) {
        prefs.putBoolean("sendMonthly", sendMonthly);
        this.sendMonthly = sendMonthly;
    }

    public void setUsesRegistrationEmail(final boolean usesRegistrationEmail) {
        prefs.putBoolean("usesRegistrationEmail", usesRegistrationEmail);
        this.usesRegistrationEmail = usesRegistrationEmail;
    }

    public void setRegistrationAccept(final boolean registrationAccept) {
        prefs.putBoolean("registrationAccept", registrationAccept);
        this.registrationAccept = registrationAccept;
    }
}
