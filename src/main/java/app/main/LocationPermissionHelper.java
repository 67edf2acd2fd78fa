/*
 * Requests location permission for an activity and, if it is refused, offers a dialog that opens
 * the app's system settings page. The dialog reappears at growing intervals. requestLocation
 * stores the callback and either calls it at once or starts a request. The host forwards the
 * permission result to handlePermissionResult, which hands it to PermissionHelper with this object
 * as the callback. Both denial and a needed rationale lead to showPermissionDialogIfNeeded. That
 * method keeps a show count and next-show time in the application preferences, so the schedule is
 * shared by every helper instance.
 */
package app.main;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import app.device.PermissionHelper;
import app.resources2.StringRes;
import app.resources2.TicketsApplication;
import app.storage.PreferenceStore;
import app.text.MessageUtils;

import java.util.Calendar;
import java.util.Date;

public class LocationPermissionHelper
        implements PermissionHelper.PermissionCallback {

    public Activity          activity;
    public PermissionHelper  permissionHelper = new PermissionHelper();
    public LocationCallback  callback;
    /**
     * The dialog schedule lives in these shared preferences rather than in this object.
     */
    public PreferenceStore   preferences  = TicketsApplication.instance().getPreferences();
    /**
     * Built lazily by getSettingsDialog and then reused.
     */
    public AlertDialog settingsDialog;

    public LocationPermissionHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Builds the dialog once. Its positive button opens the system details page for this package
     * in a new task; its negative button only dismisses it.
     */
    public final AlertDialog getSettingsDialog() {
        if (settingsDialog == null) {
            settingsDialog = MessageUtils.createTextDialog(activity,
                    activity.getString(
                            StringRes.location_permission_explanation_title),
                    activity.getString(
                            StringRes.location_permission_explanation_description),
                    StringRes.settings, StringRes.cancel,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface,
                                            int i) {
                            Intent intent = new Intent(
                                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", activity
                                            .getPackageName(), null));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(intent);
                        }
                    }, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface,
                                            int i) {
                            MessageUtils.dismissDialog(dialogInterface);
                        }
                    });
        }
        return settingsDialog;
    }

    public void handlePermissionResult(int requestCode, String[] permissions,
                                  int[] grantResults) {
        permissionHelper.onRequestPermissionsResult(requestCode, permissions,
                grantResults, this);
    }

    /**
     * The callback is stored before requesting, so onPermissionGranted can reach it when the
     * result arrives. If permission is already granted, it is called directly and no request is
     * made.
     */
    public void requestLocation(LocationCallback locationCallback) {
        callback = locationCallback;

        if (!permissionHelper.isPermissionGranted(activity,
                Manifest.permission_group.LOCATION)) {

            permissionHelper
                .requestPermissions(activity, this,
                                    Manifest.permission.ACCESS_FINE_LOCATION,
                                    Manifest.permission.ACCESS_COARSE_LOCATION);
        } else {
            locationCallback.onPermissionGranted();
        }
    }

    /**
     * Preference keys for the number of showings and for the epoch millis before which the dialog
     * is not shown again.
     */
    private static final String permissionsRequiredDialogShowingCountKey =
        "lcpmdsm";
    private static final String permissionsRequiredDialogDateNextShowKey =
        "lcpmdsmdtnxt";

    /**
     * Adds calendar days in the default time zone, so the wall-clock time is kept across
     * daylight-saving changes. For example, 5 days after the 1st at 10:00 is the 6th at 10:00.
     */
    public static Date addDays(Date d, int days) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(d);
        cal.add(Calendar.DAY_OF_YEAR, days);
        return new Date(cal.getTimeInMillis());
    }

    /**
     * Synchronized on this helper, so two calls on the same helper cannot interleave their read
     * and update of the schedule.
     */
    public final synchronized void showPermissionDialogIfNeeded() {

        // Check if we have to show the permissions required dialog again.
        // Since its too intrusive for the user the dialog should be shown
        // with increasing time intervalls.

        int dialogShowingCount = preferences
            .getInt2(permissionsRequiredDialogShowingCountKey, 0);

        long dateOfNextShowingLong = preferences
            .getLong(permissionsRequiredDialogDateNextShowKey, 0);

        Date currentDate = new Date();

        Date dateOfNextShowing =
            new Date();

        // A stored 0 means no schedule yet, and the dialog is due at once.
        if (dateOfNextShowingLong > 0) {
            dateOfNextShowing = new Date(dateOfNextShowingLong);
        }

        // Due when never scheduled or once the stored time has passed; otherwise the call does
        // nothing.
        if (dateOfNextShowingLong == 0 ||
            dateOfNextShowing.before(currentDate)) {
            // If showing fails, the method returns before rescheduling, so the dialog is still due
            // on the next call.
            try {
                Dialog dialog = getSettingsDialog();
                // An already-open dialog is not counted again, but the next date below is still
                // rescheduled.
                if (!dialog.isShowing()) {
                    dialog.show();
                    preferences.putInt(permissionsRequiredDialogShowingCountKey,
                                       dialogShowingCount + 1);
                }
            } catch (Exception e) {
                // Ignore any failure while showing the dialog.
                return;
            }


            Date tomorrow = addDays(currentDate, 1);
            Date aDaysAhead = addDays(currentDate, 5);
            Date tenDaysAhead = addDays(currentDate, 10);

            Date nextShowingDate;

            // The count used here is the one read before this showing: 0 to 2 wait one day, 3 to 9
            // five days, and 10 or more ten days. For example, the fourth showing reads 3 and
            // waits five days.
            if (dialogShowingCount >= 10) {
                nextShowingDate = tenDaysAhead;
            } else if (dialogShowingCount >= 3) {
                nextShowingDate = aDaysAhead;
            } else {
                nextShowingDate = tomorrow;
            }

            preferences.putLong(permissionsRequiredDialogDateNextShowKey,
                                nextShowingDate.getTime());
        }


    }

    @Override
    public void onPermissionGranted(String s) {
        // Forwards to the callback stored by requestLocation; the permission name is not used.
        callback.onPermissionGranted();
    }

    /**
     * Denial and rationale are handled the same way: the settings dialog, subject to its schedule.
     */
    @Override
    public void onPermissionDenied(String s) {
        showPermissionDialogIfNeeded();
    }

    @Override
    public void onPermissionRationaleNeeded(String s) {
        showPermissionDialogIfNeeded();
    }

    /**
     * Called only on grant; a refusal produces no callback, only the settings dialog.
     */
    public interface LocationCallback {
        void onPermissionGranted();
    }
}
