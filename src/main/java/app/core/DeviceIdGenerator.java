/*
 * Reads the application Context statically. Before the application is created it returns an empty
 * string, and it never returns null.
 */
package app.core;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * The device ID of the app versions before 2.0: the telephony device ID (IMEI), which needs
 * READ_PHONE_STATE, else the Android ID, else an empty string.
 */
public class DeviceIdGenerator {

    public static String generateDeviceId() {
        Context context = AppContext.getContext();
        String deviceId = null;
        if (context != null) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            try {
                // With no telephony service, deviceId stays null, the same as when the call
                // throws.
                deviceId = telephonyManager != null ? telephonyManager.getDeviceId() : null;
            } catch (SecurityException e) {
                // Without the permission, or on Android 10 and later, the Android ID is used.
            }
            // Also taken when the telephony service reports no ID.
            if (deviceId == null) {
                deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        }
        return deviceId != null ? deviceId : "";
    }
}
