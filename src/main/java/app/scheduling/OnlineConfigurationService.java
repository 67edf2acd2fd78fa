/*
 * Fetches a JSON document from a configured URL during construction, copies its top-level entries
 * into a map, and builds schedule app links from keys that follow a numbered pattern. The
 * constructor calls loadConfig, which gets the body through the inherited fetchBody and passes it
 * to parseConfig; any failure on that path is wrapped in CheckedException. getAppLinks reads a
 * count entry and, for each index from 1, takes the names from the generic key prefix and every
 * other field from the Android prefix. localizeTexts then turns a list of those links into one
 * string per link for a locale.
 */
package app.scheduling;

import com.albedor.android.wemlin.tickets.service.messaging.models.TrilingualText;

import app.http.HttpService;

import app.error.ServiceException;
import app.error.CheckedException;

import app.errors.TaggedException;

import app.messages.TrilingualTextResolver;

import json.JsonMap;

import app.logging.Logger;

import app.station.format.BaseStationService;

import text.StringUtils;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class OnlineConfigurationService extends BaseStationService
{
    /**
     * Filled only by parseConfig, which adds or overwrites keys and never clears, so a second load
     * merges with the earlier values. getConfigValue casts each value to String, so a non-string
     * value fails there with ClassCastException.
     */
    public Map configValues = new HashMap();
    /**
     * When null, loadConfig does nothing and the map stays empty, so getAppLinks returns an empty
     * list.
     */
    public String configUrl;

    public OnlineConfigurationService( HttpService httpService, String configUrl ) throws CheckedException
    {
        super( httpService );
        this.configUrl = configUrl;
        loadConfig();
    }

    public List getAppLinks()
    {
        List links = new ArrayList();
        String countString = getConfigValue( "schedule_app_android_count" );

        if ( !StringUtils.isEmpty( countString ) )
        {
            // parseInt throws NumberFormatException for a non-numeric count, and a count of 0 or
            // less gives no links; a count of "2" reads indexes 1 and 2.
            int count = Integer.parseInt( countString );
            for ( int i = 1; i <= count; i++ )
            {
                // With index 1 and the generic prefix, this reads the key
                // "schedule_app_1_name_en".
                String nameEn = getAppValue( i, LinkField.NAME_EN, AppType.GENERIC );
                String nameDe = getAppValue( i, LinkField.NAME_DE, AppType.GENERIC );
                String nameFr = getAppValue( i, LinkField.NAME_FR, AppType.GENERIC );
                String packageId = getAndroidValue( i, LinkField.PACKAGE );
                String marketUrl = getAndroidValue( i, LinkField.MARKET_URL );
                String action = getAndroidValue( i, LinkField.ACTION );
                String intentParameters = getAndroidValue( i, LinkField.INTENT_PARAMETERS );
                String url = getAndroidValue( i, LinkField.URL );
                // The fallback applies only when the url key is missing (null), not when it is
                // empty, and uses the same Android prefix.
                if( url == null ) {
                    url = getAndroidValue( i, LinkField.GENERIC_LINK );
                }
                String station = getAndroidValue( i, LinkField.PARAMETER_STATION );


                // The constructor rejects an index that has neither url nor package, which throws
                // IllegalArgumentException and aborts the whole list.
                links.add( new ScheduleAppLink( new TrilingualText(nameEn, nameDe, nameFr),
                        url, packageId, marketUrl, action, intentParameters, station ) );
            }
        }

        return links;
    }

    public String getAndroidValue( int index, LinkField field )
    {
        return getAppValue( index, field, AppType.ANDROID );
    }

    public String getAppValue( int index, LinkField field, AppType type )
    {
        String appName = AppType.ANDROID.equals( type ) ? "schedule_app_android" : "schedule_app";
        // Index 3, MARKET_URL and ANDROID give "schedule_app_android_3_market_url".
        String key = appName + "_" + String.valueOf( index ) + "_" + field.name().toLowerCase();
        return getConfigValue( key );
    }

    public String getConfigValue( String key )
    {
        // Returns null for a missing key; the empty-count check and the url fallback depend on
        // that null.
        return (String) configValues.get( key );
    }

    public List localizeTexts( List links, String locale, TrilingualTextResolver textResolver )
    {
        List localizedTexts = new ArrayList( links.size() );
        for ( int i = 0; i < links.size(); i++ )
        {
            // Keeps input order with one entry per link; each element must be a ScheduleAppLink or
            // the cast throws.
            localizedTexts.add( textResolver.resolveForLocale( locale, ( (ScheduleAppLink) links.get( i ) ).getText() ) );
        }

        return localizedTexts;
    }

    /**
     * RuntimeException is caught too, so a JSON parse error also reaches the caller as
     * CheckedException.
     */
    public void loadConfig() throws CheckedException
    {
        if ( configUrl != null )
        {
            Logger.d( "OnlineConfigurationService", "Loading online config for " + this );
            try
            {
                String responseBody = fetchBody( configUrl );
                Logger.d( "OnlineConfigurationService", "Loaded config json: " + responseBody );
                parseConfig( responseBody );
            }
            catch ( RuntimeException | ServiceException | IOException | URISyntaxException e )
            {
                throw new CheckedException( e );
            }
        }
    }

    /**
     * Being final, it cannot be overridden, so the constructor's call through loadConfig always
     * runs this implementation.
     */
    public final void parseConfig( String jsonString )
    {
        JsonMap json = new JsonMap( jsonString );
        for ( Iterator i = json.keys(); i.hasNext(); )
        {
            String key = (String) i.next();
            configValues.put( key, json.get( key ) );
        }
    }

    /**
     * The lowercased constant names form the key suffix, so renaming a constant changes which
     * config key is read.
     */
    public enum LinkField
    {
        URL,
        GENERIC_LINK,
        PACKAGE,
        MARKET_URL,
        ACTION,
        INTENT_PARAMETERS,
        PARAMETER_STATION,
        NAME_EN,
        NAME_FR,
        NAME_DE;

        public static LinkField[] allFields() {
            return new LinkField[] { URL, GENERIC_LINK, PACKAGE, MARKET_URL, ACTION, INTENT_PARAMETERS, PARAMETER_STATION, NAME_EN, NAME_FR, NAME_DE };
        }
    }

    /**
     * Only ANDROID selects the "schedule_app_android" prefix; GENERIC uses "schedule_app".
     */
    public enum AppType
    {
        ANDROID,
        GENERIC;

        public static AppType[] allTypes() {
            return new AppType[] { ANDROID, GENERIC };
        }
    }
}
