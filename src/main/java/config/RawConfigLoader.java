/*
 * Loads a configuration module from the app's res/raw resources. It looks the resource up by
 * module name, reads it as UTF-8 and parses it with ConfigFiles. Configuration2 tries it last,
 * after any user loader and the classpath loader, and treats its null result as not found.
 */
package config;

import android.util.Log;

import app.io.IoUtils;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import conf.ConfigFiles;
import conf.RemoteConfig;
import app.core.AppContext;

public class RawConfigLoader implements ConfigLoader
{

    public RawConfigLoader()
    {
    }

    public RemoteConfig load(String modulePathName)
    {
        // getIdentifier returns 0 when no raw resource has that name, so the check below sends
        // missing modules to the warning path.
        int configId = AppContext.get().getResources().getIdentifier(modulePathName, "raw", AppContext.get().getPackageName());
        if(configId > 0)
        {
            InputStream inputStream = AppContext.get().getResources().openRawResource(configId);
            if(inputStream != null)
            {
                InputStreamReader reader = null;
                RemoteConfig parsedConfig = null;
                // Parse failures are logged and give null; the reader is closed either way. The
                // config is left unresolved: Configuration2.getConfig resolves it once the mode
                // section and the included modules are merged in.
                try
                {
                    // The explicit UTF-8 charset keeps parsing independent of the platform default
                    // encoding.
                    reader = new InputStreamReader(inputStream, Charset.forName("UTF-8"));
                    parsedConfig = ConfigFiles.parse(reader);
                }
                catch(Exception e) {
                    StringBuilder logBuilder;
                    logBuilder = new StringBuilder();
                    logBuilder.append("Failed to read configuration for: ");
                    logBuilder.append(modulePathName);
                    Log.e("RawConfigLoader", logBuilder.toString(), e);
                } finally {
                    IoUtils.closeQuietly(reader);
                }
                return parsedConfig;
            }
        }
        // Reached only when no resource matches the name or no stream was opened.
        StringBuilder logBuilder = new StringBuilder();
        logBuilder.append("Cannot load default config file for module ");
        logBuilder.append(modulePathName);
        logBuilder.append(", please check the raw folder");
        Log.w("RawConfigLoader", logBuilder.toString());
        return null;
    }

    public String name()
    {
        return "RawConfigLoader";
    }
}
