/*
 * Wraps one station, possibly null, for the link-building code to read.
 */
package app.intent;

import app.station.Station3;

public class LinkContext {
    public final Station3 params;

    public LinkContext(Station3 params) {
        this.params = params;
    }


    public Station3 getParams() {
        return params;
    }
}
