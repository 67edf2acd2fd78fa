package config;

import conf.ConfigFiles;
import conf.RemoteConfig;

public class ClasspathConfigLoader implements ConfigLoader
{
    public RemoteConfig load(String modulePathName)
    {
        // With no "<name>.conf" on the classpath this returns null, so the next loader is tried.
        if (ClasspathConfigLoader.class.getClassLoader().getResource(modulePathName + ".conf") == null)
            return (RemoteConfig)null;
        RemoteConfig rawConfig = ConfigFiles.loadFromPath(modulePathName + ".conf");
        // Resolved only when parsing produced a config.
        if (rawConfig != null)
            return rawConfig.resolve();
        return rawConfig;
    }

    public String name()
    {
        return "ClasspathConfigLoader";
    }
}
