/*
 * Checks that configuration built in development mode resolves substitutions after merging the
 * mode's section with the modules it includes.
 */
package config;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import conf.RemoteConfig;

@RunWith(RobolectricTestRunner.class)
public class ConfigurationTest {

    @After
    public void backToProduction() {
        // Restores production mode and clears the cache after every test, so no other test sees
        // the development configuration.
        Configuration2.setConfigurationMode(ConfigurationMode.PRODUCTION);
        Configuration2.clearCache();
    }

    /** A classpath module's substitutions see the mode's section and the modules it includes. */
    @Test
    public void substitutionsResolveAfterTheModeAndModulesAreMerged() {
        Configuration2.setConfigurationMode(ConfigurationMode.DEVELOPMENT);
        // The cache is cleared after switching mode, so getConfig builds the configuration again
        // for development.
        Configuration2.clearCache();
        RemoteConfig services = Configuration2.getConfig("services");
        assertEquals("http://dev.host/api/", services.getString("apiUrl"));
        assertEquals("http://dev.host/help", services.getString("helpUrl"));
    }
}
