/*
 * Immutable holder for one schedule app entry: a trilingual name plus a web URL, a package name,
 * or both, with optional store URL, action, intent parameters and station. The constructor
 * requires a non-null text and at least one of url or packageName, and the getters return the
 * fields unchanged.
 */
package app.scheduling;

import com.albedor.android.wemlin.tickets.service.messaging.models.TrilingualText;

import text.StringUtils;

import com.google.common.base.Preconditions;

public class ScheduleAppLink
{
    public final TrilingualText text;
    public final String url;
    public final String packageName;
    public final String marketUrl;
    public final String action;
    public final String intentParameters;
    public final String station;

    public ScheduleAppLink( TrilingualText text, String url, String packageName, String marketUrl,
                            String action, String intentParameters, String station )
    {
        // Throws NullPointerException, so every instance has a text to localize.
        Preconditions.checkNotNull(text);
        // At least one link needs to be present
        Preconditions.checkArgument( url != null || packageName != null );

        this.text = text;
        this.url = url;
        this.packageName = packageName;
        this.marketUrl = marketUrl;
        this.action = action;
        this.intentParameters = intentParameters;
        this.station = station;
    }

    public TrilingualText getText()
    {
        return text;
    }

    public String getPackageName()
    {
        return packageName;
    }

    public String getUrl()
    {
        return url;
    }

    /**
     * Treats an empty url as absent, although the constructor accepts an empty url because it only
     * checks for null.
     */
    public boolean hasUrl()
    {
        return StringUtils.isNotEmpty(url);
    }

    public String getMarketUrl()
    {
        return marketUrl;
    }

    public String getAction()
    {
        return action;
    }

    public String getIntentParameters()
    {
        return intentParameters;
    }


    public String getStation() {
        return station;
    }
}
