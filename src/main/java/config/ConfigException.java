/*
 * Unchecked error that Configuration2.getConfig throws when no loader finds a module.
 */
package config;

public class ConfigException extends RuntimeException
{

    private static final long serialVersionUID = -4109816394269963462L;

    public ConfigException(String s)
    {
        super(s);
    }
}
