/*
 * Shows train or bus stations near the device and lets the user pick one, or open the full
 * stations list instead. onCreate runs a first background load and fills the list. onResume checks
 * location permission. Once it is granted, it starts the location service and calls
 * loadStationsNear with the last known location. loadStationsNear runs a second background query
 * and swaps in a new adapter. The list's empty view starts as the progress spinner and is switched
 * to the list_empty view once a load completes. A static flag limits the location-services dialog
 * to one attempt per process.
 */
package com.albedor.android.wemlin.tickets.ui.buy.station;

import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.a.a.d.a.d_2;
import com.albedor.android.girders.core.concurrent.tasks.BackgroundTasks;
import com.albedor.android.wemlin.tickets.AppRegistry;
import com.albedor.android.wemlin.tickets.R;
import com.albedor.android.wemlin.tickets.domain.station.model.Station;
import com.albedor.android.wemlin.tickets.domain.station.model.StationSummary;
import com.albedor.android.wemlin.tickets.ui.base.PermissionHelper;
import com.albedor.android.wemlin.tickets.ui.base.callback.StationCallback;
import com.albedor.android.wemlin.tickets.ui.dialog.DialogUtils;
import com.albedor.android.wemlin.tickets.ui.service.location.LocationProviders;
import com.albedor.android.wemlin.tickets.ui.service.location.LocationService;
import com.albedor.android.wemlin.tickets.ui.service.location.StationLocationListener;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Activity which shows list of nearby stations.
 */
public class NearbyStationsActivity extends BaseStationActivity implements StationLocationListener {

    /**
     * Item clicks on this list are handled by the activity itself, which is registered as the
     * listener in onCreate.
     */
    private ListView stationsList;

    /**
     * Acts as the list's empty view until the first load ends, so the spinner shows while no
     * adapter is set.
     */
    private View progressView;

    private Button otherStationsButton;

    /**
     * Built in onCreate from this activity (passed twice), the default provider and the stored
     * location preferences. It is started both in onResume and from the locate-me menu item.
     */
    private LocationService locationService;

