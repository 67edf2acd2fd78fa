/*
 * Chooses and persists the app's backend environment. applyEnvironment maps an environment name to
 * a ConfigurationMode, keeping PRODUCTION whenever a legacy ID exists, then resets configuration
 * caches and reloads the application configuration. load applies the first configured environment
 * only while no "environment" preference is stored. setEnvironment only saves a name and does not
 * apply it. A separate twint_environment preference defaults to the first entry of a fixed
 * build-type list.
 */
package app.device;

import config.Configuration2;
import config.ConfigurationMode;
import app.resources2.TicketsApplication;
import app.storage.PreferenceStore;
import app.tiles.BuildType;

import java.util.ArrayList;
import java.util.List;

public class EnvironmentSettings {

    public void applyEnvironment(String env) {
        ConfigurationMode configurationMode = ConfigurationMode.PRODUCTION;

        TicketsApplication ttatApplication = TicketsApplication.instance();
        // With a legacy ID present the name is ignored and the mode stays PRODUCTION.
        if (!ttatApplication.hasLegacyId()) {
            // A null env throws NullPointerException here. Matching is case-insensitive, so "TEST"
            // selects TEST, and any unmatched name such as "staging" selects DEVELOPMENT.
            env = env.toLowerCase();
            if (env.equalsIgnoreCase("production")) {
                // default, do nothing
            } else if (env.equalsIgnoreCase("Preproduction")) {
                configurationMode = ConfigurationMode.STAGING;
            } else if (env.equalsIgnoreCase("Test")) {
                configurationMode = ConfigurationMode.TEST;
            } else {
                configurationMode = ConfigurationMode.DEVELOPMENT;
            }
        }

        // Runs on both branches, so configuration is reset even when the mode is unchanged.
        Configuration2.setConfigurationMode(configurationMode);
        Configuration2.clearCache();

        ttatApplication.reloadConfiguration();
        ttatApplication.clearCaches();
    }

    public String getEnvironment() {
        List<String> environments = getEnvironmentList();
        PreferenceStore settings =  new PreferenceStore();
        // Falls back to the first configured environment; an empty list throws
        // IndexOutOfBoundsException.
        return settings.getString2("environment", environments.get(0));
    }

    public String getEnvironmentName() { return getTwintEnvironment(); }

    /**
     * A feature flag of the app configuration (e.g. "groupTicketsEnabled").
     */
    public boolean getBoolean(String key) {
        return TicketsApplication.instance().getConfiguration().getBoolean(key);
    }

    public String getTwintEnvironment(){
        PreferenceStore settings =  new PreferenceStore();
        return settings.getString2("twint_environment", getAvailableEnvironments().get(0));
    }

    public List<String> getEnvironmentList() {
        final TicketsApplication ticketsApplication = TicketsApplication.instance();
        return ticketsApplication.getConfiguration().getStringList("environments");
    }

    public List<String> getAvailableEnvironments() {
        List<String> envList = new ArrayList<String>();
        envList.add(BuildType.PAT.toString());
        envList.add(BuildType.INT.toString());
        envList.add(BuildType.TEST.toString());
        envList.add(BuildType.DEMO.toString());
        envList.add(BuildType.DEV.toString());
        envList.add(BuildType.MAJOR.toString());
        envList.add(BuildType.PROD.toString());
        return envList;
    }

    public void load(){
        List<String> environments = getEnvironmentList();
        PreferenceStore settings =  new PreferenceStore();
        // applyEnvironment stores nothing, so until setEnvironment is called this branch runs on
        // every load.
        if(settings.getString2("environment", null) == null){
            applyEnvironment(environments.get(0));
        }
    }

    public void setEnvironment(String env) {
        PreferenceStore settings =  new PreferenceStore();
        settings.putString("environment", env);
    }

    public void setTwintEnvironment(String env){
        PreferenceStore settings =  new PreferenceStore();
        settings.putString("twint_environment", env);
    }

}
