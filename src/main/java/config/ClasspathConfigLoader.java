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
        // Left unresolved: Configuration2.getConfig resolves it once the mode section and the
        // included modules are merged in, as substitutions may refer to their keys.
        RemoteConfig rawConfig = ConfigFiles.loadFromPath(modulePathName + ".conf");
        return rawConfig;
    }

    public String name()
    {
        return "ClasspathConfigLoader";
    }
}
