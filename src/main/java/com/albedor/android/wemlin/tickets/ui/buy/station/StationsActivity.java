/*
 * Shows a searchable station list that can also list stations near the device. Background work
 * runs on the TaskExecutor, and its callbacks rewrite the shared items list, which
 * updateAdapterItems re-headers, sorts and hands to the adapter. loadStations fills the plain
 * station rows at start, location results fill the nearby rows, and each query from the search bar
 * is debounced on the handler before runSearch filters both groups. The show_stations_within_reach
 * extra switches the initial load to stations reachable from the current station, and in that mode
 * location results are not applied.
 */
package com.albedor.android.wemlin.tickets.ui.buy.station;

import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.albedor.android.wemlin.tickets.ui.base.searchbar.SearchBarView;

import app.resources2.LayoutIds;
import app.resources2.StringRes;
import app.resources2.TicketsApplication;
import app.resources2.ViewIds;

import app.async.ResultCallback;

import base.BaseActivity;

import app.callback2.ActivityFutureCallback;

import decoration.ItemSpacingDecoration;

import app.error.CheckedException;

import app.station.format.StationsWithinReachService;

import app.location.LocationCallback;
import app.location.LocationConfig;
import app.location.LocationTracker;

import app.main.LocationPermissionHelper;

import kotlin.Unit;

import app.station.Station2;
import app.station.Station3;

import station.list.StationListAdapter;
import station.list.StationListItem;

import tasks.TaskExecutor;

