/*
 * Contract for a named source of localized strings keyed by enum.
 */
package app.scan;

public interface LocalizedStringSource {

    public abstract String getName();

    public abstract String getLocalizedString(Enum key, String def);

}
