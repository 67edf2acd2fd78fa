/*
 * Records screen names and events in two synchronized in-memory lists and writes each one to the
 * debug log. Log entries use the tag Tracker and are prefixed with the tracker id. Every event
 * method except trackScreen goes through record, which formats the entry as name, colon, value.
 */
package session;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The analytics tracker of the app, as a local stand-in: no analytics service is contacted. It
 * records the screens and events it is told of in memory, under the tracker id it was built with,
 * and logs each one.
 */
public class SessionStore {

    /**
     * Log tag shared by every entry, whatever the tracker id.
     */
    private static final String TAG = "Tracker";

    public final String trackerId;
    /**
     * Single adds from any thread are safe; iterating either list needs a synchronized block on
     * that list.
     */
    public final List<String> screens = Collections.synchronizedList(new ArrayList<>());
    public final List<String> events = Collections.synchronizedList(new ArrayList<>());

    public SessionStore(String trackerId) {
        this.trackerId = trackerId;
    }

    /**
     * Screens go to their own list, not to events.
     */
    public void trackScreen(String screenName) {
        screens.add(screenName);
        Log.d(TAG, trackerId + " screen: " + screenName);
    }

    public void endScreen() {
        // Methods without a value pass an empty string, so the entry ends after the colon, as in
        // "endScreen: ".
        record("endScreen", "");
    }

    public void trackEvent(CharSequence event) {
        // trackEvent and logEvent write the same "event" entry.
        record("event", event);
    }

    public void logEvent(String event) {
        record("event", event);
    }

    public void logViewed() {
        record("viewed", "");
    }

    /**
     * Values are joined by string concatenation, so a null ticket records "ticketSelected: null".
     */
    public void logTicketSelected(Object ticket) {
        record("ticketSelected", ticket);
    }

    public void setSelectedTile(Object index) {
        record("selectedTile", index);
    }

    public void markTileChanged(Object index) {
        record("tileChanged", index);
    }

    public void onRearShown() {
        record("rearShown", "");
    }

    public void refresh() {
        record("refresh", "");
    }

    public void reset() {
        record("reset", "");
    }

    public void trackAllTicketsOpened() {
        record("allTicketsOpened", "");
    }

    public void trackAlwaysPrompt(Object alwaysPrompt) {
        record("alwaysPrompt", alwaysPrompt);
    }

    public void trackEmailEnabled(Object enabled) {
        record("emailEnabled", enabled);
    }

    public void notifyStationSelection() {
        record("stationSelection", "");
    }

    public void trackConnectingTicketResult() {
        record("connectingTicketResult", "");
    }

    public void trackPasswordEnabled(Object enabled) {
        record("passwordEnabled", enabled);
    }

    public void trackPaymentReset() {
        record("paymentReset", "");
    }

    public void trackSetting(String setting) {
        record("setting", setting);
    }

    public void trackTicketNumber(Object key) {
        record("ticketNumber", key);
    }

    public void trackTileClick(Object tileIndex) {
        record("tileClick", tileIndex);
    }

    public void trackTileRenamed() {
        record("tileRenamed", "");
    }

    public void trackTilesReset() {
        record("tilesReset", "");
    }

    public void trackZoneCount(Object count) {
        record("zoneCount", count);
    }

    public void trackZonePlanOpened() {
        record("zonePlanOpened", "");
    }

    public void updateAboZone(String zone) {
        record("aboZone", zone);
    }

    /**
     * For example, record("zoneCount", 3) stores "zoneCount: 3" and logs it with the tracker id in
     * front.
     */
    private void record(String name, Object value) {
        String event = name + ": " + value;
        events.add(event);
        Log.d(TAG, trackerId + " " + event);
    }
}
