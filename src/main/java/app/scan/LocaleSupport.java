/*
 * Static access point for localized strings from one shared Localizer, with a language that can be
 * set from an Intent extra.
 */
package app.scan;

import android.content.Intent;

import app.scan.locales.SupportedLocales;

public abstract class LocaleSupport {
    public static final Localizer localizer = new Localizer(MessageKey.class, SupportedLocales.ALL);

    public static String getLocalizedName(MessageKey key) {
        return localizer.getString(key);
    }

    /**
     * def is used to pick a locale through findLocale, and key is looked up in that locale.
     */
    public static String localize(MessageKey key, String def) {
        return localizer.getStringForLocale(key, localizer.findLocale(def));
    }

    public static void setLanguageFromIntent(Intent intent) {
        String localeOrLanguage = intent.getStringExtra("io.card.payment.languageOrLocale");
        localizer.setLanguage(localeOrLanguage);
    }

}
