/*
 * Handles showing, choosing and locating the start station on behalf of an activity or fragment.
 * onCreate creates the location tracker and permission loader, which requestLocation, onPause and
 * openStationSelection then rely on. A location becomes a station by loading the station list on a
 * background task, searching it within a configured radius and handing the first match to the
 * application. Picker results arrive through the onActivityResult methods. Both paths end in
 * refreshStationDisplay, which re-reads the application's start station and toggles between the
 * found-station and select views; the fragment paths also refresh station alerts, at most once a
 * minute for an unchanged station.
 */
package app.main;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.albedor.android.wemlin.tickets.ui.base.NavigationItemView;
import com.albedor.android.wemlin.tickets.ui.buy.station.StationsActivity;
import com.albedor.android.wemlin.tickets.ui.buy.station.StationsWithinReachActivity;

import app.text.SdkUtils;

import java.util.List;

import app.device.PermissionHelper;

import app.location.LocationTracker;
import app.location.LocationConfig;
import app.location.LocationCallback;

import app.resources2.StringRes;
import app.resources2.TicketsApplication;
import app.resources2.ViewIds;

import app.order.model.Ticket2;

import app.station.Station2;
import app.station.Station3;
import app.station.format.StationListService;
import app.station.format.StationSearchService;

import app.async.ResultCallback;

import tasks.TaskExecutor;

public class StartStationHelper {

    /**
     * Refreshes the alerts shown for a station id; reached only through refreshAlerts.
     */
    public AlertsDelegate viewUpdater = new AlertsDelegate();
    /**
     * Handed to the location tracker in onCreate.
     */
    public PermissionHelper callback;
    /**
     * Wall-clock millis of the last alerts refresh; 0 means never and forces the next
     * processStationChange to refresh.
     */
    public long lastLookupTime;

    /**
     * Null until onCreate, which must run before onPause or openStationSelection.
     */
    public LocationTracker stationSearch;
    public LocationPermissionHelper loader;

    public StartStationHelper(PermissionHelper callback) {
        this.callback = callback;
    }

    /**
     * Binds the start station views of an activity.
     * @param activity
     * @param stationFilter
     * @param useSmallTitle
     */
    public void bindToActivity(Activity activity, String stationFilter, boolean useSmallTitle) {

        // Both the found-station row and the select button open the same station picker, so either
        // state of the view offers a way to change the station.
        View.OnClickListener selectStationListener = v -> TicketsApplication.getInstance().getUserCache().openStationSelection(activity, false, stationFilter);

        ((NavigationItemView) activity.findViewById(ViewIds.startStationStationFoundHolder)).setOnClickListener(selectStationListener);
        ((Button) activity.findViewById(ViewIds.startStationSelectButton)).setOnClickListener(selectStationListener);

        TextView largeView = (TextView) activity.findViewById(ViewIds.startStationTitleLarge);
        LinearLayout smallView = (LinearLayout) activity.findViewById(ViewIds.startStationTitleSmall);
        if (useSmallTitle) {
            largeView.setVisibility(View.GONE);
            smallView.setVisibility(View.VISIBLE);
        } else {
            largeView.setVisibility(View.VISIBLE);
            smallView.setVisibility(View.GONE);
        }

        //update the station display.
        refreshStationDisplay(activity, activity.findViewById(ViewIds.startStationHolder));

    }

    public void onCreate(Activity activity, LocationCallback locationCallback) {
        // Uses default location settings. requestLocation and refreshAfterSwitchActivitee later
        // restart it with stop then start.
        stationSearch = new LocationTracker(activity, locationCallback, LocationConfig.defaults(), callback);

        loader = new LocationPermissionHelper(activity);
    }

    public void onPause(Activity activity) {
        // Requires onCreate to have run.
        stationSearch.stop();
    }

