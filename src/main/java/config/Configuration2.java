package config;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import conf.RemoteConfig;
import app.core.AppContext;
import collection.ListUtils;

/**
 * Loads and caches configuration files. A module is looked up with the
 * user-provided loader first, then on the classpath, and finally in the res/raw
 * folder with {@link RawConfigLoader} as a backup.
 * @see #loadConfig(String)
 */
public abstract class Configuration2
{
    /**
     * Keyed by module name; holds each module after the mode merge, the module merge and resolve.
     */
    public static Map cache = new HashMap();

    public static RawConfigLoader rawConfigLoader = new RawConfigLoader();
    public static ClasspathConfigLoader classpathConfigLoader = new ClasspathConfigLoader();
    /**
     * Optional loader tried first; null skips it.
     */
    public static ConfigLoader configLoader = null;

    /**
     * Remove all key/value pair in the cache
     */
    public static void clearCache()
    {
        cache.clear();
    }

    /**
     * Return the enabled application.conf which uses internally
     * {@link #getConfig(String)} and take into account the {@link ConfigurationMode}.
     * @return The reference to the configuration
     *
     * @throws ConfigException
     */
    public static synchronized RemoteConfig getApplicationConfig()
    {
        return getConfig("application");
    }

    /**
     * Builds each module once, then serves it from the cache.
     */
    public static synchronized RemoteConfig getConfig(String moduleName)
    {
        {
            if(!cache.containsKey(moduleName))
            {
                RemoteConfig moduleConf = loadConfig(moduleName);
                if(moduleConf == null)
                    throw new ConfigException((new StringBuilder()).append("Configuration file ").append(moduleName).append(" not found in classpath or the res/raw folder").toString());
                // The mode section is merged before "modules" is read, so the list comes from the
                // merged config.
                moduleConf = applyEnvironment(moduleConf);
                List modulePaths = moduleConf.contains("modules") ? moduleConf.getList("modules") : null;
                RemoteConfig mergedModules = modulePaths != null && !modulePaths.isEmpty() ? mergeModules(ListUtils.normalize(modulePaths)) : null;
                RemoteConfig finalModule = (mergedModules != null? moduleConf.merge(mergedModules) : moduleConf).resolve();
                // Only successful builds are cached; a missing module throws and is looked up
                // again on the next call.
                cache.put(moduleName, finalModule);
            }
            return (RemoteConfig)cache.get(moduleName);
        }
    }

    /**
     * Each name goes through getConfig, so included modules are cached and expand their own lists.
     * Returns null for a null or empty list.
     */
    public static RemoteConfig mergeModules(List modules)
    {
        RemoteConfig mergedModules = null;
        if(modules != null && modules.size() > 0)
        {
            for(Iterator iterator = modules.iterator(); iterator.hasNext();)
            {
                String module = (String)iterator.next();
                RemoteConfig moduleConfig = getConfig(module);
                if(mergedModules == null)
                    mergedModules = moduleConfig;
                else
                    mergedModules = mergedModules.merge(moduleConfig);
            }

        }
        return mergedModules;
    }

    /**
     * First non-null result wins: user loader, then classpath, then res/raw.
     */
    public static RemoteConfig loadConfig(String modulePathName)
    {
        RemoteConfig remoteConfig = loadFromLoader(configLoader, modulePathName);
        if(remoteConfig == null)
            remoteConfig = loadFromLoader(classpathConfigLoader, modulePathName);
        if(remoteConfig == null)
            remoteConfig = loadFromLoader(rawConfigLoader, modulePathName);
        return remoteConfig;
    }

    /**
     * Attempt to load the configuration with the given loader, return null if not found or if loading fails
     */
    public static RemoteConfig loadFromLoader(ConfigLoader configLoader, String modulePathName)
    {
        if(configLoader == null)
            return null;
        // Any exception from a loader is swallowed, so loadConfig still moves on to the next
        // loader.
        try
        {
            RemoteConfig configuration = configLoader.load(modulePathName);
            StringBuilder logBuilder;
            if(configuration != null)
            {
                logBuilder = new StringBuilder();
                logBuilder.append("Configuration for module ");
                logBuilder.append(modulePathName);
                logBuilder.append(" loaded with configLoader ");
                logBuilder.append(configLoader.name());
                return configuration;
            }
            logBuilder = new StringBuilder();
            logBuilder.append("Cannot load config module ");
            logBuilder.append(modulePathName);
            logBuilder.append(" with configLoader ");
            logBuilder.append(configLoader.name());
        } catch( Exception e) {
            StringBuilder logBuilder;
            logBuilder = new StringBuilder();
            logBuilder.append("Cannot load config module ");
            logBuilder.append(modulePathName);
            logBuilder.append(" with configLoader ");
            logBuilder.append(configLoader.name());
        }
        return null;
    }

    /**
     * Check if the config contains the configuration mode, if so then it will
     * get the underlying config and merge it into the root configuration
     */
    public static RemoteConfig applyEnvironment(RemoteConfig config)
    {
        String mode = getConfigurationMode().getValue();
        // For DEVELOPMENT the key is "dev"; a config without that key is returned unchanged.
        if(!TextUtils.isEmpty(mode) && config.contains(mode))
            return config.getSection(mode).merge(config);
        else
            return config;
    }

    /**
     * get the current configuration mode from the preferences
     * if it unknown return ConfigurationMode.PRODUCTION
     */
    public static ConfigurationMode getConfigurationMode()
    {
        // The preference holds the enum name, e.g. "STAGING", not the short value; if it is
        // absent, PRODUCTION is used.
        String configModeStr = AppContext.get().getPreferences().getString2("configuration.mode", ConfigurationMode.PRODUCTION.name());
        try
        {
            // valueOf is case-sensitive, so "prod" or "Production" also fall back to PRODUCTION.
            return ConfigurationMode.valueOf(configModeStr);
        } catch(RuntimeException runtimeException)
        {
            return ConfigurationMode.PRODUCTION;
        }
    }

    /**
     * Set the current configuration mode in the preferences
     */
    public static void setConfigurationMode(ConfigurationMode confodMode) {
        // Cached configs keep the mode they were built with until clearCache() is called.
        AppContext.get().getPreferences().putString("configuration.mode", confodMode.name());
    }
}
