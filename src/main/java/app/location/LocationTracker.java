/*
 * Collects device locations from the network and GPS providers and reports the best one to a
 * LocationCallback. start first passes the last known fix through handleLocation, then requests
 * live updates, which arrive through onLocationChanged into the same path. handleLocation applies
 * the coordinate offsets and keeps the better fix in lastLocation. notifyIfChanged then reports it
 * when its coordinates differ from the last live report. A timeout posted on the handler stops
 * tracking if no live fix has arrived by then.
 */
package app.location;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;

import app.device.PermissionHelper;
import location.LocationUtils;

public class LocationTracker
		implements LocationListener {

	public final Activity activity;
	public final LocationCallback listener;
	public LocationManager locationManager;
	public final int minTime;
	public final int minDistance;
	public final int timeout;
	public PermissionHelper permissionChecker;
	/**
	 * Built without a Looper argument, so the tracker must be constructed on a thread that has a
	 * Looper; the timeout task runs there.
	 */
	public final Handler handler = new Handler();
	public Location lastLocation = null;
	/**
	 * True while lastLocation came from getLastKnownLocation rather than a live update. The
	 * timeout task reads it to decide whether to stop.
	 */
	public boolean usingLastKnown = true;
	// Stops tracking once the timeout passes without a fresh location
	public final Runnable timeoutTask = new Runnable() {
		@Override
		public void run() {
			// If a live fix has arrived, neither branch runs and tracking continues. Otherwise the
			// listener gets onTimeout or onLastKnownLocation, followed by onStopped from stop.
			if (lastLocation == null) {
				if (listener != null) {
					listener.onTimeout();
				}
				stop();
			} else if (usingLastKnown) {
				if (listener != null) {
					listener.onLastKnownLocation();
				}
				stop();
			}
		}
	};
	public Location lastReportedLocation = null;

	public double latitudeOffset = 0d;
	public double longitudeOffset = 0d;

	public LocationTracker(
			Activity activity,
			LocationCallback listener,
			LocationConfig config,
			PermissionHelper permissionChecker
	) {
		this(activity, listener,
				config.getMinTime(),
				config.getMinDistance(),
				config.getTimeout(),
				permissionChecker
		);
	}

	public LocationTracker(
			Activity activity,
			LocationCallback listener,
			int minTime,
			int minDistance,
			int timeout,
			PermissionHelper permissionChecker
	) {
		this.activity = activity;
		this.listener = listener;
		this.minTime = minTime;
		this.minDistance = minDistance;
		this.timeout = timeout;
		this.permissionChecker = permissionChecker;

		try {
			// If this fails, locationManager stays null and start returns without doing anything.
			locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		} catch (RuntimeException e) {
			Log.e("LocationService", "Error initializing the location manager", e);
		}
	}

	public Location getLastLocation() {
		return lastLocation;
	}

	public boolean isLocationEnabled() {
		try {
			return Settings.Secure.getInt(activity.getContentResolver(), Settings.Secure.LOCATION_MODE)
					!= Settings.Secure.LOCATION_MODE_OFF;
		} catch (Settings.SettingNotFoundException e) {
			// A missing setting counts as enabled, so start still requests updates.
			return true;
		}
	}

	public final boolean hasPermissions() {
		// Both the fine and the coarse permission must be granted. If either is missing,
		// last-known reads and update requests are skipped.
		return permissionChecker.isPermissionGranted(activity, Manifest.permission.ACCESS_FINE_LOCATION)
				&& permissionChecker.isPermissionGranted(activity, Manifest.permission.ACCESS_COARSE_LOCATION);
	}

	public final void handleLocation(Location location, boolean lastKnown) {
		if (location == null) {
			return;
		}

		StringBuilder sb = new StringBuilder();
		sb.append("Received ").append(lastKnown ? "last known location" : "new location");

		if (latitudeOffset != 0d || longitudeOffset != 0d) {
			location.setLatitude(location.getLatitude() + latitudeOffset);
			// The Location object is changed in place; both offsets are added.
			location.setLongitude(location.getLongitude() + longitudeOffset);
		}

		// A fix that LocationUtils.isBetterLocation does not prefer over the current one is
		// dropped without notifying the listener, though its offsets have already been applied.
		if (LocationUtils.isBetterLocation(location, lastLocation)) {
			lastLocation = location;
			usingLastKnown = lastKnown;
			notifyIfChanged();
		}
	}

	public final void notifyIfChanged() {
		if (lastLocation == null) {
			return;
		}

		double latitude = lastLocation.getLatitude();
		double longitude = lastLocation.getLongitude();

		if (lastReportedLocation == null
				|| lastReportedLocation.getLatitude() != latitude
				|| lastReportedLocation.getLongitude() != longitude) {

			// Only live fixes are recorded as reported, so a later live fix at the same
			// coordinates as a reported last-known fix is still delivered.
			if (!usingLastKnown) {
				lastReportedLocation = lastLocation;
			}

			if (listener != null) {
				listener.onLocationFound(lastLocation, usingLastKnown);
			}
		}
	}

	public final void requestLastKnown() {
		if (!hasPermissions()) {
			return;
		}

		// Either provider may return null. handleLocation returns early if the chosen fix is null.
		Location gpsLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		Location networkLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

		handleLocation(
				LocationUtils.isBetterLocation(networkLocation, gpsLocation)
						? networkLocation : gpsLocation,
				true
		);
	}

	public void start() {
		if (locationManager == null) {
			return;
		}

		// From here on locationManager is non-null, which requestLastKnown and requestUpdates rely
		// on.
		requestLastKnown();

		if (isLocationEnabled()) {
			requestUpdates(LocationManager.NETWORK_PROVIDER, minTime, minDistance);
			requestUpdates(LocationManager.GPS_PROVIDER, minTime, minDistance);

			if (listener != null) {
				listener.onStarted();
			}

			if (timeout > 0) {
				// A timeout of 0 or less turns off the automatic stop.
				handler.postDelayed(timeoutTask, timeout);
			}

		} else {
			if (listener != null) {
				listener.onDisabled();
			}
		}
	}

	public final boolean requestUpdates(String providerName, int minTime, int minDistance) {
		StringBuilder sb = new StringBuilder();
		sb.append("Starting location updates with ").append(providerName);

		boolean isProviderEnabled = false;
		try {
			isProviderEnabled = locationManager.isProviderEnabled(providerName);
			if (isProviderEnabled && hasPermissions()) {
				// Registers this tracker as the listener; with this overload, updates reach
				// onLocationChanged on the calling thread's Looper.
				locationManager.requestLocationUpdates(providerName, minTime, minDistance, this);
			}
		} catch (RuntimeException e) {
			Log.e("LocationService", "Error listening for location updates for provider "
					+ providerName, e);
		}
		// Reports whether the provider is enabled, not whether registration happened. It returns
		// true even when permissions are missing and nothing was registered.
		return isProviderEnabled;
	}

	public void stop() {
		// Removing the pending timeout keeps it from firing after a manual stop and calling stop a
		// second time.
		handler.removeCallbacks(timeoutTask);

		if (locationManager != null) {
			locationManager.removeUpdates(this);
		}

		if (listener != null) {
			listener.onStopped();
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		if (location == null) {
			return;
		}

		handleLocation(location, false);
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
}
