/*
 * Picks one string from a TrilingualText. resolveForLocale returns only an exact, case-sensitive
 * match for de, fr or en. resolve falls back to English, then German, then French when that match
 * is missing. resolveWithFallback tries the fallback locale first, then does the same as resolve
 * for the main locale.
 */
package app.messages;

import com.albedor.android.wemlin.tickets.service.messaging.models.TrilingualText;

public class TrilingualTextResolver {

  public final String resolve(String locale, TrilingualText t) {
    String resolved = resolveForLocale(locale, t);
    String en = t.getEn();
    String fr = t.getFr();
    String de = t.getDe();
    // Example: locale it matches nothing, so English is returned if present, otherwise German.
    if (resolved == null) {
      if (en != null) {
        return en;
      } else if (de != null) {
        return de;
      } else if (fr != null) {
        return fr;
      }
    }
    return resolved;
  }

  public String resolveForLocale(String locale, TrilingualText t) {
    String resolved = null;
    String en = t.getEn();
    String fr = t.getFr();
    String de = t.getDe();
    if ("de".equals(locale) && de != null) {
      resolved = de;
    }
    if ("fr".equals(locale) && fr != null) {
      resolved = fr;
    }
    if ("en".equals(locale) && en != null) {
      resolved = en;
    }
    return resolved;
  }

  public String resolveWithFallback(String locale, String fallbackLocale, TrilingualText t) {
    String val = resolveForLocale(fallbackLocale, t);
    // Note the order: a text in fallbackLocale wins over one in locale.
    return val != null ? val : resolve(locale, t);
  }
}