    public void onActivityResultFragment(
            final Fragment fragment,
            Intent data,
            final Runnable refresher
    ) {
        // The picker returns the chosen station as a serializable extra. The previous start
        // station is read before the application is updated, so processStationChange compares old
        // against new.
        final Station3 station = (Station3) data.getSerializableExtra("result_station");
        final Station3 oldStation = TicketsApplication.getInstance().getStartStation();
        processStationChange(fragment, oldStation, station);
        TicketsApplication.getInstance().setPaymentListener(station);
		TicketsApplication.getInstance().setAppLinkShown(true);

        // Passing null makes the display use the fragment's root view.
        refreshStationDisplay(fragment, null);

        // The refresher runs on the UI thread only while the fragment is attached to a live
        // activity.
        if (refresher != null) {
            Activity activity = fragment.getActivity();
            if (activity != null && !activity.isFinishing()) {
                activity.runOnUiThread(refresher);
            }
        }
    }

    public void onActivityResultActivity(
            final Activity activity,
            Intent data,
            final Runnable refresher
    ) {
        // Unlike the fragment variant, no alerts refresh happens here.
        final Station3 station = (Station3) data.getSerializableExtra("result_station");
        TicketsApplication.getInstance().setPaymentListener(station);
		TicketsApplication.getInstance().setAppLinkShown(true);

        refreshStationDisplay(activity, activity.findViewById(ViewIds.startStationHolder));

        if (refresher != null && !activity.isFinishing()) {
            activity.runOnUiThread(refresher);
        }
    }

    /**
     * Does nothing before onCreate. Once the loader's permission flow calls back, the tracker is
     * restarted and its last known location, possibly null, is searched at once.
     */
    public void requestLocation(final Activity activity, final ResultCallback onStationChanged) {
        if (loader == null) {
            return;
        }
        loader.requestLocation(() -> {
            if (stationSearch != null) {
                stationSearch.stop();
                stationSearch.start();
                onLocationChanged(activity, stationSearch.getLastLocation(), onStationChanged);
            }
        });
    }

    /**
     * Same as the activity overload, except the found station also goes through
     * processStationChange.
     */
    public void requestLocation(final Fragment fragment, final ResultCallback onStationChanged) {
        if (loader == null) {
            return;
        }
        loader.requestLocation(() -> {
            if (stationSearch != null) {
                stationSearch.stop();
                stationSearch.start();
                onLocationChanged(fragment, stationSearch.getLastLocation(), onStationChanged);
            }
        });
    }

    public void bindToFragment(Fragment fragment, View view, boolean notifyOnClick, String stationFilter) {

        // notifyOnClick additionally tells the application's selection notifier when the picker is
        // opened.
        View.OnClickListener selectStationListener = v -> {
            TicketsApplication.getInstance().getUserCache().openStationSelection(fragment, false, stationFilter);
            if (notifyOnClick) {
                TicketsApplication.getInstance().getStationSelectionNotifier().notifyStationSelection();
            }
        };

        ((NavigationItemView) view.findViewById(ViewIds.startStationStationFoundHolder)).setOnClickListener(selectStationListener);
        ((Button) view.findViewById(ViewIds.startStationSelectButton)).setOnClickListener(selectStationListener);

        // force an alerts refresh for the current station
        lastLookupTime = 0L;
        // With no old station and lastLookupTime at 0, processStationChange always refreshes
        // alerts here.
        refreshStationDisplay(fragment, view);
        processStationChange(fragment, null, TicketsApplication.getInstance().getStartStation());
    }

