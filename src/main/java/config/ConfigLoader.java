/*
 * Loads a configuration module by name, giving null when it is absent.
 */
package config;

import conf.RemoteConfig;

public interface ConfigLoader
{

    public abstract RemoteConfig load(String s);

    public abstract String name();
}
