/*
 * Both factories wrap the parsed typesafe Config in a RemoteConfig; reading values that use
 * substitutions needs a later resolve().
 */
package conf;

import com.typesafe.config.ConfigFactory;

import java.io.Reader;

/**
 * Parses HOCON configuration files; the result is not resolved yet.
 */
public class ConfigFiles {

    public static RemoteConfig loadFromPath(String resourcePath) {
        // The lookup goes through this class's class loader, so resourcePath is relative to the
        // classpath root.
        return new RemoteConfig(ConfigFactory.parseResources(ConfigFiles.class.getClassLoader(), resourcePath));
    }

    public static RemoteConfig parse(Reader reader) {
        return new RemoteConfig(ConfigFactory.parseReader(reader));
    }
}