    /**
     * Returns without calling resultCallback when station search is disabled or there is no
     * location. refreshStationDisplay posts its view changes to the UI thread, so the task
     * callbacks below may run on any thread.
     */
    public void onLocationChanged(final Activity activity, final Location location, final ResultCallback resultCallback) {
        if (TicketsApplication.getInstance().isStationSearchDisabled()) {
            return;
        }

        // no location to search from.
        if (location == null) {
            return;
        }

        TaskExecutor.getInstance().execute(() -> TicketsApplication.getInstance().getStationList().getStations()).then(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                onStationsLoaded((List) result);
            }

            public void onStationsLoaded(List stations) {
                // A null list ends here without notifying resultCallback.
                if (stations != null) {
                    int radius = TicketsApplication.getInstance().getConfiguration().getInt("stationsSearchRadius");
                    StationSearchService searchService = new StationSearchService(TicketsApplication.getInstance().getTicketStorage());
                    // The radius comes from configuration key stationsSearchRadius. Only the first
                    // result is used; an empty result passes a null station on, which the display
                    // shows as the select view.
                    List found = searchService.findNearbyStations(stations, location.getLatitude(), location.getLongitude(), radius);
                    Station2 foundStation = found.isEmpty() ? null : (Station2) found.get(0);

                    TicketsApplication.getInstance().setPaymentListener(foundStation);
                    refreshStationDisplay(activity, activity.findViewById(ViewIds.startStationHolder));

                    if (resultCallback != null) {
                        resultCallback.onSuccess(foundStation);
                    }
                }
            }

            @Override
            public void onError(Throwable error) {
                // On failure the display is still refreshed so the user can pick a station by
                // hand, and the error is passed on.
                Log.e("LocationManager", "Error loading stations.", error);
                // show station and location selection
                refreshStationDisplay(activity, activity.findViewById(ViewIds.startStationHolder));

                if (resultCallback != null) {
                    resultCallback.onError(error);
                }
            }
        });
    }

    public void onLocationChanged(final Fragment fragment, final Location location, final ResultCallback resultCallback) {
        if (TicketsApplication.getInstance().isStationSearchDisabled()) {
            return;
        }

        // no location to search from.
        if (location == null) {
            return;
        }

        TaskExecutor.getInstance().execute(() -> TicketsApplication.getInstance().getStationList().getStations()).then(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                onStationsLoaded((List) result);
            }

            public void onStationsLoaded(List stations) {

                if (stations != null) {
                    int radius = TicketsApplication.getInstance().getConfiguration().getInt("stationsSearchRadius");
                    StationSearchService searchService = new StationSearchService(TicketsApplication.getInstance().getTicketStorage());
                    List found = searchService.findNearbyStations(stations, location.getLatitude(), location.getLongitude(), radius);
                    Station2 foundStation = found.isEmpty() ? null : (Station2) found.get(0);

                    // Read before the application is updated, so alerts refresh only when the
                    // found station differs or the last refresh is over a minute old.
                    final Station3 oldStation = TicketsApplication.getInstance().getStartStation();
                    processStationChange(fragment, oldStation, foundStation);
                    TicketsApplication.getInstance().setPaymentListener(foundStation);
                    refreshStationDisplay(fragment, null);

                    if (resultCallback != null) {
                        resultCallback.onSuccess(foundStation);
                    }
                }
            }

            @Override
            public void onError(Throwable error) {
                Log.e("LocationManager", "Error loading stations.", error);
                // show station and location selection
                refreshStationDisplay(fragment, null);
                if (resultCallback != null) {
                    resultCallback.onError(error);
                }
            }
        });
    }

    /**
     * Refreshes when the station differs, alerts were never refreshed, or the last refresh was
     * over 60 000 ms ago. For example, with the same station looked up 30 s ago, elapsed is 30 000
     * and nothing happens; at 61 s it refreshes and the timestamp moves to now.
     */
    public final void processStationChange(final Fragment fragment, Station3 oldStation, Station3 newStation) {
        boolean differentStations = oldStation == null || !oldStation.equals(newStation);
        long elapsed = lastLookupTime > 0 ? System.currentTimeMillis() - lastLookupTime : 0L;
        boolean outOfDate = elapsed == 0L || elapsed > 60 * 1000L;

        if (differentStations || outOfDate) {
            lastLookupTime = System.currentTimeMillis();
            refreshAlerts(fragment, newStation);
        }
    }

    /**
     * A null station passes a null id to the alerts updater.
     */
    public final void refreshAlerts(final Fragment fragment, Station3 station) {
        viewUpdater.updateAlerts(fragment, station != null ? station.getId() : null);
    }

    /**
     * Restarts the location tracking.
     */
    public void refreshAfterSwitchActivitee() {
        if (stationSearch != null) {
            stationSearch.stop();
            stationSearch.start();
        }
    }

    /**
     * Falls back to the fragment's root view. A detached fragment gives a null activity, which the
     * overload ignores.
     */
    public final void refreshStationDisplay(
        final Fragment fragment,
        View holderView
    ) {
        Activity activity = fragment.getActivity();
        if (holderView == null) {
            holderView = fragment.getView();
        }

        refreshStationDisplay(activity, holderView);
    }

    public void refreshStationDisplay(
        final Activity activity,
        View holderView
    ) {
        // we might be finishing, skip in that case
        if (activity == null || activity.isFinishing() || holderView == null) {
            return;
        }

        // Views are looked up on the calling thread but changed on the UI thread, since callers
        // include task callbacks.
        final LinearLayout selectHolder = (LinearLayout) holderView.findViewById(ViewIds.startStationSelectHolder);
        final NavigationItemView foundHolder = (NavigationItemView) holderView.findViewById(ViewIds.startStationStationFoundHolder);

        final Station3 station = TicketsApplication.getInstance().getStartStation();
        String tempStationId = null;
        String tempZoneName = null;

        if (station != null) {
            tempStationId = StationListService.getStationId(station);
            tempZoneName = activity.getString(StringRes.zone) + " " + station.getZone();
        }

        // new instances of strings for the closures
        final String stationId = tempStationId;
        final String zoneName = tempZoneName;

        activity.runOnUiThread(() -> {
            if (station != null) {
                foundHolder.setVisibility(View.VISIBLE);
                selectHolder.setVisibility(View.GONE);
            } else {
                foundHolder.setVisibility(View.GONE);
                selectHolder.setVisibility(View.VISIBLE);
            }
            // With no station, both title and description are set to null, clearing text left from
            // an earlier station.
            foundHolder.setTitle(stationId);
            foundHolder.setDescription(zoneName);
        });
    }

    /**
     * Ignores the ticket; the select-station view is never reported visible.
     */
    public boolean isSelectStationVisible(Ticket2 ticket) {
        return isSelectStationVisible();
    }

    public boolean isSelectStationVisible() {
        return false;
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Runtime permissions exist only from API 23, so earlier results are not forwarded; loader
        // must already exist.
        if (SdkUtils.isSdkAtLeast(23)) {
            loader.handlePermissionResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Launches the station selection activity.
     *
     * @param activity the host activity.
     */
    public void openStationSelection(Activity activity, boolean nearbyStations, String stationFilter) {
        openStationSelection(activity, null, nearbyStations, stationFilter);
    }

    /**
     * Launches the station selection activity for a fragment.
     *
     * @param fragment hosting the activity.
     */
    public void openStationSelection(Fragment fragment, boolean nearbyStations, String stationFilter) {
        openStationSelection(fragment.getActivity(), fragment, nearbyStations, stationFilter);
    }

    public final void openStationSelection(Activity activity, Fragment fragment, boolean nearbyStations, String stationFilter) {
        // Callers receive request code 589 for the nearby picker and 345 for the plain one.
        Class<?> destination = nearbyStations
                ? StationsWithinReachActivity.class
                : StationsActivity.class;
        Intent intent = new Intent(activity, destination);

        // Latitude and longitude go in as lat and lon extras only when the tracker has a last
        // location.
        Location lastKnownLocation = stationSearch.getLastLocation();
        if (lastKnownLocation != null) {
            intent.putExtra("lat", lastKnownLocation.getLatitude());
            intent.putExtra("lon", lastKnownLocation.getLongitude());
        }

        int requestCode = 345;
        if (nearbyStations) {
            intent.putExtra("show_stations_within_reach", true);
            requestCode = 589;
        }

        if (stationFilter != null) {
            intent.putExtra("fitler_stations_with_id_prefix", stationFilter);
        }

        // Starting from the fragment routes the result to the fragment's onActivityResult rather
        // than the activity's.
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Empty; calling it has no effect.
     */
    public void onResume(Activity activity, View holder, boolean updateAndroPayButtonsVisibility) {

    }

    /**
     * Always opens the nearby-stations activity with request code 589. nearbyStations only adds
     * the show_stations_within_reach extra, and no location extras are sent.
     */
    public void showStationsSelection(Activity activity, boolean nearbyStations, String stationFilter) {
        Intent intent = new Intent(activity, StationsWithinReachActivity.class);

        if (nearbyStations) {
            intent.putExtra("show_stations_within_reach", true);
        }

        if (stationFilter != null) {
            intent.putExtra("fitler_stations_with_id_prefix", stationFilter);
        }

        activity.startActivityForResult(intent, 589);
    }
}
