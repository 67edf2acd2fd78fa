/*
 * Logs at debug level the name in the "broadcast.refreshed.name" extra of each broadcast it is
 * given. It does nothing else.
 */
package app.refresh;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Receives the "broadcast.resource.refreshed" broadcast that the offline resource support sends
 * when a cached resource has been fetched anew, and logs which resource it was.
 */
public class RefreshReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra is logged as the text null.
        Log.d("RefreshReceiver", "Resource refreshed: " + intent.getStringExtra("broadcast.refreshed.name"));
    }
}
