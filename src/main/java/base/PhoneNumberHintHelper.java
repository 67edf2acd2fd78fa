/*
 * Gives its answer synchronously: start calls the callback once, on the caller's thread, before it
 * returns.
 */
package base;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import app.async.ResultCallback;

/**
 * Looks up the device's own phone number as a hint for the phone input. The callback gets the
 * number, or null when none is known or the phone-number permission is not granted.
 */
public class PhoneNumberHintHelper {

    private final Activity activity;
    private final ResultCallback<String> callback;

    public PhoneNumberHintHelper(Activity activity, ResultCallback<String> callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void start() {
        // Without the permission, no lookup is attempted and null is reported as a normal result,
        // not as an error.
        if (activity.checkSelfPermission(Manifest.permission.READ_PHONE_NUMBERS) != PackageManager.PERMISSION_GRANTED) {
            callback.onResult(null);
            return;
        }
        try {
            TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
            // getLine1Number itself may return null or an empty string. A RuntimeException thrown
            // by the callback's own onResult is caught as well and sent to onError.
            callback.onResult(telephony != null ? telephony.getLine1Number() : null);
        } catch (RuntimeException e) {
            callback.onError(e);
        }
    }
}
