/*
 * A thin wrapper over a typesafe Config: each getter delegates to the same-named Config call.
 * getSection, merge and resolve each return a new RemoteConfig around a new Config and leave this
 * one unchanged, since Config values are immutable.
 */
package conf;

import com.typesafe.config.Config;

import java.util.List;

/**
 * A HOCON configuration (com.typesafe.config). Paths are dotted; a missing path throws
 * com.typesafe.config.ConfigException.Missing.
 */
public class RemoteConfig {

    /**
     * Exposed directly; merge reads the other instance's field.
     */
    public final Config config;

    public RemoteConfig(Config config) {
        this.config = config;
    }

    public String getString(String path) {
        return config.getString(path);
    }

    public boolean getBoolean(String path) {
        return config.getBoolean(path);
    }

    public int getInt(String path) {
        return config.getInt(path);
    }

    public long getLong(String path) {
        return config.getLong(path);
    }

    public List<String> getStringList(String path) {
        return config.getStringList(path);
    }

    /**
     * Plain Java values: objects become Maps, lists Lists.
     */
    public List getList(String path) {
        return config.getList(path).unwrapped();
    }

    public RemoteConfig getSection(String path) {
        // Paths in the returned section are relative to path, e.g. getSection("a").getString("b")
        // reads a.b.
        return new RemoteConfig(config.getConfig(path));
    }

    public boolean contains(String path) {
        // hasPath is false both for a missing path and for one set to null.
        return config.hasPath(path);
    }

    /**
     * Values of this config win; the other only fills in what this one lacks.
     */
    public RemoteConfig merge(RemoteConfig fallback) {
        // E.g. this {a=1} merged with {a=2, b=3} gives {a=1, b=3}.
        return new RemoteConfig(config.withFallback(fallback.config));
    }

    public RemoteConfig resolve() {
        // Substitutions such as ${x} are filled in only here; calling it after all merges lets
        // fallbacks supply substituted values, and an unresolvable one throws.
        return new RemoteConfig(config.resolve());
    }
}
