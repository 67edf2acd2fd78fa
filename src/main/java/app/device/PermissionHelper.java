/*
 * Wraps Android runtime permission checks and requests around a three-way callback.
 * requestPermissionsFor sorts each permission. Granted ones report onPermissionGranted, and ones
 * needing a rationale report onPermissionRationaleNeeded. The rest are batched into one system
 * request with code 123. The host Activity must forward its result to onRequestPermissionsResult,
 * which maps each grant result to granted or denied. Callbacks from requestPermissionsFor are
 * posted through runOnUiThread.
 */
package app.device;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {

	public interface PermissionCallback {

		void onPermissionGranted(String permission);

		void onPermissionDenied(String permission);

		void onPermissionRationaleNeeded(String permission);

	}

	public void requestPermissions(final Activity activity, final PermissionCallback callback,
			final String... permissions) {
		requestPermissionsFor(activity, callback, true, permissions);
	}

	public void requestPermissionsFor(final Activity activity, final PermissionCallback callback,
			boolean withRationale, final String... permissions) {

		List<String> listOfMissingPermissions = new ArrayList<String>();

		for (int i = 0; i < permissions.length; i++) {
			if (!isPermissionGranted(activity, permissions[i])) {
				// A permission needing a rationale is left out of the system request; only the
				// callback hears about it.
				if (withRationale && ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
					final int index = i;
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							callback.onPermissionRationaleNeeded(permissions[index]);
						}
					});
				} else {
					// If there is no rationale, or if the parameter withRationale == false, silently 
					// add the permission to requestPermissions
					listOfMissingPermissions.add(permissions[i]);
				}
			} else {
				// index copies i because the anonymous Runnable can only capture effectively final
				// locals.
				final int index = i;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						callback.onPermissionGranted(permissions[index]);
					}
				});
			}
		}
		
		// With nothing missing, no system request is posted.
		if(listOfMissingPermissions.size() > 0) {
			final String[] requestPermissions = new String[listOfMissingPermissions.size()];
			listOfMissingPermissions.toArray(requestPermissions);
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ActivityCompat.requestPermissions(activity,
							requestPermissions, 123);
				}
			});
		}
	}

	public boolean isPermissionGranted(final Context context, final String permission) {
		return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
	}

	public void onRequestPermissionsResult(int requestCode, String permissions[],
			int[] grantResults, PermissionCallback callback) {

		if (callback != null) {
			switch (requestCode) {
			// Results for any other request code are ignored, as are all results when callback is
			// null.
			case 123:
				for (int i = 0; i < grantResults.length; i++) {
					if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
						callback.onPermissionGranted(permissions[i]);
					} else {
						callback.onPermissionDenied(permissions[i]);
					}
				}
				break;
			}
		}
	}
}