    /**
     * onRequestPermissionsResult forwards permission results to this helper.
     */
    private PermissionHelper permissionHelper;

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearby_stations);

        permissionHelper = new PermissionHelper(this);
        locationService = new LocationService(this, this, LocationProviders.defaultProvider(), AppRegistry.getComponent().getLocationPreferences());
        stationsList = (ListView) findViewById(R.id.listView);
        stationsList.setOnItemClickListener(this);

        progressView = findViewById(R.id.list_progress);
        progressView.setVisibility(View.VISIBLE);
        // While the adapter is missing or empty, ListView shows its empty view, so this keeps the
        // spinner visible until showEmptyState replaces it.
        stationsList.setEmptyView(progressView);
        otherStationsButton = (Button) findViewById(R.id.nearby_stations_other_stations_button);
        otherStationsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent startIntent = new Intent(NearbyStationsActivity.this, StationsActivity.class);
                // Passes the station id prefix filter through unchanged, so the full list applies
                // the same filter.
                startIntent.putExtra("fitler_stations_with_id_prefix", getIntent().getStringExtra("fitler_stations_with_id_prefix"));
                // The request code 369 must match the check in onActivityResult, or the chosen
                // station is ignored.
                startActivityForResult(startIntent, 369);
            }
        });

        // The initial load runs off the main thread. Its result or error reaches the
        // StationCallback below.
        BackgroundTasks.getInstance().submit(new Callable<List<StationSummary>>() {
            @Override
            public List<StationSummary> call() throws Exception {
                return findNearbyStations();
            }
        }).then(new StationCallback(this) {
            @Override
            public void onSuccess(Object stations) {
                // The callback receives a plain Object, so it is cast back to the list that the
                // Callable returned.
                showStations((List) stations);
            }
            
            public void showStations(List<StationSummary> stations) {
                // Hiding the spinner and switching the empty view before setting the adapter means
                // an empty result shows list_empty rather than a spinner.
                progressView.setVisibility(View.GONE);
                showEmptyState();
                StationAdapter stationAdapter = new StationAdapter(NearbyStationsActivity.this, stations, true);
                stationsList.setAdapter(stationAdapter);
            }

            @Override
            public void onError(Throwable e) {
                progressView.setVisibility(View.GONE);
                showEmptyState();
                // On failure, the spinner is still replaced by the empty view, so the screen does
                // not keep loading forever.
                showError("Error loading nearby stations", e);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The permission is re-checked on every resume, and location work only starts inside
        // onGranted.
        permissionHelper.checkPermission(new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                locationService.start();
                locationService.refresh();
                final Location lastLocation = locationService.getLastLocation();
                // Right after start there may be no fix yet. In that case nothing is loaded here.
                if (lastLocation != null) {
                    loadStationsNear(lastLocation, true);
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionHelper.handleResult(requestCode, permissions, grantResults);
    }

    /**
     * Once list_empty is the empty view, ListView shows it whenever the adapter has no rows and
     * hides it otherwise.
     */
    protected void showEmptyState() {
        View emptyView =  findViewById(R.id.list_empty);
        emptyView.setVisibility(View.VISIBLE);
        stationsList.setEmptyView(emptyView);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK reply to request 369 carries a station, read from the result_station
        // extra.
        if (resultCode == RESULT_OK && requestCode == 369) {
            Station station = (Station) data.getSerializableExtra("result_station");
            onStationChosen(station);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.nearby_stations, menu);
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Repeats the onResume location steps on demand. Returning true marks the item as handled.
        if (item.getItemId() == R.id.action_locate_me) {
            locationService.start();
            locationService.refresh();
            final Location lastLocation = locationService.getLastLocation();
            if (lastLocation != null) {
                loadStationsNear(lastLocation, true);
            }
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void loadStationsNear(final Location location, boolean isOldLocation) {
        BackgroundTasks.getInstance().submit(new Callable<List<StationSummary>>() {
            @Override
            public List<StationSummary> call() throws Exception {
                return AppRegistry.getComponent().getStationService()
                        .findNear(AppRegistry.getComponent().getSettings().getId(), location.getLatitude(), location.getLongitude(), 500);
            }
        }).then(new d_2<List<StationSummary>>() {
            @Override
            public void a(List<StationSummary> stations) {
                // Switches to the real empty view before setting the adapter, so an empty result
                // shows list_empty.
                showEmptyState();
                StationAdapter stationAdapter = new StationAdapter(NearbyStationsActivity.this, stations, true);
                stationsList.setAdapter(stationAdapter);
            }

            @Override
            public void a(Throwable e) {
                // Errors only surface through showError, and the current list stays as it was.
                showError("Error loading stations", e);
            }

        });
    }

    @Override
    public void onLocationUpdateStart() {
        // nothing to do
    }

    @Override
    public void onLocationUpdateStop() {
        // nothing to do
    }

    @Override
    public void onLocationError() {
        // nothing to do
    }

    @Override
    public void onLocationCleared() {
        // nothing to do
    }

    @Override
    public void showLocationDialog() {

        // The flag is static, so it is shared by every instance of this activity in the process.
        // Once it is set, later calls return at once.
        if (locationDialogShown) {
            return;
        }

        try {

            // The flag is set before the dialog is built, so an attempt that throws still counts
            // as shown.
            setDialogShown(true);
            final String title = getString(R.string.location_services_are_disabled);
            final String message = getString(R.string.please_enable_location_services);

            // The positive (settings) button opens system location settings, and the negative
            // (cancel) button dismisses the dialog.
            DialogUtils.createDialog(this,
                    title,
                    message,
                    R.string.settings,
                    R.string.cancel,
                    (di, i) -> openLocationSettings(di, i),
                    (di, i) -> dismissDialog(di, i)).show();

        } catch (RuntimeException exc) {
            // A failure to show the dialog is only logged, and the activity carries on.
            Log.e("NearbyStationsActivity", "Error showing message", exc);
        }

    }

    // button handlers of the location services dialog
    private void openLocationSettings(final DialogInterface di, final int i) {
        // Opens the system screen where the user can turn location services on.
        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    private static void dismissDialog(final DialogInterface di, final int i) {
        di.dismiss();
    }

    private static void setDialogShown(final boolean hasShown) {
        NearbyStationsActivity.locationDialogShown = hasShown;
    }

    private static boolean locationDialogShown = false;

}
