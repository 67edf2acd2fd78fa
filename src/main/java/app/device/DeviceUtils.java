/*
 * Answers whether the device has a usable network, using the platform ConnectivityManager reached
 * through AppContext's context.
 */
package app.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.core.AppContext;

/**
 * Network state of the device, as the error texts and the tickets screen need it.
 */
public final class DeviceUtils {

    /**
     * Only static helpers; no instances.
     */
    private DeviceUtils() {
    }

    /**
     * True when the active network is connected or connecting.
     */
    public static boolean isOnline() {
        ConnectivityManager manager = (ConnectivityManager) AppContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no connectivity service, the device counts as offline.
        NetworkInfo network = manager != null ? manager.getActiveNetworkInfo() : null;
        return network != null && network.isConnectedOrConnecting();
    }
}
