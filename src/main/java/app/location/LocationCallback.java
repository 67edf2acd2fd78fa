package app.location;

import android.location.Location;

/**
 * Receives LocationTracker events. onLocationFound reports lastKnown as true for cached fixes.
 */
public interface LocationCallback {

    void onStarted();

    void onStopped();

    void onDisabled();

    /**
     * Called when the timeout passes with no location at all.
     */
    void onTimeout();

    void onLocationFound(Location location,boolean lastKnown);

    /** Called when the timeout passes and only a last known location has been received. **/
    void onLastKnownLocation();
}
