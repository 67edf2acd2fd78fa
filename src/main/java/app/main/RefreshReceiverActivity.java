/*
 * Keeps a receiver for "broadcast.resource.refreshed" local broadcasts registered only between
 * onResume and onPause, so refreshes reach only a foreground activity.
 */
package app.main;

import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.refresh.RefreshReceiver;

/**
 * Registers a receiver for resource refresh broadcasts while the activity is resumed.
 */
public abstract class RefreshReceiverActivity extends LoggingActivity {

    public RefreshReceiver refreshReceiver = new RefreshReceiver();

    @Override
    public void onPause() {
        super.onPause();
        // Unregisters the single instance registered in onResume, keeping the calls paired.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(this).registerReceiver(
            refreshReceiver,
            new IntentFilter("broadcast.resource.refreshed")
        );
    }
}