import app.text.MessageUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class StationsActivity extends BaseActivity implements LocationCallback {
    /**
     * Each tapped station goes to handleStationItem, which forwards it to onStationSelected.
     */
    public StationListAdapter adapter = new StationListAdapter(new ArrayList<>(), this::handleStationItem);
    public RecyclerView recyclerView;
    public SearchBarView searchBar;
    /**
     * Created without a looper argument, so it posts to the thread that constructed the activity;
     * SearchTask runs there.
     */
    public final Handler handler = new Handler();
    /**
     * The last task posted by onSearchChanged, kept so that the next change can remove it before
     * it runs.
     */
    public SearchTask pendingSearch = null;
    /**
     * Read from the intent in onCreate; when it is null, getStations returns the stations
     * unfiltered.
     */
    public String stationIdPrefix;
    /**
     * The latest query; results that arrive for any other query are ignored in applyResult.
     */
    public String searchQuery;
    public TextView withinReachTextView;
    /**
     * Cleared by loadStations when it falls back to all stations, so the within-reach text then
     * stays hidden.
     */
    public boolean withinReachTextVisible = true;
    public boolean showWithinReach = false;
    public View progressView;
    /**
     * Shared list of every row kind. Each replace method swaps out one kind, and
     * updateAdapterItems then rebuilds the headers and the order.
     */
    public List<StationListItem> items = new ArrayList<>();
    public LocationTracker locationController;
    /**
     * Nearby stations from the last location result; runSearch filters them by the query.
     */
    public List withinReachStations = new ArrayList();
    /**
     * Static, so once the location-disabled dialog has been shown, no instance of this class shows
     * it again until setLocationDialogShown resets the flag.
     */
    public static boolean locationDialogShown;
    public LocationPermissionHelper permissionHelper;

    public static void setLocationDialogShown(boolean shown){
        locationDialogShown = shown;
    }

    /**
     * Searches the full station list with a radius argument of 500, so the id-prefix filter
     * applied by getStations does not apply to nearby results.
     */
    public static List findNearbyStations(Location location) throws CheckedException {
        return TicketsApplication.instance().getStationSearch().findNearbyStations(
            TicketsApplication.instance().getStationList().getStations(), location.getLatitude(), location.getLongitude(), 500);
    }

    public static void dismissDialog(DialogInterface dlg, int button){
        dlg.dismiss();
    }

    public static boolean isNearbyTitleItem(StationListItem i){
        return i instanceof StationListItem.NearbyTitleItem;
    }

    public static boolean isCategoryItem(StationListItem i){
        return i instanceof StationListItem.CategoryItem;
    }

    public static boolean isNearbyStationItem(StationListItem i){
        return i instanceof StationListItem.NearbyStationItem;
    }

    // Nearby title first, then nearby stations by distance, then the category header before the stations.
    public static int compareItems(StationListItem s1, StationListItem s2){
        if(s1 instanceof StationListItem.NearbyTitleItem){
            return -1;
        } else if(s2 instanceof StationListItem.NearbyTitleItem){
            return 1;
        } else if(s1 instanceof StationListItem.NearbyStationItem && s2 instanceof StationListItem.NearbyStationItem){
            // Example: nearby items at 120 and 40 give Double.compare(120, 40) > 0, so the item at
            // 40 sorts first.
            return  Double.compare(((StationListItem.NearbyStationItem)s1).getDistance(), ((StationListItem.NearbyStationItem)s2).getDistance());
        }else if(s1 instanceof StationListItem.NearbyStationItem){
            return -1;
        } else if(s2 instanceof StationListItem.NearbyStationItem){
            return 1;
        } else if(s1 instanceof StationListItem.CategoryItem && s2 instanceof StationListItem.StationItem){
            return -1;
        } else if(s1 instanceof StationListItem.StationItem && s2 instanceof StationListItem.CategoryItem){
            return 1;
        } else {
            // Two plain station items compare as 0, and the ArrayList sort is stable, so they keep
            // their search order.
            return 0;
        }
    }

    /**
     * Casts each element to Station3 and calls getSearchTokens on it, so a list holding any other
     * type throws ClassCastException; returns null to fit a Callable.
     */
    public static Void releaseItems(List list) {
        for (Object o : list) {
            Station3 station = (Station3) o;
            station.getSearchTokens();
        }

        return null;
    }

    public static boolean isWithinReachItem(StationListItem item){
        return item instanceof StationListItem.NearbyStationItem;
    }

    public static StationListItem.NearbyStationItem toNearbyStationItem(Station2 input){
        // The distance serves both as the label text, with " m" appended, and as the sort key in
        // compareItems.
        return new StationListItem.NearbyStationItem(input, input.getDistance() + " m", input.getDistance());
    }

    public static boolean isStationItem(StationListItem item){
        return item instanceof StationListItem.StationItem;
    }

    /**
     * The tracker is restarted and the last known location, if any, is used at once so nearby rows
     * appear before a fresh fix arrives. This is skipped in within-reach mode, where
     * onStationsFound would drop the result anyway.
     */
    public final void refreshLocation(){
        locationController.stop();
        locationController.start();
        Location lastLocation = locationController.getLastLocation();
        if (lastLocation != null && !showWithinReach) {
            onLocationFound(lastLocation, true);
        }
    }

    public final void openLocationSettings(DialogInterface dialog, int button){
        startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
    }

    /**
     * Returns null as the Unit result that the adapter's callback type requires.
     */
    public final Unit handleStationItem(Station3 station) {
        onStationSelected(station);

        return null;
    }

    @Override
    public int getLayoutResId() {
        return LayoutIds.activity_stations;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setScreenTitle(StringRes.departure_choice);
        this.stationIdPrefix = getIntent().getStringExtra("fitler_stations_with_id_prefix");
        this.searchBar = (SearchBarView) this.findViewById(ViewIds.searchBar);
        this.searchBar.setOnQueryChangedListener(this::onSearchChanged);
        this.searchBar.requestFocus();
        this.recyclerView = (RecyclerView) this.findViewById(ViewIds.recyclerView);
        this.recyclerView.addItemDecoration(new ItemSpacingDecoration(getApplicationContext(), 0, 1, 0, 0));
        this.recyclerView.setAdapter(this.adapter);
        this.withinReachTextView = this.findViewById(ViewIds.stationsWithinReachText);
        this.progressView = this.findViewById(ViewIds.list_progress);
        // 0 is View.VISIBLE; the indicator stays until loadStations reports a result or an error.
        this.progressView.setVisibility(0);
        this.showWithinReach = this.getIntent().getBooleanExtra("show_stations_within_reach", false);
        this.permissionHelper = new LocationPermissionHelper(this);
        // The activity is its own LocationCallback, so tracker events arrive in onLocationFound,
        // onDisabled and the empty handlers below.
        this.locationController = new LocationTracker(this, (LocationCallback)this, LocationConfig.defaults(), TicketsApplication.instance().getLocationSettings());
        this.loadStations(this.progressView, this.showWithinReach);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so the helper can act on the answer to its location permission request.
        this.permissionHelper.handlePermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        // refreshLocation is handed to the helper as its callback rather than being called
        // directly.
        this.permissionHelper.requestLocation(() -> refreshLocation());
    }

    public void onSearchChanged(String query) {
        this.searchQuery = query;
        // Example: typing "a" and then "ab" within 300 ms removes the task for "a" before it runs,
        // so only "ab" is searched.
        SearchTask previousSearch = this.pendingSearch;
        if (previousSearch != null) {
            this.handler.removeCallbacks(previousSearch);
        }

        this.pendingSearch = new SearchTask(query);
        // Typing is debounced; an empty query is searched right away.
        if (!TextUtils.isEmpty(query)) {
            this.handler.postDelayed(this.pendingSearch, 300L);
        } else {
            this.handler.post(this.pendingSearch);
        }
    }

    public final void updateListVisibility(boolean empty){
        this.findViewById(ViewIds.list_empty).setVisibility(empty ? View.VISIBLE : View.GONE);
        this.recyclerView.setVisibility(!empty ? View.VISIBLE : View.GONE);
    }

    public final void updateAdapterItems(){
        // Headers are removed before the emptiness check, so that check counts only real station
        // rows.
        items.removeIf((Predicate<? super StationListItem>) item -> StationsActivity.isNearbyTitleItem((StationListItem) item));
        items.removeIf((Predicate<? super StationListItem>) item -> StationsActivity.isCategoryItem((StationListItem) item));
        this.updateListVisibility(this.items.isEmpty());
        // Headers are added only when any remaining item is a nearby station.
        if(items.stream().anyMatch(item -> StationsActivity.isNearbyStationItem((StationListItem) item))){
            // Without nearby rows, neither header is added, so a list of plain stations has no
            // category header.
            items.add(new StationListItem.NearbyTitleItem());
            items.add(new StationListItem.CategoryItem());
        }

        // Sorting after the headers are added puts them in place as compareItems orders them.
        items.sort((item, it) -> compareItems((StationListItem) item, (StationListItem) it));
        adapter.setItems(items);
    }

    public final void runSearch(String query){
        TaskExecutor.getInstance().submit(new Callable() {
            @Override
            public Pair call() {
                long startTime = System.currentTimeMillis();
                List stations = StationsActivity.this.getStations();
                List withinReachStations = StationsActivity.this.withinReachStations;
                List stationItems = new ArrayList();
                // An empty query or a missing station list yields no plain station rows.
                if (stations != null && !query.isEmpty()) {
                    stationItems = TicketsApplication.instance().getStationSearch().searchByKeyword(stations, query);
                }

                List withinReachItems = new ArrayList();
                if (withinReachStations != null) {
                    // Nearby stations are filtered on every search, including one with an empty
                    // query.
                    withinReachItems = TicketsApplication.instance().getStationSearch().searchByKeyword(withinReachStations, query);
                }

                if (!TicketsApplication.instance().hasLegacyId()) {
                    new StringBuilder().append("Search '").append(query).append("' took: ")
                            .append(System.currentTimeMillis() - startTime).append(" ms, found ")
                            .append(stationItems.size());
                }

                // Example: in within-reach mode, an empty query with no nearby matches returns the
                // full station list; in every other case only the keyword matches are returned.
                List stations1 = !withinReachItems.isEmpty() || !query.isEmpty() || !StationsActivity.this.showWithinReach ? stationItems : stations;
                return new Pair(stations1, withinReachItems);
            }
        }).setCallback(new ResultCallback() {
            @Override
            public void onResult(Object obj) {
                this.applyResult((Pair)obj);
            }

            @Override
            public void onError(Throwable error) {
                Log.e("StationsActivity", "Error while searching items", error);
                // Search failures are logged and shown, and the current list is left as it was.
                StationsActivity.this.showError("Error searching stations", error);
            }


            public void applyResult(Pair result) {
                // Results of an outdated query are dropped.
                if (StationsActivity.this.searchQuery == null || StationsActivity.this.searchQuery.equals(query)) {
                    StationsActivity.this.replaceStationItems((List)result.first);
                    StationsActivity.this.replaceWithinReachItems((List)result.second);
                }

            }
        });
    }

    public final <T> void releaseStationsAsync(List<T> stations) {
        // The task's result is not used; it only runs releaseItems over the shown list off the
        // calling thread.
        TaskExecutor.getInstance().submit((Callable)( () -> releaseItems(stations)));
    }

    public final void replaceWithinReachItems(List<Station2> withinReachItems){
        // Only nearby rows are swapped; plain station rows stay, and the headers are rebuilt
        // afterwards.
        items.removeIf((Predicate<? super StationListItem>) item -> isWithinReachItem((StationListItem) item));
        List var2 = withinReachItems.stream().map(item -> toNearbyStationItem((Station2) item)).collect(Collectors.toList());
        items.addAll(var2);
        updateAdapterItems();
    }

    public final void replaceStationItems(List<Station3> stations){
        // Only plain station rows are swapped; nearby rows stay, and the headers are rebuilt
        // afterwards.
        this.items.removeIf((Predicate<?super StationListItem>) item -> isStationItem((StationListItem) item));
        List<StationListItem.StationItem> stationItems = stations.stream().map(StationListItem.StationItem::new).collect(Collectors.toList());
        items.addAll(stationItems);
        updateAdapterItems();
    }

    public final void loadStations(View progress, boolean withinReach) {
        TaskExecutor.getInstance().submit(new Callable() {
            @Override
            public List call() throws CheckedException {
                List stations = new ArrayList();
                List<Station3> allStations = StationsActivity.this.getStations();
                // Outside within-reach mode, the list returned stays empty, so plain station rows
                // appear only after a non-empty search.
                if (withinReach) {
                    // Reachable stations are looked up from this station's id.
                    Station3 currentStation = TicketsApplication.instance().getPaymentListener();
                    StationsWithinReachService service = null;
                    try {
                        service = TicketsApplication.instance().getNearbyStations();
                    } catch (RuntimeException e) {
                        // without the service all stations are shown
                    }
                    if(service != null){
                        String[] ids = service.getReachableStationIds(currentStation.getId());
                        if(ids != null){
                            stations = TicketsApplication.instance().getStationSearch().findStationsByIds(allStations, ids);
                        }
                    }

                    // No service, no ids or no matching stations all fall back to the full list,
                    // and the within-reach text is then kept hidden.
                    if(stations == null || stations.isEmpty()){
                        StationsActivity.this.withinReachTextVisible = false;
                        stations = allStations;
                    }
                }
                return stations == null ? new ArrayList<>() : stations;
            }
        }).setCallback(new ActivityFutureCallback(this) {
            @Override
            public void handleResult(Object obj) {
                this.showStations((List)obj);
            }

            @Override
            public void handleError(Throwable error) {
                // 8 is View.GONE; on failure, the empty-list view replaces the list.
                progress.setVisibility(8);
                StationsActivity.this.updateListVisibility(true);
                StationsActivity.this.showError("Error loading stations", error);
            }

            public void showStations(List stations) {
                progress.setVisibility(8);
                StationsActivity.this.replaceStationItems(stations);
                // The text appears only when the reachable list itself was loaded, not the
                // fallback.
                if (withinReach && StationsActivity.this.withinReachTextVisible) {
                    StationsActivity.this.withinReachTextView.setVisibility(View.VISIBLE);
                }
                // Runs only after the list has been handed to the adapter.
                StationsActivity.this.releaseStationsAsync(stations);
            }
        });
    }

    @Override
    public List getStations() {
        List var1 = super.getStations();
        // With a prefix set and a non-null list, the result is what filterByIdPrefix returns; a
        // null list or a missing prefix returns the base list unchanged.
        return (this.stationIdPrefix == null) || (var1 == null) ? var1 : TicketsApplication.instance().getStationSearch().filterByIdPrefix(var1, this.stationIdPrefix);
    }

    /**
     * These tracker events need no action on this screen.
     */
    @Override
    public void onLastKnownLocation() {

    }

    @Override
    public void onStarted() {

    }

    @Override
    public void onStopped() {

    }

    @Override
    public void onTimeout() {

    }

    @Override
    public void onLocationFound(Location lastLocation, boolean isLastKnown) {
        TaskExecutor.getInstance().submit((Callable)(new Callable() {
            @Override
            public final List call() throws CheckedException {
                return findNearbyStations(lastLocation);
            }
        })).setCallback((ResultCallback)(new ResultCallback() {
            @Override
            public void onResult(Object obj) {
                this.onStationsFound((List)obj);
            }

            @Override
            public void onError(Throwable error) {
                StationsActivity.this.showError("Error loading stations", error);
            }


            public void onStationsFound(List stations) {
                // In within-reach mode, location results are dropped, so they never replace that
                // list.
                if (!StationsActivity.this.showWithinReach) {
                    // Stored so that later searches also filter these stations by the query.
                    StationsActivity.this.withinReachStations = stations;
                    StationsActivity.this.replaceWithinReachItems(stations);
                }
            }
        }));
    }

    @Override
    public void onDisabled() {
        // Only the first disabled report shows the dialog; later ones return here.
        if(locationDialogShown){
            return;
        }
        try {
            // The flag is set before the dialog is built, so a failure while building it still
            // prevents another attempt.
            setLocationDialogShown(true);
            String message = getString(StringRes.location_services_are_disabled);
            String okButton = getString(StringRes.please_enable_location_services);
            DialogInterface.OnClickListener action1 = (dialog, button) -> openLocationSettings(dialog ,button);
            DialogInterface.OnClickListener action2 = (dialog, button) -> StationsActivity.dismissDialog(dialog ,button);
            // The settings button opens the system location settings, and the cancel button only
            // dismisses the dialog.
            MessageUtils.createTextDialog(this, message, okButton, StringRes.settings, StringRes.cancel, action1, action2).show();

        } catch(RuntimeException ex) {
            // Failures while building or showing the dialog are logged and swallowed.
            Log.e("StationsActivity", "Error showing message", ex);
        }
    }

    /**
     * A Runnable that carries the query it was created for, so a delayed run searches that text
     * even after newer typing.
     */
    public class SearchTask implements Runnable {
        public final String query;

        public SearchTask(String q){
            query = q;
        }

        @Override
        public void run() {
            runSearch(query);
        }
    }
}
