/*
 * Configuration modes, each with a short value that Configuration2 uses as the section key merged
 * over the root config.
 */
package config;

public enum ConfigurationMode
{

    DEVELOPMENT("dev"),
    TEST("test"),

    STAGING("stag"),
    PRODUCTION("prod");

    public String value;

    private ConfigurationMode(String value)
    {
        this.value = value;
    }

    /**
     * Return the mode value
     */
    public String getValue()
    {
        return value;
    }
}
